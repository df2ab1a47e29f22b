/*
 * Supplies gallery cells from an array of FragGrid_Model, each cell as wide as the window with a
 * height of three quarters of that width, its image loaded through Utils.displayInGallery. getItem
 * and getItemId wrap positions by the array length, and getBestPosition folds a position one
 * length out of range back in. setData swaps a null or empty array for a single placeholder so the
 * length stays above zero.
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
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

public class FragGallery_Adapter extends BaseAdapter {

	private Context						context;
	private FragGrid_Model[]			data;
	private final int					times	= 1;

	public FragGallery_Adapter(Context context, FragGrid_Model[] data) {
		super();
		this.context = context;
		this.data = data;
	}

	public int getActualCount() {
		return data.length;
	}

	@Override
	public int getCount() {
		// The count equals the array length, so positions handed in by the widget stay in range.
		return data.length;
	}

	@Override
	public FragGrid_Model getItem(int position) {
		// Position 7 with 5 models gives model 2.
		return data[position % data.length];
	}

	@Override
	public long getItemId(int position) {
		return position % data.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Connection conn;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.entity_frag_gallery, null);
			conn = new Connection();
			conn.image = (ImageView) convertView.findViewById(R.id.image);
			conn.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			// A window 1080 pixels wide gives cells of 1080 by 810.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceInfo.getWindowSize(context).getWidth(), DeviceInfo.getWindowSize(context).getWidth()*3/4);
			conn.layout.setLayoutParams(params);
			// The holder is stored as the tag so recycled views skip the lookups and the sizing.
			convertView.setTag(conn);
		} else {
			conn = (Connection) convertView.getTag();
		}
		Utils.displayInGallery(context, conn.image, getItem(position)
				.getImage_str());
		return convertView;
	}

	// 得到正确的位置
	public int getBestPosition(int selected) {
		// Brings a position one length out of range back in (length 5: 7 becomes 2, -1 becomes
		// 4); positions in range stay.
		if (selected >= data.length)
			selected -= data.length;
		else if (selected < 0)
			selected += data.length;
		return selected;
	}

	public void setData(FragGrid_Model[] data) {
		if(data == null || data.length == 0){
			// The placeholder keeps one cell and keeps the modulo in getItem from dividing by
			// zero.
			this.data =  new FragGrid_Model[]{
				new FragGrid_Model("")};
		}else{
			this.data = data;
		}
		this.notifyDataSetChanged();
	}

	private class Connection {
		public LinearLayout		layout;
		public ImageView		image;
	}
}
