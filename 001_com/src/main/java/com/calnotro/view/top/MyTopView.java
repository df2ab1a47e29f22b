/*
 * Builds a header bar for an Activity from a shared layout that has a title, a back icon and an
 * optional second button. Callers set the title, back icon and back listener first, then call
 * createView; each call inflates a new view from the values held at that time. By default, tapping
 * back finishes the Activity. The two-argument variant also shows the second button with the given
 * icon and listener.
 */
package com.calnotro.view.top;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldenix.calnotro.R;

public class MyTopView {

	/**
	 * -1 means no icon was set, so the layout's own back image is kept.
	 */
	private int back_icon = -1;
	private String title;
	private Activity context;

	public MyTopView(Activity context) {
		this.context = context;
	}

	public View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.frag_top_panel,
				null);
		TextView tx_title = (TextView) view.findViewById(R.id.title);
		ImageView iv_back = (ImageView) view.findViewById(R.id.back);
		if (title != null) {
			tx_title.setText(title);
		}
		if (back_icon != -1) {
			iv_back.setImageResource(back_icon);
		}
		// The listener is read at build time, so setBackListener only affects views created after
		// it is called.
		iv_back.setOnClickListener(backListener);

		return view;
	}

	public View createView(int secondBtn_icon, View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.frag_top_panel,
				null);
		TextView tx_title = (TextView) view.findViewById(R.id.title);
		ImageView iv_back = (ImageView) view.findViewById(R.id.back);
		ImageView iv_addBtn = (ImageView) view.findViewById(R.id.secondBtn);
		if (title != null) {
			tx_title.setText(title);
		}
		if (back_icon != -1) {
			iv_back.setImageResource(back_icon);
		}
		// The second button is only made visible here, so the plain createView leaves it as the
		// layout defines it.
		iv_addBtn.setVisibility(View.VISIBLE);
		iv_addBtn.setImageResource(secondBtn_icon);
		iv_addBtn.setOnClickListener(listener);
		iv_back.setOnClickListener(backListener);
		return view;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBack_icon(int back_icon) {
		this.back_icon = back_icon;
	}

	public void setBackListener(View.OnClickListener backListener) {
		this.backListener = backListener;
	}

	/**
	 * The default back action finishes the Activity passed to the constructor.
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			context.finish();
		}
	};
}
