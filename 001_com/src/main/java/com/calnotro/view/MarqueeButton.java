/*
 * Single-line button whose text scrolls as a marquee all the time, not only while it has focus.
 */
package com.calnotro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 跑马灯按钮：文字一行，不需要焦点也一直滚动
 */
public class MarqueeButton extends Button {

	public MarqueeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// A marquee only runs on a focused or selected view; always reporting focus keeps the text
		// scrolling without taking real focus.
		return true;
	}
}
