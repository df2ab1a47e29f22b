/*
 * Shows a hall title and description passed in as intent extras under EXTRAS_TITEL and
 * EXTRAS_CONTENT. The header's back button finishes the activity, and the bottom bar is pinned to
 * the bottom of the layout.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HallDetailActivity extends FinalActivity {
	/**
	 * These extra keys must be used by any caller that starts this screen.
	 */
	public static final String EXTRAS_TITEL = "title";
	public static final String EXTRAS_CONTENT = "content";
	@ViewInject(id = R.id.hall_title)
	TextView tv_title;
	@ViewInject(id = R.id.hall_detail)
	TextView tv_content;
	@ViewInject(id = R.id.hall_total)
	RelativeLayout layout_total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hall);
		Intent intent = getIntent();
		String title = intent.getStringExtra(EXTRAS_TITEL);
		String content = intent.getStringExtra(EXTRAS_CONTENT);
		setUpTop(layout_total);
		setUpBottom(layout_total);
		setUpView(title, content);
	}

	public void setUpView(String title, String content) {
		// A missing extra comes back null and leaves the text the layout already has, rather than
		// blanking the view.
		if (title != null) {
			tv_title.setText(title);
		}
		if (content != null) {
			tv_content.setText(content);
		}
	}

	public void setUpTop(ViewGroup layout) {
		MyTopView top_layer = new MyTopView(this);
		top_layer.setTitle("展厅介绍");
		top_layer.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HallDetailActivity.this.finish();
			}
		});
		View v_top = top_layer.createView();
		layout.addView(v_top);
	}

	protected void setUpBottom(ViewGroup layout) {

		MyBottomView layer = new MyBottomView(this);
		View v_bottom = layer.createView();
		layout.addView(v_bottom);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources()
						.getDimensionPixelSize(R.dimen.bottom_line_height));
		// Full width, height from bottom_line_height, aligned to the parent's bottom.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		v_bottom.setLayoutParams(lp);
	}
}
