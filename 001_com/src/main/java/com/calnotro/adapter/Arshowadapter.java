/*
 * Feeds a looping picture gallery by repeating the string array three times and mapping each
 * position back with modulo. Each cell's picture is loaded through Utils.displayInGallery, and
 * getBestPosition lets a caller jump back into the middle copy.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

/*
 *虚拟显示的商品轮播
 */
	public class Arshowadapter extends BaseAdapter {
		private Context context;
		private String[] data;

		private final int times = 3;

		public Arshowadapter(Context context, String[] data) {
			this.context = context;
			this.data = data;
		}

		public int getCount() {
			// With 4 pictures the gallery sees 12 positions. An empty array gives 0, so getItem's
			// modulo is never reached.
			return data.length * times;
		}

		public String getItem(int position) {
			return data[position % data.length];
		}

		public long getItemId(int position) {
			return position % data.length;
		}

		public View getView(int position, View view, ViewGroup parent) {
			Connection conn = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.arshowadapter, null);
				conn = new Connection();
				conn.image = (ImageView) view.findViewById(R.id.arshowad_img);
				view.setTag(conn);
			} else {
				conn = (Connection) view.getTag();
			}
			Utils.displayInGallery(context, conn.image, getItem(position));
			return view;
		}

		/**
		 * Keeps the position inside the middle copy. With 4 pictures, 10 becomes 6 and 1 becomes
		 * 5, while 4 to 7 stay as they are.
		 */
		public int getBestPosition(int currentPosition) {
			if (currentPosition >= (data.length * (times - 1))) {
				currentPosition -= data.length;
			} else if (currentPosition < data.length) {
				currentPosition += data.length;
			}
			return currentPosition;
		}

		private class Connection {
			public ImageView image;
		}

	}
