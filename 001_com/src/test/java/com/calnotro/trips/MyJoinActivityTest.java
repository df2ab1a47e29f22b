/*
 * Tests the screen listing the trips the user has joined, and its detail screen, against the test
 * server. Each flow logs in before setup, so the screen's first fetch already has the user, and
 * then waits for the rows to appear. Leaving a trip from the detail removes the user on the
 * server, and handing the detail's result back takes the trip off the list. Other tests cover
 * member records that cannot be read, and a pull-down refresh that picks up a change made on the
 * server.
 */
package com.calnotro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.activity.MyJoinDetailActivity;
import com.calnotro.activity.MyJoinMainActivity;
import com.calnotro.view.XListView;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyJoinActivityTest extends TripsTestBase {

	@Test
	public void listsTheTripsTheUserJoinedAndLeavingOneRemovesIt() throws Exception {
		ActivityController<MyJoinMainActivity> controller = Robolectric.buildActivity(MyJoinMainActivity.class);
		// Logging in on the unstarted activity comes before setup, because creation fetches the
		// user's trips.
		logIn(controller.get(), "1", "wang");
		MyJoinMainActivity joined = controller.setup().get();
		XListView list = joined.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "狼山一日游") != null);
		// The list counts a header and a footer besides the trips, hence the minus 2: the user has
		// joined 3 trips.
		assertEquals(3, list.getCount() - 2);
		// Child 0 is the header, so child 1 is the first trip row.
		assertEquals("风筝博物馆", texts(list.getChildAt(1)).get(0));
		assertEquals("2", count(list, "蓝印花布博物馆"));

		clickRow(list, "蓝印花布博物馆");
		Intent intent = shadowOf(joined).getNextStartedActivityForResult().intent;
		MyJoinDetailActivity detail = Robolectric.buildActivity(MyJoinDetailActivity.class, intent).setup().get();
		ListView members = detail.findViewById(R.id.wl_mycp_list);
		waitUntil(() -> row(members, "li") != null && row(members, "wang") != null);
		assertEquals("蓝印花布博物馆", ((TextView) detail.findViewById(R.id.wl_tv_adminTitle)).getText().toString());
		assertEquals("2", ((TextView) detail.findViewById(R.id.wl_tv_joinNumber)).getText().toString());
		// Only the user's own member row shows a delete icon.
		assertEquals(View.GONE, row(members, "li").findViewById(R.id.wl_item_delete).getVisibility());
		row(members, "wang").findViewById(R.id.wl_item_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出结伴？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ((TextView) detail.findViewById(R.id.wl_tv_joinNumber)).getText().toString().equals("1"));
		assertEquals("成功退出结伴！", ShadowToast.getTextOfLatestToast());
		assertNull(row(members, "wang"));
		// The server keeps only user id 2 for trip 5 after the user leaves.
		assertEquals("2:13900000002", members("5"));

		detail.findViewById(R.id.back).performClick();
		shadowOf(joined).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Once the result is handed back, the list drops the trip the user left, leaving 2 of the
		// 3.
		waitUntil(() -> row(list, "蓝印花布博物馆") == null);
		assertEquals(2, list.getCount() - 2);
	}

	private MyJoinMainActivity openJoined() {
		ActivityController<MyJoinMainActivity> controller = Robolectric.buildActivity(MyJoinMainActivity.class);
		logIn(controller.get(), "1", "wang");
		MyJoinMainActivity joined = controller.setup().get();
		waitUntil(() -> row(joined.findViewById(R.id.xListView), "狼山一日游") != null);
		return joined;
	}

	/** Whether a loading dialog is on the screen. */
	private static boolean loadingShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The shown-dialog list can still hold dismissed dialogs, so only a showing dialog
			// that holds the loading text view counts.
			if (dialog.isShowing() && dialog.findViewById(R.id.tv) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void membersThatDoNotReadCloseTheLoadingDialog() throws Exception {
		// The member record has only a trip id and a contact, so the screen cannot read the member
		// from it.
		server.on("/api/together/searchJoinTogether", request -> "{\"joinTogethers\":[{\"tId\":\"5\",\"contact\":\"13900000001\"}]}");
		MyJoinMainActivity joined = openJoined();
		clickRow(joined.findViewById(R.id.xListView), "蓝印花布博物馆");
		Intent intent = shadowOf(joined).getNextStartedActivityForResult().intent;
		MyJoinDetailActivity detail = Robolectric.buildActivity(MyJoinDetailActivity.class, intent).setup().get();
		waitUntil(() -> ((TextView) detail.findViewById(R.id.wl_tv_adminTitle)).getText().toString().equals("蓝印花布博物馆") && !loadingShown());
		// A dialog titled with the server-timeout notice replaces the closed loading dialog.
		assertEquals("~服务器超时~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void pullingTheListDownFetchesTheTripsAgain() throws Exception {
		MyJoinMainActivity joined = openJoined();
		XListView list = joined.findViewById(R.id.xListView);
		// the user left 狼山一日游 elsewhere meanwhile
		removeOnServer("joinTogethers", "tId", "1", "uId", "1");
		pullDown(list);
		waitUntil(() -> row(list, "狼山一日游") == null && row(list, "风筝博物馆") != null);
		// The refetch leaves 2 joined trips.
		assertEquals(2, list.getCount() - 2);
	}
}
