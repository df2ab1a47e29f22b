package com.calnotro.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 应用程序关于界面
 */
public class AboutActivity extends FinalActivity {

	@ViewInject(id = R.id.about_layout)
	RelativeLayout abput_layout;

	@ViewInject(id = R.id.about_name_tv)
	TextView name_tv;

	@ViewInject(id = R.id.about_js_tv)
	TextView js_tv;

	private View bottomGridView;

	private View v_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		top_init(abput_layout);
		bottom_init(abput_layout);
	}

	/**
	 * 顶部
	 */
	public void top_init(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("关于我们");
		v_top = topView.createView();
		layout.addView(v_top);
		tv_init();
	}

	/**
	 * 底部
	 */
	private void bottom_init(RelativeLayout layout) {
		MyBottomView bottomView = new MyBottomView(this);
		bottomGridView = bottomView.createView();
		layout.addView(bottomGridView);
		// The strip is full width, gets its height from the bottom_line_height dimension and is
		// pinned to the parent's bottom; these params replace the defaults addView gave it.
		android.widget.RelativeLayout.LayoutParams layoutParams2 = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.bottom_line_height));
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomGridView.setLayoutParams(layoutParams2);
	}

	public void tv_init() {
		name_tv.setText("南通博物苑" + getVersion());
		js_tv.setText("Copyright © 2014 Sample Apps Co."
				+ "\n tel：(86)555 01000000 \n All rights reserved. ");
	}

	/**
	 * Reads versionName for this app's own package with no extra flags. Any exception is printed
	 * and an empty string is returned, so the name line then shows the app name alone.
	 */
	public String getVersion() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
