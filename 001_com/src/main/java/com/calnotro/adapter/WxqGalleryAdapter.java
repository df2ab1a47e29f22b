/*
 * Supplies full-width gallery pages, and each page loads one FragGrid_Model image through the
 * shared gallery loader. Each page's container is sized once at inflation to the window width by
 * three quarters of that width, and recycled pages keep that size. getItem, getItemId and getView
 * all wrap the position by the array length.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotro.util.Utils;
import com.calnotro.view.show.FragGrid_Model;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import net.tsz.afinal.FinalBitmap;

public class WxqGalleryAdapter extends BaseAdapter {

	public WxqGalleryAdapter(Context context, FragGrid_Model[] data) {
		this.context = context;
		this.data = data;
		fb = Utils.getFinalBitmap(context);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public FragGrid_Model getItem(int position) {

		// getCount equals the array length, so the modulo leaves in-range positions unchanged; an
		// empty array would make it divide by zero.
		return this.data[position % this.data.length];
	}

	@Override
	public long getItemId(int position) {

		return position % this.data.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Connection conn;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wxqgalleryadapter, null);
			conn = new Connection();
			conn.image = (ImageView) convertView.findViewById(R.id.wxq_img);
			conn.layout = (LinearLayout) convertView.findViewById(R.id.wxq_layout);
			// A 1080-pixel-wide window gives a container 1080 wide and 810 high.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceInfo.getWindowSize(context).getWidth(), DeviceInfo.getWindowSize(context).getWidth() * 3 / 4);
			conn.layout.setLayoutParams(params);
			convertView.setTag(conn);
		} else {
			conn = (Connection) convertView.getTag();
		}
		// The fallback drawable covers an empty array; otherwise the image string at the wrapped
		// position is loaded.
		if (data.length == 0) {
			conn.image.setImageResource(R.drawable.wwmr_bj);
		} else {
			Utils.displayInGallery(context, conn.image, data[position % data.length].getImage_str());
		}
		return convertView;
	}

	private class Connection {
		public ImageView image;
		public LinearLayout layout;
	}

	private Context context;
	private FragGrid_Model[] data;
	private FinalBitmap fb;
	private final int times = 1;
}
