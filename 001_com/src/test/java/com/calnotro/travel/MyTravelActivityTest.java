/*
 * Checks the screen listing the logged-in user's own travel notes. It covers the rows, deleting a
 * note on the server, sending a logged-out user to the login screen, and a failed load. myNotes
 * returns a controller that is not yet set up, so the login can be stored before setup runs the
 * activity's creation.
 */
package com.calnotro.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.MyTravelActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyTravelActivityTest extends TravelTestBase {

	private ActivityController<MyTravelActivity> myNotes() {
		return Robolectric.buildActivity(MyTravelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyTravelActivity.class));
	}

	@Test
	public void showsMyNotesAndDeletingOneRemovesItOnTheServer() throws Exception {
		ActivityController<MyTravelActivity> controller = myNotes();
		// logIn gets the built activity before setup, so the first load already runs as wang.
		logIn(controller.get(), "1", "wang");
		MyTravelActivity mine = controller.setup().get();
		ListView list = rows(mine, R.id.mytravel_listview, 2);
		assertEquals("带孩子看标本", text(list, 0, R.id.mytraveladapter_title_tv));
		assertEquals("濠南别业", text(list, 1, R.id.mytraveladapter_title_tv));

		// Deleting row 0 leaves two travelogues on the server, the second with id 2, and one row
		// on screen.
		list.getChildAt(0).findViewById(R.id.mytraveladapter_del_btn).performClick();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.list("travelogues").length());
		assertEquals(2, server.list("travelogues").getJSONObject(1).getInt("id"));
		rows(mine, R.id.mytravel_listview, 1);
		// the long note now sits in the row the short one had, and keeps its 全文 toggle
		assertEquals("濠南别业", text(list, 0, R.id.mytraveladapter_title_tv));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mytraveladapter_qw_tv).getVisibility());
	}

	@Test
	public void withoutLoginItOpensLoginAndCloses() {
		// With nobody logged in, setup alone starts the login screen and finishes this one.
		MyTravelActivity mine = myNotes().setup().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
		assertTrue(mine.isFinishing());
	}

	@Test
	public void myNotesThatFailToLoadSaySoAndCanStillBePulledDown() {
		// Every search for the user's notes throws, so the first load fails.
		server.on("/api/travelogue/findTravelogues", request -> {
			throw new IllegalStateException("server down");
		});
		ActivityController<MyTravelActivity> controller = myNotes();
		logIn(controller.get(), "1", "wang");
		failedLoadThenPullDown(controller.setup().get(), R.id.mytravel_listview);
	}
}
