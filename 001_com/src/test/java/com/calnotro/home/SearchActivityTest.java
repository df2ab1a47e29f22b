/*
 * Checks the search screen's code entry. A code that is too short is refused with a toast and the
 * screen stays. A four-character code entered with the keyboard's Done key finishes the screen,
 * starts the relic detail after a short delay and closes the side menu.
 */
package com.calnotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.ScreenTestBase;
import com.calnotro.activity.SearchActivity;
import com.calnotro.activity.WdetailActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class SearchActivityTest extends ScreenTestBase {

	@Test
	public void aCodeOfFourCharactersOpensTheRelicAndAShorterOneIsRefused() {
		startHome();
		// The side menu is opened first so that its closing can be seen afterwards.
		ResideMenuOperation.getMenu().openMenu();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText input = search.findViewById(R.id.search_input);
		input.setText("10");
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("输入的编码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());

		// The surrounding spaces are trimmed, so " 1001 " is read as the four-character code 1001.
		input.setText(" 1001 ");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(search.isFinishing());
		// The detail screen starts only after a delay; idling 200 ms of main looper time lets it
		// start.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Intent detail = nextStarted(search);
		assertEquals(WdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("relic_code"));
		// Another 300 ms lets the menu finish closing. Afterwards no second screen has been
		// started.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertFalse(ResideMenuOperation.getMenu().isOpened());
		assertNull(nextStarted(search));
	}
}
