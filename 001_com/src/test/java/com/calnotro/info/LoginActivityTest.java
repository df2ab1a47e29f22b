/*
 * Logs in through the login screen's platform buttons against the test server and checks the saved
 * preference, the server's user records and the side menu header. A successful login finishes the
 * login screen, so tests wait on isFinishing. A failed one leaves the screen up with an error
 * dialog, which failure waits for. home runs before each test so the reside menu exists for
 * menuName to read.
 */
package com.calnotro.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.ScreenTestBase;
import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.PersonalActivity;
import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends ScreenTestBase {

	@Before
	public void home() {
		startHome();
	}

	/**
	 * The menu header's user name, which shows the login label while nobody is logged in.
	 */
	private static String menuName() {
		return ((TextView) ResideMenuOperation.getMenu().findViewById(R.id.menu_userName)).getText().toString();
	}

	@Test
	public void qqLoginKeepsTheUserAndShowsItInTheMenu() throws Exception {
		assertEquals("登录", menuName());
		final LoginActivity login = openLogin();
		login.findViewById(R.id.login_qq_layout).performClick();
		waitUntil(login::isFinishing);

		MyPreference preference = MyPreference.getInstance(login);
		// The server's user is looked up by the id the app saved; a QQ login fills in the QQ id
		// and leaves the Weibo id empty.
		JSONObject user = server.user(preference.getUserID());
		assertEquals("QZone-user", user.getString("qqId"));
		assertEquals("", user.getString("qqWeiBoId"));
		assertEquals("QZone user", user.getString("nickName"));
		assertEquals("QZone user", menuName());
		assertTrue(preference.isBindQQ());
		// logged in, the header leads to the personal page
		ResideMenuOperation.getMenu().findViewById(R.id.menu_userIcon).performClick();
		assertEquals(PersonalActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
	}

	@Test
	public void wechatDoesNothingAndALaterLoginFindsTheSameUser() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_wx_layout).performClick();
		// Checked at once: the WeChat button starts nothing, so the screen stays and no user id is
		// saved.
		assertFalse(login.isFinishing());
		assertEquals("", MyPreference.getInstance(login).getUserID());

		login.findViewById(R.id.login_wb_layout).performClick();
		waitUntil(login::isFinishing);
		String userId = MyPreference.getInstance(login).getUserID();
		// The number of server users is kept to show that the second login creates no new user.
		int users = server.list("users").length();
		MyPreference.getInstance(login).Logout();

		// the platform stays authorised after a logout: the next login skips its profile
		final LoginActivity again = openLogin();
		again.findViewById(R.id.login_wb_layout).performClick();
		waitUntil(again::isFinishing);
		assertEquals(userId, MyPreference.getInstance(again).getUserID());
		assertEquals(users, server.list("users").length());
		assertEquals("SinaWeibo user", menuName());
	}

	@Test
	public void aReplyThatIsNotAUserShowsTheErrorAndLogsNoOneIn() throws Exception {
		// The handler replaces the server's reply for external logins, so the app gets an HTML
		// page instead of JSON.
		server.on("/api/user/externalLogin", request -> "<html>busy</html>");
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_qq_layout).performClick();
		Dialog error = failure(login);
		assertEquals("", MyPreference.getInstance(login).getUserID());

		// a user without the fields the app reads is no login either
		server.on("/api/user/externalLogin", request -> "{\"user\":{\"id\":7}}");
		login.findViewById(R.id.login_wb_layout).performClick();
		// A different dialog from the first shows that the second failure raised its own error,
		// rather than the old dialog being found again.
		assertTrue(failure(login) != error);
		assertEquals("", MyPreference.getInstance(login).getUserID());
		assertEquals("登录", menuName());
	}

	/** The error dialog the login screen shows once the server's answer is in; the screen stays. */
	private Dialog failure(LoginActivity login) {
		// Ending the wait on isFinishing as well means a login that succeeds is reported by the
		// next assertion, instead of the test waiting for a dialog that never comes.
		waitUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网络加载失败，请稍候再试！") != null
				|| login.isFinishing());
		assertFalse(login.isFinishing());
		return ShadowDialog.getLatestDialog();
	}
}
