/*
 * Robolectric tests for the relic home screen. After waiting for the show container, they check
 * the boutique carousel and the title that follows its selection, the four type groups over the
 * whole museum, the intents from an item tap and a more icon, and the search entry.
 */
package com.calnotro.relics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotro.activity.RelicActivity;
import com.calnotro.activity.RelicInMuseumTypeActivity;
import com.calnotro.activity.SearchActivity;
import com.calnotro.activity.WdetailActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class RelicScreenTest extends RelicsTestBase {

	@Test
	public void showsTheBoutiquesWithTheirTitlesAndTheMuseumsRelicGroups() throws Exception {
		RelicActivity relics = Robolectric.buildActivity(RelicActivity.class, new Intent()).setup().get();
		LinearLayout container = relics.findViewById(R.id.show_container);
		waitUntil(() -> container.getChildCount() > 0);
		View root = relics.findViewById(R.id.show_total);

		// the carousel: one page per boutique, its title following the page shown
		Gallery gallery = relics.findViewById(R.id.gallery);
		TextView title = relics.findViewById(R.id.title2);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("青花缠枝莲纹瓶", title.getText().toString());
		gallery.setSelection(2);
		// Idling the main looper runs the queued selection callback before the title is read.
		shadowOf(relics.getMainLooper()).idle();
		assertEquals("张謇创苑手札", title.getText().toString());

		// four product types over the whole museum
		List<GridView> groups = all(root, GridView.class);
		assertEquals(4, groups.size());
		// Position 1 of the fourth group opens relic 37.
		groups.get(3).performItemClick(null, 1, 1);
		Intent detail = nextStarted(relics);
		assertEquals(WdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("37", detail.getStringExtra("relic_id"));
		// More icon 2 carries type id "3", which is its index plus one.
		byId(root, R.id.more_icon).get(2).performClick();
		Intent more = nextStarted(relics);
		assertEquals(RelicInMuseumTypeActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("3", more.getStringExtra("sptId"));

		// Tapping the container opens the search screen.
		relics.findViewById(R.id.container).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted(relics).getComponent().getClassName());
	}
}
