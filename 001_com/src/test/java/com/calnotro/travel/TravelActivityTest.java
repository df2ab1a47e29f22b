/*
 * Checks the public travel-note list against the test server's seeded notes. It covers each row's
 * title, author, time, picture grid and expand toggle for long text; the three bottom buttons, of
 * which posting reloads the list; and a failed load. startTravel is package-visible so
 * FbTravelActivityTest can open this list after posting.
 */
package com.calnotro.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.activity.FbTravelActivity;
import com.calnotro.activity.MainActivity;
import com.calnotro.activity.MyTravelActivity;
import com.calnotro.activity.TravelActivity;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class TravelActivityTest extends TravelTestBase {

	static TravelActivity startTravel() {
		return Robolectric.buildActivity(TravelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TravelActivity.class)).setup().get();
	}

	@Test
	public void listsEveryNoteNewestFirstWithPicturesAndTheLongTextToggle() {
		TravelActivity travel = startTravel();
		// Three seeded notes: row 0 is short with one picture, row 1 has no pictures so its grid
		// is GONE, and row 2 is li's with two pictures.
		ListView list = rows(travel, R.id.travel_listview, 3);
		assertEquals("带孩子看标本", text(list, 0, R.id.traveladapter_title_tv));
		assertEquals("wang", text(list, 0, R.id.traveladapter_name_tv));
		assertEquals("2026-12-10 09:40:00", text(list, 0, R.id.traveladapter_time_tv));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.traveladapter_qw_tv).getVisibility());
		assertEquals(1, ((GridView) list.getChildAt(0).findViewById(R.id.traveladapter_gridview)).getAdapter().getCount());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.traveladapter_gridview).getVisibility());
		assertEquals(2, ((GridView) list.getChildAt(2).findViewById(R.id.traveladapter_gridview)).getAdapter().getCount());
		assertEquals("li", text(list, 2, R.id.traveladapter_name_tv));

		// 濠南别业 is over 60 characters: 全文 opens it, 收起 closes it
		TextView toggle = list.getChildAt(1).findViewById(R.id.traveladapter_qw_tv);
		assertEquals("全文", toggle.getText().toString());
		// Collapsed text is capped at 3 lines; after the toggle is clicked and its label changes,
		// the cap is 15.
		assertEquals(3, ((TextView) list.getChildAt(1).findViewById(R.id.traveladapter_js_tv)).getMaxLines());
		toggle.performClick();
		waitUntil(() -> text(list, 1, R.id.traveladapter_qw_tv).equals("收起"));
		assertEquals(15, ((TextView) list.getChildAt(1).findViewById(R.id.traveladapter_js_tv)).getMaxLines());
	}

	@Test
	public void bottomButtonsOpenMyNotesHomeAndPostingWhichReloadsTheList() throws Exception {
		TravelActivity travel = startTravel();
		rows(travel, R.id.travel_listview, 3);
		// The bottom grid's children, in order, start the user's notes, the home screen, and
		// posting for a result.
		ViewGroup bottom = bottomGrid(travel.findViewById(R.id.travel_layout));
		press(bottom.getChildAt(0));
		assertEquals(MyTravelActivity.class.getName(), nextStarted(travel).getComponent().getClassName());
		press(bottom.getChildAt(1));
		assertEquals(MainActivity.class.getName(), nextStarted(travel).getComponent().getClassName());
		press(bottom.getChildAt(2));
		ShadowActivity.IntentForResult posting = shadowOf(travel).getNextStartedActivityForResult();
		assertEquals(FbTravelActivity.class.getName(), posting.intent.getComponent().getClassName());
		// Request code 1 is the one the list answers by reloading when RESULT_OK comes back.
		assertEquals(1, posting.requestCode);

		// A note added straight into the server's list, with the newest date, stands in for a
		// post. RESULT_OK then reloads the list to 4 rows with that note first.
		server.list("travelogues").put(new JSONObject().put("id", 9).put("mId", 1).put("uId", 3).put("title", "新游记")
				.put("content", "好").put("createDate", "2026-12-16 10:00:00").put("pictures", ""));
		shadowOf(travel).receiveResult(posting.intent, Activity.RESULT_OK, null);
		ListView list = rows(travel, R.id.travel_listview, 4);
		assertEquals("新游记", text(list, 0, R.id.traveladapter_title_tv));
	}

	/**
	 * Looks only at the direct children of layout and returns the first GridView; if there is
	 * none, the test fails with an AssertionError.
	 */
	static ViewGroup bottomGrid(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof GridView) {
				return (ViewGroup) layout.getChildAt(i);
			}
		}
		throw new AssertionError("no bottom buttons");
	}

	@Test
	public void notesThatFailToLoadSaySoAndCanStillBePulledDown() {
		// Every search for all notes throws, so the first load fails.
		server.on("/api/travelogue/findAllTravelogues", request -> {
			throw new IllegalStateException("server down");
		});
		failedLoadThenPullDown(startTravel(), R.id.travel_listview);
	}
}
