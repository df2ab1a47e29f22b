/*
 * Tests the screen that creates a trip, opened from the trip list. One test fills the text fields,
 * picks a date and time through their dialogs, and confirms, then checks the row the server stored
 * and the reloaded list. The other checks the refusals: not logged in, empty name, an impossible
 * day, and a contact holding other characters. Confirm clears earlier toasts and waits for the
 * next one, so each check reads the answer to its own tap.
 */
package com.calnotro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.PopupActivity;
import com.calnotro.view.XListView;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PopupActivityTest extends TripsTestBase {

	/**
	 * Only the three free-text fields are set here; the date and time fields are filled by their
	 * pickers or set directly by a test.
	 */
	private static void fill(PopupActivity popup, String name, String contact, String place) {
		popup.<EditText>findViewById(R.id.wl_et_popup1).setText(name);
		popup.<EditText>findViewById(R.id.wl_et_popup2).setText(contact);
		popup.<EditText>findViewById(R.id.wl_et_popup5).setText(place);
	}

	private String confirm(PopupActivity popup) {
		// Clearing toasts first makes the wait below end on this tap's toast and not an older one.
		ShadowToast.reset();
		popup.findViewById(R.id.wl_popup).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aNewTripReachesTheServerAndShowsFirstInTheList() throws Exception {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "周末结伴逛博物苑") != null);
		// The footer loads a second page, so the list holds more than one page before the new trip
		// is added.
		company.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> row(list, "狼山一日游") != null);
		// The login comes after the list loads, so only the new trip is created as user id 2.
		logIn(company, "2", "li");
		tapBottomButton(company.getWindow().getDecorView(), "发起结伴");
		Intent intent = shadowOf(company).getNextStartedActivityForResult().intent;
		PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
		fill(popup, "元旦看新展", "13800000002", "博物苑南门");
		popup.findViewById(R.id.wl_et_popup3).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months passed to the picker count from 0, so month index 0 shows as month 1.
		date.updateDate(2027, 0, 1);
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> popup.<TextView>findViewById(R.id.wl_et_popup3).length() > 0);
		popup.findViewById(R.id.wl_et_popup4).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 5);
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> popup.<TextView>findViewById(R.id.wl_et_popup4).length() > 0);
		assertEquals("2027-1-1", popup.<TextView>findViewById(R.id.wl_et_popup3).getText().toString());
		// The fields show numbers unpadded, so hour 9 and minute 5 read as 9:5.
		assertEquals("9:5", popup.<TextView>findViewById(R.id.wl_et_popup4).getText().toString());

		assertEquals("发起成功", confirm(popup));
		assertTrue(popup.isFinishing());
		// The new trip is the last row the server holds.
		JSONObject trip = server.list("togethers").getJSONObject(server.list("togethers").length() - 1);
		// The server stores the date and time zero-padded with seconds, so the 9:5 typed becomes
		// 09:05:00.
		assertEquals("元旦看新展 2 13800000002 2027-01-01 09:05:00 博物苑南门", trip.getString("name") + " " + trip.getString("uId") + " "
				+ trip.getString("contact") + " " + trip.getString("startDate") + " " + trip.getString("address"));

		shadowOf(company).receiveResult(intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		// the list starts again from its first page, the new trip on top
		waitUntil(() -> row(list, "元旦看新展") != null);
		assertEquals("元旦看新展", texts(list.getChildAt(1)).get(0));
		// After the reload the list holds 10 trips, one page, and not the two pages loaded before.
		assertEquals(10, list.getCount() - 2);
	}

	@Test
	public void aBadStartTimeOrContactOrNoLoginIsRefused() throws Exception {
		// The server's trip count is kept so the last check can prove that no refusal added a
		// trip.
		int trips = server.list("togethers").length();
		PopupActivity loggedOut = Robolectric.setupActivity(PopupActivity.class);
		fill(loggedOut, "元旦看新展", "13800000002", "博物苑南门");
		loggedOut.<TextView>findViewById(R.id.wl_et_popup3).setText("2027-2-3");
		loggedOut.<TextView>findViewById(R.id.wl_et_popup4).setText("9:5");
		assertEquals("您还没有登陆，请先登陆！", confirm(loggedOut));
		// Without a login the screen refuses and closes.
		assertTrue(loggedOut.isFinishing());

		PopupActivity popup = Robolectric.setupActivity(PopupActivity.class);
		logIn(popup, "2", "li");
		// An empty name is refused at once, with no wait for a toast.
		popup.findViewById(R.id.wl_popup).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		fill(popup, "元旦看新展", "13800000002", "博物苑南门");
		// A day that does not exist in that month is refused as a badly formed start time.
		popup.<TextView>findViewById(R.id.wl_et_popup3).setText("2027-2-30");
		popup.<TextView>findViewById(R.id.wl_et_popup4).setText("9:5");
		assertEquals("出发时间格式错误", confirm(popup));
		popup.<TextView>findViewById(R.id.wl_et_popup3).setText("2027-2-3");
		popup.<EditText>findViewById(R.id.wl_et_popup2).setText("电话13800000002");
		assertEquals("联系方式只能输入数字和-", confirm(popup));
		// A refused contact is cleared from its field, and the screen stays open.
		assertEquals("", popup.<EditText>findViewById(R.id.wl_et_popup2).getText().toString());
		assertFalse(popup.isFinishing());
		assertEquals(trips, server.list("togethers").length());
	}
}
