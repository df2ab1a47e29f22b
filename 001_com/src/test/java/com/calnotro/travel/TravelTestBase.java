package com.calnotro.travel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.ScreenTestBase;
import com.calnotro.view.CustomDialog;
import com.calnotro.widget.PullDownView;
import com.daldenix.calnotro.R;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the travel note and message wall tests; a tall screen shows every row. */
@Config(qualifiers = "w360dp-h1000dp")
abstract class TravelTestBase extends ScreenTestBase {

	/** The list of a screen's PullDownView, once it holds that many rows and the footer, laid out. */
	protected ListView rows(Activity activity, int id, int rows) {
		ListView list = ((PullDownView) activity.findViewById(id)).getListView();
		waitUntil(() -> list.getCount() == rows + 1 && list.getChildCount() > 0 && !list.isLayoutRequested());
		return list;
	}

	/**
	 * Waits for a failed first load: the screen's loading dialog (its first dialog) is closed and
	 * the tip that the server is busy shows; then the list is pulled down past its header's height
	 * and let go, and the header folds away again.
	 */
	protected void failedLoadThenPullDown(Activity activity, int id) {
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，服务器连接忙碌中，请稍后再试！"));
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertFalse(loading instanceof CustomDialog);
		assertFalse(loading.isShowing());
		PullDownView pull = activity.findViewById(id);
		View header = pull.getChildAt(0);
		int y = 3 * activity.getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
		long now = SystemClock.uptimeMillis();
		pull.getListView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.getListView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 10 + y, 0));
		pull.getListView().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10 + y, 0));
		assertNotEquals(0, header.getLayoutParams().height);
		waitUntil(() -> header.getLayoutParams().height == 0);
	}

	protected static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}
}
