/*
 * Turns a Gallery into a slideshow. A Timer fires every 2.5 seconds on its own thread, and its
 * task posts a message to a Handler, which steps the selection by faking a D-pad key press.
 * pauseScroll and isEnd are flags shared with the timer thread: the first makes the next tick be
 * skipped, and the second makes the next tick cancel the timer for good. Flings are also turned
 * into single key steps.
 */
package com.daldenix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollGallery extends Gallery {

	private boolean pauseScroll = false;
	private boolean isEnd = false;

	private final static int timerAnimation = 1;
	/**
	 * Created while the view is constructed, so messages run on the thread that built the view
	 * rather than on the timer thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case timerAnimation:
				// move forward, or step back once the last item is reached
				int pos = AutoScrollGallery.this.getSelectedItemPosition();
				if (pos < AutoScrollGallery.this.getCount() - 1) {
					AutoScrollGallery.this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
							null);
				} else {
					// After this step back, the next tick sees a position below the last one and
					// moves right again, so at the end the selection alternates between the last
					// two items.
					AutoScrollGallery.this
							.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				}
				break;
			}
		}
	};

	private final TimerTask task = new TimerTask() {

		@Override
		public void run() {
			if (isEnd) {
				timer.cancel();
				return;
			}
			System.out
					.println("I am in runing  (autoScrollGallery)");
			// A pause swallows only one tick, because the flag is cleared and scrolling resumes on
			// the following tick.
			if (!pauseScroll) {
				mHandler.sendEmptyMessage(timerAnimation);
			} else {
				pauseScroll = false;
			}
		}
	};
	private final Timer timer = new Timer();

	public AutoScrollGallery(Context context) {
		super(context);
		//自动滚动的时间间隔
		//设置自动滚动的时间间隔
		timer.schedule(task, 2500, 2500);
	}

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		timer.schedule(task, 2500, 2500);
	}

	public AutoScrollGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		timer.schedule(task, 2500, 2500);
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		// A finger moving right (e2 to the right of e1) brings in the previous item, so it maps to
		// DPAD_LEFT.
		if (isScrollingLeft(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		// super is not called, so each fling moves exactly one item instead of a momentum scroll.
		return true;
	}

	public void pauseScroll() {
		pauseScroll = true;
	}

	public void closeAutoScroll() {
		isEnd = true;
	}
}
