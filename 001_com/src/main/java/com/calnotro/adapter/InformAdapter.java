/*
 * Feeds a gallery-style view with FragGrid_Model items repeated three times, so the list appears
 * to wrap around. getCount triples the array length, getItem and getItemId fold any position back
 * with modulo, and getBestPosition moves a position into the middle copy. getView inflates a row
 * only once, sizes it from the window, caches its views in a Connection tag, and then shows the
 * item's image from a URL or a placeholder.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotro.util.Utils;
import com.calnotro.view.show.FragGrid_Model;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

public class InformAdapter extends BaseAdapter {
	private Context context;
	private FragGrid_Model[] data;
	private final int times = 3; // 成3倍增加数据

	public InformAdapter(Context context, FragGrid_Model[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length * times;
	}

	@Override
	public FragGrid_Model getItem(int position) {
		// The array must be non-empty, because a length of 0 makes the modulo throw
		// ArithmeticException. With 4 items, position 9 maps to item 1.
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
					R.layout.informadapter, null);
			conn = new Connection();
			conn.image = (ImageView) convertView.findViewById(R.id.informadimage);
			conn.layout = (LinearLayout) convertView.findViewById(R.id.informadlayout);

			int width = DeviceInfo.getWindowSize(context).getWidth();

			// The row is sized to the window width minus 100 pixels and to one third of the window
			// height. The Gallery params only carry these two values into the
			// LinearLayout.LayoutParams copy constructor.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new Gallery.LayoutParams(width - 100, DeviceInfo.getWindowSize(context).getHeight() / 3));

			conn.layout.setLayoutParams(params);
			convertView.setTag(conn);
		} else {
			conn = (Connection) convertView.getTag();
		}

		// Only a string containing "http" anywhere is loaded remotely. A null or any other string
		// gets the placeholder, which also replaces the image left in a recycled row.
		if (getItem(position).getImage_str() != null&& getItem(position).getImage_str().indexOf("http")>=0) {
			Utils.displayInGallery(context, conn.image, getItem(position).getImage_str());
		}
		else {
			conn.image.setImageResource(R.drawable.wwmr_bj);
		}
		return convertView;
	}

	public int getBestPosition(int position) {
		// Shifts by one copy so the result falls in the middle third. With 4 items (count 12), 9
		// becomes 5, 2 becomes 6 and 5 stays. Inputs outside 0..count-1 are shifted only once.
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
