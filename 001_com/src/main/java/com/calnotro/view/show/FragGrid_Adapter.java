/*
 * Shows the thumbnail of each product in a list, each cell fixed to the given item size. getView
 * inflates a cell once, stores a holder as its tag, and loads the image through
 * Utils.displayInGrid from the product's thumbnail value.
 */
package com.calnotro.view.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotro.util.Utils;
import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.ShowProductInfo;

import java.util.List;

public class FragGrid_Adapter extends BaseAdapter {

	private Context							context;
	private List<ShowProductInfo>						data;
	private Size							itemSize;

	public FragGrid_Adapter(Context context, List<ShowProductInfo> data,
			Size itemSize) {
		super();
		this.context = context;
		this.data = data;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives an empty grid.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole list whatever the position, so callers index it themselves.
		return data;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Connection conn;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.entity_frag_grid, null);
			conn = new Connection();
			conn.image = (ImageView) convertView.findViewById(R.id.image);
			conn.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			// The size is applied only when a cell is first inflated; recycled cells keep it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize.getWidth(), 
					itemSize.getHeight());
			conn.layout.setLayoutParams(params);
			convertView.setTag(conn);
		} else {
			conn = (Connection) convertView.getTag();
		}
		System.out.println("title  "+data.get(position).getName()+"   '"+data.get(position).getThumbnails()+"'");
		Utils.displayInGrid(context, conn.image, data.get(position)
				.getThumbnails());
		return convertView;
	}

	private class Connection {
		public LinearLayout		layout;
		public ImageView		image;
	}

}
