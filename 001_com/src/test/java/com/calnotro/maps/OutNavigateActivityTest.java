/*
 * Checks the out-of-park navigation screen. A search opens the result screen with three transit
 * routes, only the first marked fastest. A search before any location fix shows a wait toast and
 * opens nothing.
 */
package com.calnotro.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.MapResultActivity;
import com.calnotro.activity.OutNavigateActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OutNavigateActivityTest extends ScreenTestBase {

	@Test
	public void transitSearchListsTheRoutesWithTheFastestMarked() {
		OutNavigateActivity activity = Robolectric.buildActivity(OutNavigateActivity.class).setup().get();
		activity.findViewById(R.id.outnavigate_seach_btn).performClick();
		// A one-slot array lets the wait's lambda keep the intent, because a lambda cannot assign
		// a local variable.
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = nextStarted(activity)) != null);
		assertEquals(MapResultActivity.class.getName(), started[0].getComponent().getClassName());

		MapResultActivity result = Robolectric.buildActivity(MapResultActivity.class, started[0]).setup().get();
		ListView routes = result.findViewById(R.id.mapresult_listview);
		assertEquals(3, routes.getChildCount());
		// texts includes the badge label even in rows where it is hidden, so rows 0 and 2 both
		// list it and visibility is checked separately below.
		assertEquals("[1路, 约21分钟 | 4公里 | 步行300米/200米, 最快]", texts(routes.getChildAt(0)).toString());
		assertEquals("[3路/4路, 约21分钟 | 4公里 | 步行200米/150米/300米, 最快]", texts(routes.getChildAt(2)).toString());
		// only the fastest route shows its 最快 badge
		assertEquals(View.VISIBLE, routes.getChildAt(0).findViewById(R.id.outline_btn).getVisibility());
		// Rows 0 and 2 both take about 21 minutes, yet only row 0 shows the badge.
		assertEquals(View.GONE, routes.getChildAt(1).findViewById(R.id.outline_btn).getVisibility());
		assertEquals(View.GONE, routes.getChildAt(2).findViewById(R.id.outline_btn).getVisibility());
		routes.performItemClick(routes.getChildAt(1), 1, 1);
		assertTrue(result.isFinishing());
	}

	@Test
	public void searchingBeforeTheFixAsksToWait() {
		// The activity is only created, not started or resumed, when the button is pressed.
		ActivityController<OutNavigateActivity> controller = Robolectric.buildActivity(OutNavigateActivity.class).create();
		controller.get().findViewById(R.id.outnavigate_seach_btn).performClick();
		assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
		// The wait ends at once, and afterwards no intent may have been started.
		waitUntil(() -> true);
		assertNull(nextStarted(controller.get()));
	}
}
