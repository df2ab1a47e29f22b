/*
 * Lists LeadMapInfo layer entries. Each row shows the layer number with an F suffix and, below it,
 * the layer name. The adapter also keeps a selected id and an underline flag that callers can set
 * and read, and getView uses neither of them.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnotro.bean.LeadMapInfo;
import com.daldenix.calnotro.R;

import java.util.List;

public class MyImageGridAdapter extends BaseAdapter {
	Context context;
	List<LeadMapInfo> data;

	public MyImageGridAdapter(Context context, List<LeadMapInfo> data) {
		this.context = context;
		this.data = data;
	}

	private boolean showUnderLine = true;

	public void setUnderLine(boolean ok) {
		showUnderLine = ok;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since count and lookups read it directly with no check.
		return data.size();
	}

	@Override
	public LeadMapInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	final int resourcesId1 = R.layout.entity_lead_text;
	final int textId = R.id.text;
	final int imageId = R.id.image;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int resourceId = R.layout.entity_lead_text;
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflating against parent with attachToRoot false lets the row take its layout params
			// from the parent without being added to it.
			view = LayoutInflater.from(context).inflate(resourceId, parent,
					false);
			viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
			viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Layer 3, for example, is shown as "3F" in the first text, with layerName in the second.
		viewHolder.text1.setText(data.get(position).getLayer()+"F");
		viewHolder.text2.setText(data.get(position).layerName);
		return view;
	}

	class ViewHolder {
		TextView text1;
		TextView text2;

	}

	private int selectedId = 0;

	public int getId() {
		return selectedId;
	}

	public void setSelectedId(int id) {
		selectedId = id;
	}

}
