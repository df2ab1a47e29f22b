/*
 * Checks the park map screen: its base image and markers load, a marker opens that place's
 * panorama, the bottom bar's buttons work, and pausing removes the map's tiles until it resumes.
 * shownFiles and markerNames read the MapView's children, and the floor-map test uses them as
 * well.
 */
package com.calnotro.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.InterMapActivity;
import com.calnotro.activity.OutNavigateActivity;
import com.calnotro.activity.PanaromaActivity;
import com.daldenix.calnotro.R;
import com.jalralio.mapview.MapView;
import com.jalralio.mapview.tiles.MapTile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterMapActivityTest extends ScreenTestBase {

	/** The files the map shows (its downsample and its tiles that decoded). */
	static List<String> shownFiles(MapView map) {
		// Child 0 of the map holds one view per shown tile, each tagged with its MapTile, so their
		// file names list what is drawn.
		List<String> out = new ArrayList<String>();
		ViewGroup tiles = (ViewGroup) map.getChildAt(0);
		for (int i = 0; i < tiles.getChildCount(); i++) {
			out.add(((MapTile) tiles.getChildAt(i).getTag()).getFileName());
		}
		return out;
	}

	/** The labels of the map's markers, in order. */
	static List<String> markerNames(MapView map) {
		List<String> out = new ArrayList<String>();
		// Markers are the map's children from index 1 onward, since child 0 is the tile layer;
		// their texts are collected in child order.
		for (int i = 1; i < map.getChildCount(); i++) {
			out.addAll(texts(map.getChildAt(i)));
		}
		return out;
	}

	@Test
	public void parkMapShowsItsPlacesOpensTheirPanoramasAndTheBottomBarWorks() {
		InterMapActivity activity = Robolectric.buildActivity(InterMapActivity.class).setup().get();
		MapView map = activity.findViewById(R.id.map_mapView);
		waitUntil(() -> shownFiles(map).contains("map/partten.jpg"));
		List<String> names = markerNames(map);
		assertEquals(8, names.size());
		assertTrue(names.containsAll(Arrays.asList("美人石", "濠南别业", "中馆南馆", "新展馆", "南门")));

		// Adding 1 to the label's index skips the tile layer at child 0.
		map.getChildAt(1 + names.indexOf("新展馆")).performClick();
		Intent panorama = nextStarted(activity);
		assertEquals(PanaromaActivity.class.getName(), panorama.getComponent().getClassName());
		// The panorama receives the place's position id and its name as the title.
		assertEquals(2, panorama.getIntExtra("position_id", 0));
		assertEquals("新展馆", panorama.getStringExtra("extras_title"));

		// The bottom bar is the third child of map_total; its three buttons sit at indexes 0, 1
		// and 2 in the order the texts show.
		ViewGroup bottom = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.map_total)).getChildAt(2);
		assertEquals("[苑内导航, 首页, 苑外导航]", texts(bottom).toString());
		press(bottom.getChildAt(2));
		assertEquals(OutNavigateActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		press(bottom.getChildAt(1));
		// The middle button returns home by finishing this screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pausingDropsTheMapAndResumingShowsItAgain() {
		ActivityController<InterMapActivity> controller = Robolectric.buildActivity(InterMapActivity.class).setup();
		MapView map = controller.get().findViewById(R.id.map_mapView);
		waitUntil(() -> shownFiles(map).contains("map/partten.jpg"));
		controller.pause();
		// Pausing removes every tile view; the markers are counted again only after resume.
		assertTrue(shownFiles(map).isEmpty());
		controller.resume();
		waitUntil(() -> shownFiles(map).contains("map/partten.jpg"));
		assertEquals(8, markerNames(map).size());
	}
}
