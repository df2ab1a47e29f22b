/*
 * Robolectric tests for the building screens. Each BuildingActivity subclass is opened and held
 * until its show container has content. Its texts, gallery and relic-group grids are then compared
 * with the shared server data, and taps on items, more icons, the panorama button and the photo
 * are followed to the intents they start. One test swaps ResideMenuOperation's handler through
 * reflection to capture the message the address icon posts, then puts the old handler back.
 */
package com.calnotro.relics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.activity.BGActivity;
import com.calnotro.activity.HallDetailActivity;
import com.calnotro.activity.HNBYGActivity;
import com.calnotro.activity.LeadActivity;
import com.calnotro.activity.MainBnActivity;
import com.calnotro.activity.MenuActivity;
import com.calnotro.activity.NGActivity;
import com.calnotro.activity.PanaromaActivity;
import com.calnotro.activity.RelicInBuildingActivity;
import com.calnotro.activity.RelicInHallAndTypeActivity;
import com.calnotro.activity.WdetailActivity;
import com.calnotro.activity.XZGActivity;
import com.calnotro.activity.ZGActivity;
import com.calnotro.view.show.BuildingActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BuildingScreensTest extends RelicsTestBase {

	/**
	 * Generic so callers get the concrete screen type. It returns only once show_container has a
	 * child, so later lookups see the loaded content.
	 */
	private <T extends BuildingActivity> T open(Class<T> type) {
		final T building = Robolectric.buildActivity(type, new Intent()).setup().get();
		final LinearLayout container = building.findViewById(R.id.show_container);
		waitUntil(() -> container.getChildCount() > 0);
		return building;
	}

	@Test
	public void southHallShowsItsPicturesIntroPhotoBlockAndRelicGroups() throws Exception {
		NGActivity ng = open(NGActivity.class);
		View root = ng.findViewById(R.id.show_total);
		List<String> texts = texts(root);
		assertTrue(texts.contains("南馆"));
		// Entry 0 of the buildings list holds the south hall's detail. The other screens use
		// entries 1, 2 and 4.
		assertTrue(texts.contains(server.list("buildings").getJSONObject(0).getString("detail")));
		assertTrue(texts.contains("跋涉百年————南通博物苑历史展"));
		assertEquals(3, ((Gallery) ng.findViewById(R.id.gallery)).getAdapter().getCount());

		// two groups: 18 relics (six shown) and 4 specimens
		List<GridView> groups = all(root, GridView.class);
		assertEquals(2, groups.size());
		assertEquals(6, groups.get(0).getAdapter().getCount());
		assertEquals(4, groups.get(1).getAdapter().getCount());
		// A null view is enough here: the grid's item listener receives position 2 of the second
		// group.
		groups.get(1).performItemClick(null, 2, 2);
		Intent detail = nextStarted(ng);
		assertEquals(WdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("21", detail.getStringExtra("relic_id"));

		// More icon 1 belongs to the second group, so it carries that group's type id 2 with
		// building id 1.
		byId(root, R.id.more_icon).get(1).performClick();
		Intent more = nextStarted(ng);
		assertEquals(RelicInBuildingActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("2", more.getStringExtra("sptId"));
		assertEquals("1", more.getStringExtra("bId"));

		ng.findViewById(R.id.btn_show).performClick();
		Intent panorama = nextStarted(ng);
		assertEquals(PanaromaActivity.class.getName(), panorama.getComponent().getClassName());
		// The expected id goes through the same mapping from building "1". The panorama test pins
		// that result to 7.
		assertEquals(PanaromaActivity.turnBidToPanId("1"), panorama.getIntExtra("position_id", -1));
		assertEquals("南馆", panorama.getStringExtra("extras_title"));

		ng.findViewById(R.id.photo).performClick();
		assertEquals(MainBnActivity.class.getName(), nextStarted(ng).getComponent().getClassName());
	}

	@Test
	public void newHallShowsItsHallsWithTheirGroups() throws Exception {
		XZGActivity xzg = open(XZGActivity.class);
		View root = xzg.findViewById(R.id.show_total);
		List<String> texts = texts(root);
		assertTrue(texts.contains("新展馆"));
		assertTrue(texts.contains("天韵——南通自然资源陈列"));
		// the address icon asks the menu shell for the guide screen
		List<Message> asked = new ArrayList<Message>();
		// The setter is not public, so it is reached through getDeclaredMethod and setAccessible.
		// It is invoked with a null target because it is static.
		Method setHandler = ResideMenuOperation.class.getDeclaredMethod("setHandler", Handler.class);
		setHandler.setAccessible(true);
		// The current handler is kept and restored after the capture, so later code posts to the
		// original one again.
		Handler shell = ResideMenuOperation.getHandler();
		setHandler.invoke(null, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// Android recycles a Message once handleMessage returns, so a copy is stored.
				asked.add(Message.obtain(message));
			}
		});
		xzg.findViewById(R.id.address).performClick();
		waitUntil(() -> asked.size() == 1);
		setHandler.invoke(null, shell);
		assertEquals(MenuActivity.WHATE_OPENACTIVITY, asked.get(0).what);
		assertEquals(LeadActivity.class.getName(), asked.get(0).obj);

		// hall 1 (one group), hall 2 (two groups), hall 3 (one group)
		List<View> more = byId(root, R.id.more_icon);
		// Each hall has one more icon and each group has one, giving 3 + 4. In order they are hall
		// 1, group, hall 2, group, group, hall 3, group. Index 2 is hall 2, which matches
		// showHalls entry 1, and index 4 is hall 2's second group.
		assertEquals(3 + 4, more.size());
		more.get(2).performClick();
		Intent hall = nextStarted(xzg);
		assertEquals(HallDetailActivity.class.getName(), hall.getComponent().getClassName());
		assertEquals("天韵——南通自然资源陈列", hall.getStringExtra("title"));
		HallDetailActivity detail = Robolectric.buildActivity(HallDetailActivity.class, hall).setup().get();
		assertTrue(texts(detail.findViewById(R.id.hall_total)).containsAll(List.of("展厅介绍", "天韵——南通自然资源陈列",
				server.list("showHalls").getJSONObject(1).getString("detail"))));

		more.get(4).performClick();
		Intent group = nextStarted(xzg);
		assertEquals(RelicInHallAndTypeActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("4", group.getStringExtra("sptId"));
		assertEquals("2", group.getStringExtra("sId"));
		assertEquals("6", group.getStringExtra("bId"));
	}

	@Test
	public void theOtherBuildingsShowTheirNameAndIntroAndTheMiddleHallItsGroups() throws Exception {
		Class<?>[] screens = { ZGActivity.class, BGActivity.class, HNBYGActivity.class };
		// Indices into the server's buildings list, paired one to one with the screens above.
		int[] building = { 1, 2, 4 };
		for (int i = 0; i < screens.length; i++) {
			@SuppressWarnings("unchecked")
			BuildingActivity screen = open((Class<BuildingActivity>) screens[i]);
			List<String> texts = texts(screen.findViewById(R.id.show_total));
			assertTrue(texts.contains(server.list("buildings").getJSONObject(building[i]).getString("name")));
			assertTrue(texts.contains(server.list("buildings").getJSONObject(building[i]).getString("detail")));
			// Only the first screen, ZGActivity, shows relic groups, and it shows two.
			assertEquals(i == 0 ? 2 : 0, all(screen.findViewById(R.id.show_total), GridView.class).size());
		}
	}

	@Test
	public void aBuildingStillShowsWhatArrivesWhenTheNetworkSeemedDownAtFirst() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline at start. The screen still has to
		// fill in the building's detail once data arrives.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ZGActivity zg = open(ZGActivity.class);
		assertTrue(texts(zg.findViewById(R.id.show_total)).contains(server.list("buildings").getJSONObject(1).getString("detail")));
	}
}
