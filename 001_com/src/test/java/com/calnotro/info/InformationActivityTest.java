/*
 * Opens the information screen and checks its notice text and its auto-scrolling gallery of museum
 * activities with page dots. Picking a gallery item must open the detail page with that activity's
 * title and text.
 */
package com.calnotro.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.InformDetailActivity;
import com.calnotro.activity.InformationActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InformationActivityTest extends ScreenTestBase {

	@Test
	public void showsTheNoticeAndTheActivitiesAndOpensOne() {
		ActivityController<InformationActivity> screen = Robolectric.buildActivity(InformationActivity.class).setup();
		InformationActivity information = screen.get();
		assertTrue(((TextView) information.findViewById(R.id.inform_cgxz_tv)).getText().toString().contains("服务热线"));
		final Gallery gallery = information.findViewById(R.id.information_gallery);
		// The gallery's adapter arrives after loading, so the count is read only once the adapter
		// is set and not empty.
		waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
		// three activities of museum 1, each shown three times over
		assertEquals(9, gallery.getAdapter().getCount());
		// it scrolls by itself (in one step: the test's clock stands still while a fling runs), and the page dots follow
		gallery.setAnimationDuration(0);
		final int first = gallery.getSelectedItemPosition();
		// A changed selection shows that the gallery moved without any touch.
		waitUntil(() -> gallery.getSelectedItemPosition() != first);
		assertNotNull(((ImageView) information.findViewById(R.id.information_imgtag)).getDrawable());

		// With three activities repeated to nine items, position 4 gives 4 / 3 = 1 and 4 % 3 = 1.
		// It therefore lands on the second activity whether the copies follow one another or each
		// activity repeats in a block.
		gallery.performItemClick(null, 4, 4);
		Intent intent = nextStarted(information);
		assertEquals(InformDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail page is built from the captured intent, so it reads the extras that the
		// gallery item put in.
		InformDetailActivity detail = Robolectric.buildActivity(InformDetailActivity.class, intent).setup().get();
		assertEquals("青少年文物知识讲座", ((TextView) detail.findViewById(R.id.inform_detail_title)).getText().toString());
		assertEquals("面向中小学生的文物知识讲座，每周六上午在新展馆报告厅举行。",
				((TextView) detail.findViewById(R.id.inform_detail_content)).getText().toString());
		// its gallery stops scrolling
		screen.pause().stop().destroy();
	}
}
