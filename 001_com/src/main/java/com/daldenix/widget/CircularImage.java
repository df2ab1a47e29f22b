/*
 * ImageView that clips its drawing to the largest circle centred in its bounds, so anything
 * outside that circle is left unpainted.
 */
package com.daldenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片只画在控件内切的圆里
 */
public class CircularImage extends ImageView {
	/**
	 * Reused across draws and rebuilt on each one, so size changes take effect without a new
	 * allocation.
	 */
	private final Path circle = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// Radius is half the shorter side: a 200x120 view gets radius 60, centred at 100,60.
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore undo the clip, so it does not affect drawing after this view.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
