/*
 * Shows a scroll position as a coloured bar inside a grey track. One child ImageView serves as the
 * bar: its width is the track width divided by totalCount, and its left margin puts it at slot
 * currentPosition. A one-shot global-layout listener sizes the bar after the first layout, and
 * setCurrentPosition resizes it once the view has been measured. setTotalCount only stores the
 * count, so it must come before the first layout or be followed by setCurrentPosition.
 */
package com.daldenix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ScrollTagImage extends RelativeLayout {
	private ImageView scrollTag;
	private int totalCount = 0;
	private int currentPosition = 0;
	private int defaultBackground = Color.argb(0xFF, 0xA4, 0xA4, 0xA4);
	private int scrollTagColor = Color.argb(0xFF, 0x78, 0x78, 0x78);

	public ScrollTagImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public ScrollTagImage(Context context) {
		this(context, null);
	}

	public ScrollTagImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		scrollTag = new ImageView(getContext());
		scrollTag.setBackgroundColor(scrollTagColor);
		this.setBackgroundColor(defaultBackground);
		// The bar starts at zero size and stays hidden until setUpScroll runs with a positive
		// totalCount.
		LayoutParams params = new LayoutParams(0, 0);
		this.addView(scrollTag, params);
		ViewTreeObserver vto = this.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself at once, so only the first layout pass sizes the
				// bar, and later passes don't move it.
				ScrollTagImage.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int measuredHeight = ScrollTagImage.this.getMeasuredHeight();
				int measuredWidth = ScrollTagImage.this.getMeasuredWidth();
				setUpScroll(measuredWidth, measuredHeight);
			}
		});
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void setUpScroll(int totalWidth, int totalHeight) {
		if (totalCount > 0) {
			// Integer division leaves the remainder uncovered at the right. For example, width 305
			// and 4 items give 76-pixel slots, with slot 2 starting at 152.
			int itemWidth = totalWidth / totalCount;
			LayoutParams params = new LayoutParams(itemWidth, totalHeight);
			params.leftMargin = currentPosition * itemWidth;
			scrollTag.setLayoutParams(params);
		}
	}

	public void setTotalCount(int count) {
		this.totalCount = count;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setCurrentPosition(int current) {
		this.currentPosition = current;
		if (totalCount != 0 && this.getMeasuredWidth() != 0) {
			setUpScroll(this.getWidth(), this.getHeight());
		}
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}
	
	public void setTagColor(int color) {
		scrollTag.setBackgroundColor(color);
	}

}
