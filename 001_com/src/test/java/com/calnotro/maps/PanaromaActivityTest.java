/*
 * Robolectric tests for the panorama screen and its building-to-panorama mapping. One test starts
 * the screen with a place id and a title. It then checks that the title is the screen's only text
 * and that the first image of the second child of panaroma_total shows the bundled panorama for
 * that id. The other test pins three building ids to their panorama ids.
 */
package com.calnotro.maps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.PanaromaActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PanaromaActivityTest extends ScreenTestBase {

	@Test
	public void showsThePlacesPanoramaUnderItsTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanaromaActivity.class);
		intent.putExtra("position_id", 3);
		intent.putExtra("extras_title", "濠南别业");
		PanaromaActivity activity = Robolectric.buildActivity(PanaromaActivity.class, intent).setup().get();
		ViewGroup total = activity.findViewById(R.id.panaroma_total);
		// The list form "[濠南别业]" means the title is the only text found anywhere under
		// panaroma_total.
		assertEquals("[濠南别业]", texts(total).toString());
		ImageView image = (ImageView) ((ViewGroup) total.getChildAt(1)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		Bitmap map3 = BitmapFactory.decodeResource(activity.getResources(), R.raw.map3);
		// A single pixel at (10, 10) is compared, not the whole bitmap. Position id 3 must have
		// brought up the map3 raw resource.
		assertEquals(map3.getPixel(10, 10), shown.getPixel(10, 10));
	}

	@Test
	public void buildingPagesOpenThePanoramaOfTheirPlace() {
		// 南馆 and 中馆 are seen from 中馆南馆 (7), 濠南别业 is 3, 新展馆 is 2, as on the park map
		assertEquals(7, PanaromaActivity.turnBidToPanId("1"));
		assertEquals(3, PanaromaActivity.turnBidToPanId("5"));
		assertEquals(2, PanaromaActivity.turnBidToPanId("6"));
	}
}
