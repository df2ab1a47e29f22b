/*
 * Tests the organiser's own-trips screen and its detail: deleting trips, removing members, counts
 * handed back to the list, and refreshing. Screens log in as user id 1 before setup and are driven
 * by taps and confirm dialogs, with results returned through receiveResult. Slow handlers on the
 * test server record each call's id, so two deletes can be confirmed before the main looper
 * handles the first answer. Server state is checked directly afterwards through tripExists and
 * members.
 */
package com.calnotro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.activity.MycpDetailActivity;
import com.calnotro.activity.MycpMainActivity;
import com.calnotro.view.XListView;
import com.daldenix.calnotro.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import museumserver.MuseumServer;

public class MycpActivityTest extends TripsTestBase {

	/**
	 * The login is set before setup, because the screen fetches the user's trips as it is created.
	 */
	private MycpMainActivity openMine() {
		ActivityController<MycpMainActivity> controller = Robolectric.buildActivity(MycpMainActivity.class);
		logIn(controller.get(), "1", "wang");
		MycpMainActivity mine = controller.setup().get();
		XListView list = mine.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "南通博物苑半日游") != null);
		return mine;
	}

	/**
	 * Waiting for the adapter as well as the title makes member rows available to row lookups.
	 */
	private MycpDetailActivity openDetail(MycpMainActivity mine, String title) {
		clickRow(mine.findViewById(R.id.xListView), title);
		Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
		MycpDetailActivity detail = Robolectric.buildActivity(MycpDetailActivity.class, intent).setup().get();
		waitUntil(() -> ((TextView) detail.findViewById(R.id.wl_tv_adminTitle)).getText().toString().equals(title)
				&& detail.<ListView>findViewById(R.id.wl_mycp_list).getAdapter() != null);
		return detail;
	}

	private boolean tripExists(String id) throws Exception {
		// Scans the server's trip rows by id and returns false when none matches, including when
		// the list is empty.
		JSONArray trips = server.list("togethers");
		for (int i = 0; i < trips.length(); i++) {
			if (trips.getJSONObject(i).getString("id").equals(id)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void listsTheUsersTripsAndDeletingOneRemovesIt() throws Exception {
		MycpMainActivity mine = openMine();
		XListView list = mine.findViewById(R.id.xListView);
		// Three organised trips; the other two list items are the header and footer.
		assertEquals(3, list.getCount() - 2);
		assertEquals("恐龙化石看一看", texts(list.getChildAt(1)).get(0));
		assertEquals("0", count(list, "寻找濠南别业"));
		// On a list row the delete action is the view with id wl_item_add.
		row(list, "寻找濠南别业").findViewById(R.id.wl_item_add).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认解除结伴", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> row(list, "寻找濠南别业") == null);
		assertEquals("结伴解除成功！", ShadowToast.getTextOfLatestToast());
		// The trip shown as that row had id 7 on the server, and it is gone now.
		assertFalse(tripExists("7"));

		// from the detail, the top delete icon does the same
		MycpDetailActivity detail = openDetail(mine, "恐龙化石看一看");
		detail.findViewById(R.id.wl_iv_adminDeleteIcon).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定解除结伴", shadowOf(sure).getMessage().toString());
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The detail finishes by itself once the delete succeeds.
		waitUntil(detail::isFinishing);
		assertFalse(tripExists("11"));
		shadowOf(mine).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitUntil(() -> row(list, "恐龙化石看一看") == null);
		// Of the three trips, one remains after both deletes.
		assertEquals(1, list.getCount() - 2);
	}

	@Test
	public void theOrganiserRemovesAMemberAndTheCountDrops() throws Exception {
		MycpMainActivity mine = openMine();
		XListView list = mine.findViewById(R.id.xListView);
		// The trip starts with 2 members, so removing one should leave 1 on both the detail and
		// the list row.
		assertEquals("2", count(list, "南通博物苑半日游"));
		MycpDetailActivity detail = openDetail(mine, "南通博物苑半日游");
		ListView members = detail.findViewById(R.id.wl_mycp_list);
		waitUntil(() -> row(members, "li") != null);
		assertEquals("2", ((TextView) detail.findViewById(R.id.wl_tv_joinNumber)).getText().toString());
		row(members, "li").findViewById(R.id.wl_item_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> row(members, "li") == null);
		assertEquals("1", ((TextView) detail.findViewById(R.id.wl_tv_joinNumber)).getText().toString());
		assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
		// Trip 3 keeps only the member with user id 3 on the server.
		assertEquals("3:13900000003", members("3"));

		// the top back arrow gives the list the new count
		detail.findViewById(R.id.back).performClick();
		shadowOf(mine).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitUntil(() -> count(list, "南通博物苑半日游").equals("1"));
	}

	/**
	 * Answers path with success half a second after each call, noting the call's param; the server
	 * answers one call at a time, so a second call waits for the first.
	 */
	private List<String> answerSlowly(String path, String param) {
		List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		server.on(path, request -> {
			// The param is recorded as the handler starts, before the delay, so a caller sees the
			// call arrive while its answer is still pending.
			asked.add(request.get(param));
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return MuseumServer.SUCCESS;
		});
		return asked;
	}

	/** Taps the delete icon and confirms; the next call goes out only once the server has the previous one. */
	private void deleteAndConfirm(View icon, List<String> asked) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The size before the tap tells this call's record apart from earlier ones.
		int before = asked.size();
		icon.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper sends the confirmed delete's request.
		shadowOf(Looper.getMainLooper()).idle();
		// The loop only sleeps, so an earlier answer's callback stays queued on the main looper
		// while the next delete goes out.
		while (asked.size() == before) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	@Test
	public void twoTripsDeletedBeforeTheFirstAnswerBothLeaveTheList() throws Exception {
		MycpMainActivity mine = openMine();
		XListView list = mine.findViewById(R.id.xListView);
		List<String> asked = answerSlowly("/api/together/deleteTogether", "id");
		deleteAndConfirm(row(list, "恐龙化石看一看").findViewById(R.id.wl_item_add), asked);
		deleteAndConfirm(row(list, "寻找濠南别业").findViewById(R.id.wl_item_add), asked);
		// The ids arrive in tap order, trip 11 then trip 7, because the server handles one call at
		// a time.
		assertEquals(Arrays.asList("11", "7"), asked);
		// Both deletes must leave the list even though their answers were handled after both taps,
		// leaving one trip.
		waitUntil(() -> list.getCount() - 2 == 1);
		assertNull(row(list, "寻找濠南别业"));
		assertNotNull(row(list, "南通博物苑半日游"));
	}

	@Test
	public void twoMembersRemovedBeforeTheFirstAnswerBothLeaveTheList() throws Exception {
		MycpDetailActivity detail = openDetail(openMine(), "南通博物苑半日游");
		ListView members = detail.findViewById(R.id.wl_mycp_list);
		waitUntil(() -> row(members, "li") != null && row(members, "zhao") != null);
		List<String> asked = answerSlowly("/api/together/exitTogether", "uId");
		deleteAndConfirm(row(members, "li").findViewById(R.id.wl_item_delete), asked);
		deleteAndConfirm(row(members, "zhao").findViewById(R.id.wl_item_delete), asked);
		// User ids 2 then 3 reach the server in tap order.
		assertEquals(Arrays.asList("2", "3"), asked);
		waitUntil(() -> ((TextView) detail.findViewById(R.id.wl_tv_joinNumber)).getText().toString().equals("0"));
		// Both removals must show, with the count at 0 and no member rows left.
		assertEquals(0, members.getCount());
	}

	@Test
	public void pullingTheListDownFetchesTheTripsAgain() throws Exception {
		MycpMainActivity mine = openMine();
		XListView list = mine.findViewById(R.id.xListView);
		// the trip was deleted elsewhere meanwhile
		removeOnServer("togethers", "id", "7");
		pullDown(list);
		waitUntil(() -> row(list, "寻找濠南别业") == null && row(list, "恐龙化石看一看") != null);
		// The refetch leaves 2 of the 3 trips.
		assertEquals(2, list.getCount() - 2);
	}
}
