/*
 * Tests the trip detail screen that opens from the trip list: what it shows, joining through the
 * add screen, and leaving from the user's own member row. Each test builds the list screen, taps a
 * row, and builds the detail screen by hand from the intent the list started. Results go back to
 * the list through receiveResult, because Robolectric does not launch started activities itself.
 * The final test drives the main looper step by step against slow failing server calls to check
 * that no notice appears after the screen has been left.
 */
package com.calnotro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.activity.AddActivity;
import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.CompanyDetailActivity;
import com.calnotro.view.XListView;
import com.daldenix.calnotro.R;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import museumserver.MuseumServer;

public class CompanyDetailActivityTest extends TripsTestBase {

	/** Opens the detail of the list's row with that title, as the list does. */
	private CompanyDetailActivity open(CompanyActivity company, String title) {
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, title) != null);
		clickRow(list, title);
		// The list started the detail for a result, so the detail is built from that intent and
		// carries whatever the list put in it.
		Intent intent = shadowOf(company).getNextStartedActivityForResult().intent;
		CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
		// The test waits for both the title and the member adapter, because row lookups on the
		// member list need the adapter to be in place.
		waitUntil(() -> text(detail, R.id.wl_tv_adminTitle).equals(title) && detail.<ListView>findViewById(R.id.wl_host_list).getAdapter() != null);
		return detail;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Logs in as user id 1, who has not joined this trip yet, so the member count starts at 0 and
	 * joining moves it to 1.
	 */
	@Test
	public void showsTheTripAndJoiningAddsTheUserAndTheListCount() throws Exception {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		logIn(company, "1", "wang");
		CompanyDetailActivity detail = open(company, "珠算博物馆");
		assertEquals("zhao", text(detail, R.id.wl_tv_adminName));
		assertEquals("13800000003", text(detail, R.id.wl_tv__adminContactNumber));
		assertEquals("出发日期：2026-12-23", text(detail, R.id.wl_tv_adminDate));
		assertEquals("出发时间：14:30", text(detail, R.id.wl_tv_adminTime));
		assertEquals("集合地点：珠算博物馆", text(detail, R.id.wl_tv_adminPlace));
		assertEquals("0", text(detail, R.id.wl_tv_joinNumber));

		join(detail, "139-0000");
		// The server now holds one member for trip 10: user id 1 with the contact that was typed,
		// hyphen included.
		assertEquals("1:139-0000", members("10"));
		ListView members = detail.findViewById(R.id.wl_host_list);
		waitUntil(() -> row(members, "wang") != null);
		assertTrue(texts(row(members, "wang")).contains("139-0000"));
		assertEquals("1", text(detail, R.id.wl_tv_joinNumber));

		// back: the list's row counts the new member
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		// The detail's result code and intent are handed to the list by hand; the list's row then
		// shows the new count.
		shadowOf(company).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitUntil(() -> count(company.findViewById(R.id.xListView), "珠算博物馆").equals("1"));
	}

	@Test
	public void theUserLeavesFromTheirOwnRowAfterConfirming() throws Exception {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		logIn(company, "1", "wang");
		CompanyDetailActivity detail = open(company, "风筝博物馆");
		ListView members = detail.findViewById(R.id.wl_host_list);
		waitUntil(() -> row(members, "zhao") != null);
		assertEquals("2", text(detail, R.id.wl_tv_joinNumber));
		// The delete icon is hidden on another member's row, so only the user's own row can be
		// left from.
		assertEquals(View.GONE, row(members, "zhao").findViewById(R.id.wl_host_item_delete).getVisibility());
		row(members, "wang").findViewById(R.id.wl_host_item_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出结伴？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> text(detail, R.id.wl_tv_joinNumber).equals("1"));
		assertEquals("成功退出结伴！", ShadowToast.getTextOfLatestToast());
		assertNull(row(members, "wang"));
		// After leaving, the server keeps only the member with user id 3 for trip 9, and the shown
		// count drops from 2 to 1.
		assertEquals("3:13900000003", members("9"));

		detail.onBackPressed();
		shadowOf(company).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitUntil(() -> count(company.findViewById(R.id.xListView), "风筝博物馆").equals("1"));
	}

	@Test
	public void joiningAfterTheMembersFailedToLoadShowsTheUser() throws Exception {
		// The member lookup answers text that is not JSON, so the member list never loads before
		// the user joins.
		server.on("/api/together/searchJoinTogether", request -> "not json");
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		logIn(company, "1", "wang");
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "珠算博物馆") != null);
		clickRow(list, "珠算博物馆");
		Intent intent = shadowOf(company).getNextStartedActivityForResult().intent;
		CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
		// Only the title is awaited here, since the member adapter may never be set when loading
		// fails.
		waitUntil(() -> text(detail, R.id.wl_tv_adminTitle).equals("珠算博物馆"));

		join(detail, "139-0000");
		ListView members = detail.findViewById(R.id.wl_host_list);
		waitUntil(() -> row(members, "wang") != null);
		assertEquals("1", text(detail, R.id.wl_tv_joinNumber));
	}

	/** Fails (HTTP 500) half a second after the call; the server answers one call at a time. */
	private static MuseumServer.Call failingSlowly(List<String> answered) {
		return request -> {
			try {
				// The delay keeps each failure well behind the call; with one call answered at a
				// time, the second fails about a second after the detail opens.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// The path is recorded before the failure is thrown, so answered counts calls the
			// server has finished with.
			answered.add(request.path);
			throw new JSONException("down");
		};
	}

	@Test
	public void aFailureAnsweredAfterTheUserLeftShowsNoNotice() throws Exception {
		List<String> answered = Collections.synchronizedList(new ArrayList<String>());
		server.on("/api/together/searchTogetherById", failingSlowly(answered));
		server.on("/api/together/searchJoinTogether", failingSlowly(answered));
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "珠算博物馆") != null);
		// Dialogs from earlier setup stay in the shown list, so later checks count from this
		// baseline.
		int shown = ShadowDialog.getShownDialogs().size();
		clickRow(list, "珠算博物馆");
		Intent intent = shadowOf(company).getNextStartedActivityForResult().intent;
		CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
		// the first failure closes the loading dialog and shows its notice (shown + 2 dialogs)
		long end = System.currentTimeMillis() + 10000;
		while (ShadowDialog.getShownDialogs().size() < shown + 2) {
			assertTrue(System.currentTimeMillis() < end);
			// One main-looper task at a time lets the first failure's loading-dialog change and
			// notice show up without running past them.
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(5);
		}
		// the user closes the notice and goes back before the second failure is in
		ShadowDialog.getLatestDialog().dismiss();
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		// This waits, without running the main looper, until both calls have been answered, so the
		// second failure's callback arrives after the screen is finishing.
		while (answered.size() < 2) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		// The pause gives the second failure time to be posted to the main looper before idle runs
		// it.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Still exactly two new dialogs means the late failure showed nothing on the finished
		// screen.
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
	}

	/** Joins the trip with that contact through the add button's screen, and hands its result back. */
	private void join(CompanyDetailActivity detail, String contact) {
		detail.findViewById(R.id.wl_iv_adminAddcon).performClick();
		// The add button starts the add screen for a result, which is built here from that intent.
		IntentForResult join = shadowOf(detail).getNextStartedActivityForResult();
		AddActivity add = Robolectric.buildActivity(AddActivity.class, join.intent).setup().get();
		add.<EditText>findViewById(R.id.wl_et_add).setText(contact);
		add.findViewById(R.id.wl_bt_add).performClick();
		// The add screen finishes only after its server call returns, so its result intent is
		// ready to hand back.
		waitUntil(add::isFinishing);
		shadowOf(detail).receiveResult(join.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
	}
}
