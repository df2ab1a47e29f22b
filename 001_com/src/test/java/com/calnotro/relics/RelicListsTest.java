/*
 * Robolectric tests for the three paged relic list screens. Each is started with sptId and bId
 * extras, plus sId for the hall list. The tests wait for the staggered grid's adapter and check
 * the first page, the second page loaded by scrolling to the end, the item tap, the dialog for an
 * empty first page, and that pausing and resuming during the first load leaves no dialog showing.
 */
package com.calnotro.relics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;

import com.calnotro.activity.RelicInBuildingActivity;
import com.calnotro.activity.RelicInHallAndTypeActivity;
import com.calnotro.activity.RelicInMuseumTypeActivity;
import com.calnotro.activity.WdetailActivity;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.ShowProductInfo;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RelicListsTest extends RelicsTestBase {

	/**
	 * sId is added only when it is given. The building list and the museum list are started
	 * without it.
	 */
	private static Intent list(Class<?> type, String sptId, String bId, String sId) {
		Intent intent = new Intent().setClassName("com.daldenix.calnotro", type.getName());
		intent.putExtra("sptId", sptId);
		intent.putExtra("bId", bId);
		if (sId != null) {
			intent.putExtra("sId", sId);
		}
		return intent;
	}

	@Test
	public void aBuildingsRelicsOfATypeComeFifteenAPageAndOpenTheirDetail() throws Exception {
		RelicInBuildingActivity relics = Robolectric
				.buildActivity(RelicInBuildingActivity.class, list(RelicInBuildingActivity.class, "1", "1", null)).setup().get();
		StaggeredGridView grid = relics.findViewById(R.id.staggeredGridView1);
		// The first page holds fifteen items, so the wait is for at least 15.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 15);
		ListAdapter cells = grid.getAdapter();
		assertEquals("青釉四系罐", texts(cells.getView(0, null, grid)).get(0));
		assertEquals("1", texts(cells.getView(0, null, grid)).get(1));

		// scrolled to the end, the second page (3 more) comes
		swipeUp(grid);
		// 15 + 3 = 18, and item 17 is the last one of the second page.
		waitUntil(() -> cells.getCount() == 18);
		assertEquals("象牙笔筒", ((ShowProductInfo) cells.getItem(17)).getName());

		// In this list a relic's id is its position plus one: position 16 opens relic 17.
		grid.performItemClick(null, 16, 0);
		Intent detail = nextStarted(relics);
		assertEquals(WdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("17", detail.getStringExtra("relic_id"));
	}

	@Test
	public void aHallsAndTheMuseumsListsOfAType() throws Exception {
		RelicInHallAndTypeActivity hall = Robolectric.buildActivity(RelicInHallAndTypeActivity.class,
				list(RelicInHallAndTypeActivity.class, "4", "6", "2")).setup().get();
		StaggeredGridView hallGrid = hall.findViewById(R.id.staggeredGridView1);
		waitUntil(() -> hallGrid.getAdapter() != null && hallGrid.getAdapter().getCount() == 2);
		assertEquals("苑内古银杏", ((ShowProductInfo) hallGrid.getAdapter().getItem(0)).getName());

		RelicInMuseumTypeActivity museum = Robolectric.buildActivity(RelicInMuseumTypeActivity.class,
				list(RelicInMuseumTypeActivity.class, "2", "-1", null)).setup().get();
		StaggeredGridView museumGrid = museum.findViewById(R.id.staggeredGridView1);
		waitUntil(() -> museumGrid.getAdapter() != null && museumGrid.getAdapter().getCount() == 7);
	}

	@Test
	public void anEmptyFirstPageSaysThereAreNoRelics() {
		// Type 3 in hall 1 of building 6 has no relics, so the first page comes back empty.
		Robolectric.buildActivity(RelicInHallAndTypeActivity.class, list(RelicInHallAndTypeActivity.class, "3", "6", "1")).setup();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("没有相关文物记录"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void leavingAndComingBackWhileTheFirstPageLoadsLeavesNoDialogUp() {
		ActivityController<RelicInBuildingActivity> controller = Robolectric.buildActivity(RelicInBuildingActivity.class,
				list(RelicInBuildingActivity.class, "1", "1", null));
		// the server answers only once the screen is back
		synchronized (server) {
			// setup, pause and resume all run while the server's monitor is held, so the first
			// page is answered only after resume.
			controller.setup().pause().resume();
		}
		StaggeredGridView grid = controller.get().findViewById(R.id.staggeredGridView1);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 15);
		// Every dialog shown so far must be closed by now.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}
}
