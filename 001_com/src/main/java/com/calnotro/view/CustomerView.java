/*
 * Builds the app's two dialog types from layouts. One is a notice with a single button that closes
 * it. The other is a loading box with a spinning image that the user cannot cancel. Both are
 * returned without being shown, so the caller calls show() and, for the loading box, dismiss().
 */
package com.calnotro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldenix.calnotro.R;

/**
 * 创建应用中的加载框和提示框
 */
public class CustomerView {

	/**
	 * 提示框：点击按钮关闭
	 */
	public static CustomDialog createCustomDialog(Context context, String title, String msg, String button) {
		// Declared final so the click listener below can dismiss this same dialog.
		final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
		// Inflated with no parent, because the dialog becomes the view's parent through
		// setContentView.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		Button ok = (Button) view.findViewById(R.id.positiveButton);
		ok.setText(button);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The layout has a second button; hiding it leaves a single-button notice.
		view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 加载框：转动的图片和提示文字
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		// The spinning animation starts now, before the dialog is shown, so it is already turning
		// when it appears.
		img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_animation));
		((TextView) view.findViewById(R.id.tv)).setText(msg);
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Back and outside taps do not close it; the caller must call dismiss() when loading ends.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		return dialog;
	}
}
