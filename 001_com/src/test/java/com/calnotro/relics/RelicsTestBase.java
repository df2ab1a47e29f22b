package com.calnotro.relics;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calnotro.ScreenTestBase;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the building and relic screen tests. */
public abstract class RelicsTestBase extends ScreenTestBase {

	/** Every view of that class under view, in order. */
	protected static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
			out.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return out;
	}

	/** Every visible view with that id under view, in order. */
	protected static List<View> byId(View view, int id) {
		List<View> out = new ArrayList<View>();
		for (View v : all(view, View.class)) {
			if (v.getId() == id) {
				out.add(v);
			}
		}
		return out;
	}

	/** Drags a finger from low to high over view, as one scrolls a list on. */
	protected static void swipeUp(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() * 0.9f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * view.getHeight() * 0.08f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, y - view.getHeight() * 0.8f, 0));
	}
}
