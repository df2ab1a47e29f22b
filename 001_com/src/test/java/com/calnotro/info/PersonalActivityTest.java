package com.calnotro.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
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

import java.util.Arrays;

public class PersonalActivityTest extends ScreenTestBase {

	/** Logs the user in and opens the personal page from the side menu's user header. */
	private PersonalActivity openPersonal(String userId, String name) {
		logIn(startHome(), userId, name);
		ResideMenuOperation.getMneu().reloadMenu();
		ResideMenuOperation.getMneu().findViewById(R.id.menu_userName).performClick();
		return Robolectric.buildActivity(PersonalActivity.class, nextStarted(menu)).setup().get();
	}

	@Test
	public void showsTheCollectedRelicsByTypeAndOpensOne() throws Exception {
		server.list("collects").put(new JSONObject().put("id", 19).put("uId", 3));
		PersonalActivity personal = openPersonal("3", "小赵");
		assertTrue(texts(personal.getWindow().getDecorView()).contains("小赵"));
		final ExpandableListView list = (ExpandableListView) personal.findViewById(R.id.personal_listview);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals(Arrays.asList("馆藏文物", "1"), texts(groups.getGroupView(0, false, null, list)));
		assertEquals(Arrays.asList("动物标本", "1"), texts(groups.getGroupView(1, false, null, list)));

		list.expandGroup(1);
		GridView grid = (GridView) groups.getChildView(1, 0, true, null, list).findViewById(R.id.expandchild_grid);
		View relic = grid.getAdapter().getView(0, null, grid);
		relic.findViewById(R.id.girdviewadapter_img).performClick();
		ShadowLooper.idleMainLooper();
		Intent detail = nextStarted(menu);
		assertEquals(WdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("19", detail.getStringExtra("relic_id"));
		assertTrue(personal.isFinishing());
	}

	@Test
	public void withoutFavouritesTellsSoAndLogsOut() {
		PersonalActivity personal = openPersonal("1", "游客小王");
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，您还没收藏哦！"));

		personal.findViewById(R.id.personal_logout).performClick();
		assertTrue(personal.isFinishing());
		assertEquals("", MyPreference.getInstance(personal).getUserID());
		assertEquals("登录", ((TextView) ResideMenuOperation.getMneu().findViewById(R.id.menu_userName)).getText().toString());
		ResideMenuOperation.getMneu().findViewById(R.id.menu_userName).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
	}
}
