/*
 * Dialog subclass that only passes the theme on; its layout and button are set up by
 * CustomerView.createCustomDialog.
 */
package com.calnotro.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 提示框：标题、内容和一个确认按钮，见CustomerView.createCustomDialog
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
