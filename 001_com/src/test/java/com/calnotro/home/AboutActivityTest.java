/*
 * Checks that the about screen's name field shows the app name directly followed by its version.
 */
package com.calnotro.home;

import com.calnotro.activity.AboutActivity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calnotro.ScreenTestBase;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutActivityTest extends ScreenTestBase {

	@Test
	public void showsTheAppNameAndVersion() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("南通博物苑1.0", ((TextView) about.findViewById(R.id.about_name_tv)).getText().toString());
	}
}
