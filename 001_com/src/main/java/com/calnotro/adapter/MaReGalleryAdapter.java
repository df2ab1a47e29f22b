/*
 * Supplies a gallery with FragGrid_Model items listed three times, each row holding a full-width
 * image at a 4:3 ratio. Positions are folded back to items by modulo, and getBestPosition
 * recenters a position into the middle copy. The constructor prepares a FinalBitmap with one
 * placeholder for loading and failure. getView inflates a row once, stores its views in a
 * Connection tag, and reloads the image for each position.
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

/**
 * Like InformAdapter, exposes the data three times over; positions map back to items by modulo.
 */
public class MaReGalleryAdapter extends BaseAdapter {
	private Context context;
	private FragGrid_Model[] data;
	private final int times = 3; // 成3倍增加数据
	private FinalBitmap fb;

	public MaReGalleryAdapter(Context context, FragGrid_Model[] data) {
		this.context = context;
		this.data = data;
		// The loading image and the load-failure image are both set to the same placeholder
		// drawable that getView uses for items without a URL.
		fb = Utils.getFinalBitmap(context);
		fb.configLoadfailImage(R.drawable.wwmr_bj);
		fb.configLoadingImage(R.drawable.wwmr_bj);
	}

	@Override
	public int getCount() {
		return data.length * times;
	}

	@Override
	public FragGrid_Model getItem(int position) {
		// Needs a non-empty array, since a length of 0 makes the modulo throw ArithmeticException.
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
					R.layout.maregalleryadapter, null);
			conn = new Connection();
			conn.image = (ImageView) convertView.findViewById(R.id.mareimage);
			conn.layout = (LinearLayout) convertView.findViewById(R.id.marelayout);

			int width = DeviceInfo.getWindowSize(context).getWidth();
			// The width is the window width and the height is three quarters of it, so a
			// 1080-pixel-wide window gives 1080 by 810.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, DeviceInfo.getWindowSize(context).getWidth() * 3 / 4);
			conn.layout.setLayoutParams(params);
			convertView.setTag(conn);
		} else {
			conn = (Connection) convertView.getTag();
		}
		// Only strings containing "http" are loaded remotely. Everything else, including null,
		// shows the placeholder, which also clears a recycled row's old picture.
		if (getItem(position).getImage_str() != null&& getItem(position).getImage_str().indexOf("http")>=0) {
			Utils.displayInGallery(context, conn.image, getItem(position).getImage_str());
		}
		else {
			conn.image.setImageResource(R.drawable.wwmr_bj);
		}
	
		return convertView;
	}

	public int getBestPosition(int position) {
		// With 5 items (count 15), 12 becomes 7, 3 becomes 8, and positions 5 to 9 stay as they
		// are.
		if (position >= data.length * 2) {
			position -= data.length;
		} else if (position < data.length) {
			position += data.length;
		}
		return position;
	}

	private class Connection {
		public ImageView image;
		public LinearLayout layout;
	}

}
