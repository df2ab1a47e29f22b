/*
 * Carousel page layout that scales itself uniformly on both axes; BIG_SCALE and SMALL_SCALE give
 * full and reduced size, and DIFF_SCALE is their gap, 1.0 − 0.8 = 0.2.
 */
package com.calnotro.view.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 轮播的一页：居中的一页放大，两边的缩小
 */
public class MyLinearLayout extends LinearLayout {
	public final static float BIG_SCALE = 1.0f;
	public final static float SMALL_SCALE = 0.8f;
	public final static float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScaleBoth(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}
}
