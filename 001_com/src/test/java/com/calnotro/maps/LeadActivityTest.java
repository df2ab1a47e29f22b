/*
 * Checks the floor guide: a grid of floors switches the map between floor images and shows only
 * that floor's hall markers. It reuses the park map test's helpers to read tiles and labels.
 */
package com.calnotro.maps;

import static com.calnotro.maps.InterMapActivityTest.markerNames;
import static com.calnotro.maps.InterMapActivityTest.shownFiles;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.LeadActivity;
import com.daldenix.calnotro.R;
import com.jalralio.mapview.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class LeadActivityTest extends ScreenTestBase {

	@Test
	public void floorGridSwitchesBetweenTheFloorMapsAndTheirHalls() {
		LeadActivity activity = Robolectric.buildActivity(LeadActivity.class).setup().get();
		MapView map = activity.findViewById(R.id.lead_mapView);
		GridView floors = activity.findViewById(R.id.lead_gridRoom);
		// Each floor cell yields two texts, its code and its name.
		assertEquals("[1F, 一层, 2F, 二层]", texts(floors).toString());
		waitUntil(() -> shownFiles(map).contains("map_2.jpg"));
		assertEquals(Arrays.asList("江海古韵1厅", "江海古韵2厅", "巨鲸天韵", "馆珍遗韵"), markerNames(map));

		floors.performItemClick(floors.getChildAt(1), 1, 1);
		waitUntil(() -> shownFiles(map).contains("map_3.jpg"));
		// singletonList proves that the previous floor's image is gone, not just that the new one
		// appeared.
		assertEquals(Collections.singletonList("map_3.jpg"), shownFiles(map));
		assertEquals(Collections.singletonList("巨鲸天韵"), markerNames(map));

		floors.performItemClick(floors.getChildAt(0), 0, 0);
		waitUntil(() -> shownFiles(map).contains("map_2.jpg"));
		assertEquals(Collections.singletonList("map_2.jpg"), shownFiles(map));
		assertEquals(4, markerNames(map).size());
	}
}
