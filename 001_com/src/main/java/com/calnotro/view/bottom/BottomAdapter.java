/*
 * Supplies the cells of a grid of bottom buttons, one inflated entity_bottom_button view per
 * BottomButtonModel. getView reuses a recycled cell through the Connection holder stored in its
 * tag and binds the icon, title and position again on every call. A touch listener on each cell
 * dims it on press and restores it on release, cancel or outside. On release it either starts the
 * model's activity class or calls the model's MyBottomOnClick listener.
 */
package com.calnotro.view.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldenix.calnotro.R;

public class BottomAdapter extends BaseAdapter {

	Context context;
	BottomButtonModel[] data;

	private final int resourceID;
	private int itemHeight;
	private int itemWidth;

	public BottomAdapter(Context context, BottomButtonModel[] data) {
		this.resourceID = R.layout.entity_bottom_button;
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public BottomButtonModel getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Connection conn;
		// A recycled cell already has its Connection and touch listener, so only the binding at
		// the end runs again for it.
		if (convertView != null) {
			conn = (Connection) convertView.getTag();
		} else {
			conn = new Connection();
			convertView = LayoutInflater.from(context).inflate(resourceID,
					null);

			conn.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			conn.image = (ImageView) convertView.findViewById(R.id.image);
			conn.text = (TextView) convertView.findViewById(R.id.text);

			// The listener is attached once, when the cell is created, so it must not rely on the
			// position parameter of this call.
			conn.layout.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("NewApi")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						setViewAlpha(v, 0.5f);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						setViewAlpha(v, 1.0f);
						// The grid may have reused this view for another button since, so its tag gives
						// the position.
						int position = ((Connection) v.getTag()).position;
						// A link class wins: when it is set, the listener is not called even if
						// the model also has one.
						Class cl = data[position].getLink();
						if (cl != null) {
							Intent intent = new Intent(context, cl);
							context.startActivity(intent);
						} else {
							if (data[position].getListener() != null) {
								data[position].getListener().onClick(v,
										position);
							}
						}
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						setViewAlpha(v, 1.0f);
					} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						setViewAlpha(v, 1.0f);
					}
					// Returning true consumes every event, including ACTION_DOWN, which is what
					// makes the layout receive the later ACTION_UP that fires the click.
					return true;
				}
			});

			convertView.setTag(conn);
		}
		// Set on every bind, so a reused cell's listener acts for the button it now shows.
		conn.position = position;
		conn.image.setImageResource(data[position].getImage());
		conn.text.setText(data[position].getTitle());
		return convertView;
	}

	@SuppressLint("NewApi")
	private void setViewAlpha(View v, float alpha) {
		// setAlpha exists only from Honeycomb on, so on older versions a press shows no dimming.
		// The SDK string is parsed to an int for the comparison.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
			v.setAlpha(alpha);
	}

	/**
	 * Per-cell holder kept in the cell's tag, so the cell's child views are looked up only once.
	 */
	private class Connection {
		LinearLayout layout;
		ImageView image;
		TextView text;
		int position;
	}
}
