/*
 * Checks that tapping a row of the sharing-settings list binds its platform and shows the row
 * checked, without the not-yet-authorised suffix. A second tap unbinds it, both in the saved
 * preference and in the sharing library.
 */
package com.calnotro.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.AuthorizeActivity;
import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AuthorizeActivityTest extends ScreenTestBase {

	/**
	 * Builds a new row from the adapter with no recycled view, so it shows the adapter's data at
	 * call time rather than what was drawn earlier.
	 */
	private static CheckedTextView row(ListView list, int position) {
		View view = list.getAdapter().getView(position, null, list);
		return view.findViewById(R.id.ctvName);
	}

	@Test
	public void bindsAndUnbindsAPlatform() {
		final AuthorizeActivity authorize = Robolectric.setupActivity(AuthorizeActivity.class);
		final MyPreference preference = MyPreference.getInstance(authorize);
		// Binding QQ in the preference before any row is read makes row 1 appear checked.
		preference.bindQQ(true);
		final ListView list = authorize.findViewById(R.id.authorize_listview);
		assertEquals("新浪微博（尚未授权）", row(list, 0).getText().toString());
		assertTrue(row(list, 1).isChecked());

		list.performItemClick(null, 0, 0);
		// Binding completes after the click returns, so the test waits on the preference; the
		// unbind after the next click is checked at once.
		waitUntil(preference::isBindWeibo);
		assertEquals("SinaWeibo-user", preference.getWeiboUserID());
		assertTrue(row(list, 0).isChecked());
		assertEquals("新浪微博", row(list, 0).getText().toString());

		list.performItemClick(null, 0, 0);
		assertFalse(preference.isBindWeibo());
		assertFalse(row(list, 0).isChecked());
		assertFalse(ShareSDK.getPlatform(authorize, SinaWeibo.NAME).isValid());
	}
}
