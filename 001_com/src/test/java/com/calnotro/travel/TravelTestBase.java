package com.calnotro.travel;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.ScreenTestBase;
import com.calnotro.widget.PullDownView;

import org.robolectric.annotation.Config;

/** Helpers of the travel note and message wall tests; a tall screen shows every row. */
@Config(qualifiers = "w360dp-h1000dp")
abstract class TravelTestBase extends ScreenTestBase {

	/** The list of a screen's PullDownView, once it holds that many rows and the footer, laid out. */
	protected ListView rows(Activity activity, int id, int rows) {
		ListView list = ((PullDownView) activity.findViewById(id)).getListView();
		waitUntil(() -> list.getCount() == rows + 1 && list.getChildCount() > 0 && !list.isLayoutRequested());
		return list;
	}

	protected static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}
}
