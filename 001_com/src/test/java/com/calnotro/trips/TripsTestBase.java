package com.calnotro.trips;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.MycpMainActivity;
import com.calnotro.adapter.MyJoinDetailedAdapter;
import com.calnotro.view.XListView;
import com.daldenix.calnotro.R;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.annotation.Config;

/** The trip screens' tests: a screen tall enough for a whole page, and the screens' shared flags at their start values. */
@Config(qualifiers = "w360dp-h2000dp")
public abstract class TripsTestBase extends ScreenTestBase {

	@Before
	public void resetFlags() {
		CompanyActivity.flag_mycompany = 4;
		CompanyActivity.flag_myjoin = 5;
		MycpMainActivity.flag_remove = 1;
		MycpMainActivity.flag_quit = 0;
		MyJoinDetailedAdapter.flag_remove = null;
	}

	/** The members the server holds for the trip, as "uId:contact". */
	protected String members(String tId) throws Exception {
		StringBuilder out = new StringBuilder();
		JSONArray joins = server.list("joinTogethers");
		for (int i = 0; i < joins.length(); i++) {
			if (joins.getJSONObject(i).getString("tId").equals(tId)) {
				out.append(joins.getJSONObject(i).getString("uId")).append(':').append(joins.getJSONObject(i).getString("contact")).append(' ');
			}
		}
		return out.toString().trim();
	}

	/**
	 * Takes out of the server's list each row whose fields hold the given values (field, value,
	 * field, value...), as a change made elsewhere meanwhile would.
	 */
	protected void removeOnServer(String name, String... fieldsAndValues) throws Exception {
		JSONArray rows = server.list(name);
		for (int i = rows.length() - 1; i >= 0; i--) {
			boolean match = true;
			for (int f = 0; f < fieldsAndValues.length; f += 2) {
				match &= rows.getJSONObject(i).getString(fieldsAndValues[f]).equals(fieldsAndValues[f + 1]);
			}
			if (match) {
				rows.remove(i);
			}
		}
	}

	/** The shown row of list that holds text, or null. */
	protected static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The count of people shown on the trip list's row with that title. */
	protected static String count(ListView list, String title) {
		return ((TextView) row(list, title).findViewById(R.id.wl_item_number)).getText().toString();
	}

	/** Taps the list row that holds text. */
	protected static void clickRow(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** A finger pulls the list 300 px down from its top and lets go, as a user refreshes it. */
	protected static void pullDown(XListView list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
	}
}
