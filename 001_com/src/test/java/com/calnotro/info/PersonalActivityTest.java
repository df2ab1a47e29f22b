/*
 * Exercises the personal page reached from the side menu's user header: collected relics grouped
 * by type and opened from a grid, the default avatar for a user without one, collecting and
 * uncollecting a relic from its detail page, and logging out. Users are logged in with the
 * inherited logIn or signIn helpers, and collects are read and written through the test server's
 * lists. Pages are built with Robolectric from the intent that the menu started.
 */
package com.calnotro.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.ScreenTestBase;
import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.PersonalActivity;
import com.calnotro.activity.WdetailActivity;
import com.calnotro.service.MyPreference;
import com.calnotro.view.CustomDialog;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PersonalActivityTest extends ScreenTestBase {

	/** Logs the user in and opens the personal page from the side menu's user header. */
	private PersonalActivity openPersonal(String userId, String name) {
		logIn(startHome(), userId, name);
		// The menu is reloaded so the header shows the logged-in user and a click on it leads to
		// the personal page.
		ResideMenuOperation.getMenu().reloadMenu();
		ResideMenuOperation.getMenu().findViewById(R.id.menu_userName).performClick();
		return Robolectric.buildActivity(PersonalActivity.class, nextStarted(menu)).setup().get();
	}

	@Test
	public void showsTheCollectedRelicsByTypeAndOpensOne() throws Exception {
		// Adding collect 19 for user 3 gives that user a second collect beside the one already in
		// the server's data, so two type groups with one relic each appear.
		server.list("collects").put(new JSONObject().put("id", 19).put("uId", 3));
		PersonalActivity personal = openPersonal("3", "小赵");
		assertTrue(texts(personal.getWindow().getDecorView()).contains("小赵"));
		final ExpandableListView list = personal.findViewById(R.id.personal_listview);
		// The adapter is set only after the collects have arrived.
		waitUntil(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals(Arrays.asList("馆藏文物", "1"), texts(groups.getGroupView(0, false, null, list)));
		assertEquals(Arrays.asList("动物标本", "1"), texts(groups.getGroupView(1, false, null, list)));

		list.expandGroup(1);
		// The child row is taken from the adapter after the second group is expanded; the first
		// item of its grid is that group's relic.
		GridView grid = groups.getChildView(1, 0, true, null, list).findViewById(R.id.expandchild_grid);
		View relic = grid.getAdapter().getView(0, null, grid);
		relic.findViewById(R.id.girdviewadapter_img).performClick();
		ShadowLooper.idleMainLooper();
		Intent detail = nextStarted(menu);
		assertEquals(WdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("19", detail.getStringExtra("relic_id"));
		// Opening a relic also closes the personal page.
		assertTrue(personal.isFinishing());
	}

	@Test
	public void aUserSignedInWithoutAnAvatarKeepsTheDefaultOne() {
		startHome();
		signIn();
		ImageView menuIcon = ResideMenuOperation.getMenu().findViewById(R.id.menu_userIcon);
		// Idling lets any avatar load run first, so the default icon is checked after it and not
		// before.
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.tx_tb, shadowOf(menuIcon.getDrawable()).getCreatedFromResId());
		menuIcon.performClick();
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, nextStarted(menu)).setup().get();
		ShadowLooper.idleMainLooper();
		ImageView avatar = personal.findViewById(R.id.personal_tx_img);
		assertEquals(R.drawable.tx_tb, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aSecondCollectTakesTheRelicBackAndThePersonalPageAgrees() throws Exception {
		logIn(startHome(), "2", "li");
		Intent open = new Intent().setClassName("com.daldenix.calnotro", WdetailActivity.class.getName()).putExtra("relic_id", "2");
		WdetailActivity detail = Robolectric.buildActivity(WdetailActivity.class, open).setup().get();
		View bottom = detail.findViewById(R.id.comments_layout);
		// Waits for the comments title so the relic has loaded before the collect button is
		// pressed.
		waitUntil(() -> ((TextView) detail.findViewById(R.id.comments_title_tv)).getText().length() > 0);
		tapBottomButton(bottom, "收藏");
		waitUntil(() -> "您已成功收藏！".equals(ShadowToast.getTextOfLatestToast()));
		// The same button toggles, so this second press removes the collect just made.
		tapBottomButton(bottom, "收藏");
		waitUntil(() -> "您已取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
		// the data file's one collect is user 3's
		assertEquals(1, server.list("collects").length());
		// Back to one collect means the press removed the new record, and the collectCount of the
		// entry at index 1 of showProducts returned to 0.
		assertEquals(0, server.list("showProducts").getJSONObject(1).getJSONObject("showProductStatis").getInt("collectCount"));

		ResideMenuOperation.getMenu().reloadMenu();
		ResideMenuOperation.getMenu().findViewById(R.id.menu_userName).performClick();
		Robolectric.buildActivity(PersonalActivity.class, nextStarted(menu)).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，您还没收藏哦！"));

		// The detail page's bottom bar still responds, and a third press collects again.
		tapBottomButton(bottom, "收藏");
		waitUntil(() -> "您已成功收藏！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutFavouritesTellsSoAndLogsOut() {
		PersonalActivity personal = openPersonal("1", "游客小王");
		// A user with no collects gets the empty dialog instead of a list.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，您还没收藏哦！"));

		personal.findViewById(R.id.personal_logout).performClick();
		assertTrue(personal.isFinishing());
		// Logout clears the saved user id to empty and resets the menu header to the login label.
		assertEquals("", MyPreference.getInstance(personal).getUserID());
		assertEquals("登录", ((TextView) ResideMenuOperation.getMenu().findViewById(R.id.menu_userName)).getText().toString());
		ResideMenuOperation.getMenu().findViewById(R.id.menu_userName).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
	}
}
