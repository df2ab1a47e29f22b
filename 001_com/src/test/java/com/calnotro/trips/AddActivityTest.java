/*
 * Checks the screen that joins a trip with a contact. It covers a join reaching the server's
 * joinTogethers list, the result returned to the caller, and the toast for each refusal. open
 * passes a tId and row position 7, which a successful join returns along with the contact. send
 * resets the toast shadow before clicking, so it returns the toast its own click caused.
 */
package com.calnotro.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calnotro.activity.AddActivity;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddActivityTest extends TripsTestBase {

	private AddActivity open(String tId, String userId) {
		Intent intent = new Intent().putExtra("tId", tId).putExtra("position", 7);
		AddActivity add = Robolectric.buildActivity(AddActivity.class, intent).setup().get();
		// The login is stored after setup has run; a null userId leaves the screen logged out.
		if (userId != null) {
			logIn(add, userId, "wang");
		}
		return add;
	}

	/** Types the contact, sends it and waits for the toast that answers it. */
	private String send(AddActivity add, String contact) {
		ShadowToast.reset();
		add.<EditText>findViewById(R.id.wl_et_add).setText(contact);
		add.findViewById(R.id.wl_bt_add).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theContactReachesTheServerAndSuccessReturnsToTheCaller() throws Exception {
		AddActivity add = open("2", "1");
		assertEquals("加入成功", send(add, "0513-8888"));
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals(7, shadowOf(add).getResultIntent().getIntExtra("position", -1));
		assertEquals("0513-8888", shadowOf(add).getResultIntent().getStringExtra("phone"));
		// The last entry of joinTogethers is the new one; its tId, uId and contact are joined with
		// spaces to compare them at once.
		JSONObject joined = server.list("joinTogethers").getJSONObject(server.list("joinTogethers").length() - 1);
		assertEquals("2 1 0513-8888", joined.getString("tId") + " " + joined.getString("uId") + " " + joined.getString("contact"));
	}

	@Test
	public void eachRefusalGivesItsToast() throws Exception {
		// The count taken here must be unchanged at the end, since no refusal stores a join.
		int members = server.list("joinTogethers").length();
		AddActivity loggedOut = open("2", null);
		// Logged out, the screen toasts and finishes with RESULT_CANCELED.
		assertEquals("您还没有登陆，请先登陆！", send(loggedOut, "13900000001"));
		assertTrue(loggedOut.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(loggedOut).getResultCode());

		AddActivity add = open("2", "1");
		// An empty contact and one with anything but digits and dashes are refused without closing
		// the screen; the invalid entry is cleared from the field.
		assertEquals("联系方式不能为空", send(add, ""));
		assertEquals("联系方式只能输入数字和-", send(add, "138 abc"));
		assertEquals("", add.<EditText>findViewById(R.id.wl_et_add).getText().toString());
		assertFalse(add.isFinishing());

		// User 1 is already in trip 1 on the server, so this join is refused and the screen
		// closes.
		AddActivity again = open("1", "1");
		assertEquals("您已经参与该结伴！", send(again, "13900000001"));
		assertTrue(again.isFinishing());

		assertEquals(members, server.list("joinTogethers").length());
	}
}
