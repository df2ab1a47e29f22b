/*
 * Offers save, save-and-share or cancel, and returns the choice to the starting activity as its
 * result code. Cancel sets no code, so the caller gets RESULT_CANCELED and only resets its capture
 * state.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 保存或者保存并分享
 * 
 */
public class CaptureSelection extends FinalActivity {

	public static final int RESULT_SAVE = 291;

	public static final int RESULT_SHARE = 1365;

	@ViewInject(id = R.id.cancel, click = "onClick")
	TextView tv_cancel;

	@ViewInject(id = R.id.save, click = "onClick")
	TextView tv_save;

	@ViewInject(id = R.id.share, click = "onClick")
	TextView tv_share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_capture_selection);
	}

	/**
	 * Every click closes the screen; only save and share set a result first.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			setResult(RESULT_SAVE);
			break;
		case R.id.share:
			setResult(RESULT_SHARE);
			break;
		default:
			break;
		}
		finish();
	}

}
