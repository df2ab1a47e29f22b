/*
 * ListView that offers each down, move, up and cancel event to a listener before its own handling,
 * passing moves as a vertical delta since the previous event. A true return swallows the event.
 * PullDownView installs itself as this listener.
 */
package com.calnotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 能把手指的按下、移动、抬起交给外部处理的ListView（PullDownView用它做下拉刷新）
 */
public class ScrollOverListView extends ListView {
	/**
	 * Y of the previous down or move event, used as the base for the next delta.
	 */
	private float lastY;
	private OnScrollOverListener onScrollOverListener;

	/**
	 * 各方法返回true时，这次触摸由外部处理，列表本身不再滚动
	 */
	public interface OnScrollOverListener {
		boolean onMotionDown(MotionEvent ev);

		/** delta：相对上一次移动，手指向下为正 */
		boolean onMotionMove(MotionEvent ev, int delta);

		boolean onMotionUp(MotionEvent ev);
	}

	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollOverListener(OnScrollOverListener listener) {
		onScrollOverListener = listener;
	}

	/** 列表是否已在顶部（空列表也算） */
	public boolean isAtTop() {
		// True when the list has no children, or when the first row is position 0 and its top has
		// not scrolled above the top padding.
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollOverListener != null) {
			boolean handled = false;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				handled = onScrollOverListener.onMotionDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// The cast truncates toward zero: going from y 100.0 to 103.7 gives a delta of 3,
				// while lastY still moves to 103.7.
				int delta = (int) (ev.getY() - lastY);
				lastY = ev.getY();
				handled = onScrollOverListener.onMotionMove(ev, delta);
				break;
			case MotionEvent.ACTION_UP:
			// Cancel is reported as an up, so an interrupted drag still ends the pull.
			case MotionEvent.ACTION_CANCEL:
				handled = onScrollOverListener.onMotionUp(ev);
				break;
			}
			// Unhandled events, and every event when no listener is set, fall through to normal
			// ListView handling.
			if (handled) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
