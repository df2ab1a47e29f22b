/*
 * Drives the home screen's side menu through Robolectric and checks what its entries do: the
 * screen each one opens, the top bar of a page it leads to, the dialog, toast and cache clearing
 * of the other entries, and how the back key closes the menu before exiting. openMenu and tap are
 * the shared steps: a test opens the menu from the home activity, taps an entry by its label and
 * lets the main looper run before asserting. Started intents are read from the inherited menu
 * activity with nextStarted.
 */
package com.calnotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenu;
import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.ScreenTestBase;
import com.calnotro.activity.AboutActivity;
import com.calnotro.activity.AuthorizeActivity;
import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.FeedbackActivity;
import com.calnotro.activity.MainActivity;
import com.calnotro.activity.MessageWallActivity;
import com.calnotro.activity.MuseumPicturesActivity;
import com.calnotro.activity.SearchActivity;
import com.calnotro.activity.TravelActivity;
import com.calnotro.view.CustomDialog;
import com.daldenix.calnotro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class SideMenuTest extends ScreenTestBase {

	/**
	 * Clicks the home screen's menu button, then runs 300 ms of main-looper time so the opening
	 * has finished before the menu is asserted open; a caller therefore always gets an open menu
	 * or fails here.
	 */
	private ResideMenu openMenu(MainActivity home) {
		home.findViewById(R.id.main_menu).performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		ResideMenu resideMenu = ResideMenuOperation.getMenu();
		assertTrue(resideMenu.isOpened());
		return resideMenu;
	}

	/**
	 * Finds the label by its text and climbs its parents to the nearest view with a click
	 * listener, because the label itself need not be the clickable row; some ancestor must have
	 * one. The 300 ms of looper time afterwards let the entry's action and any menu movement run.
	 */
	private void tap(ResideMenu resideMenu, String item) {
		View view = withText(resideMenu, item);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	@Test
	public void eachItemOpensItsScreen() {
		MainActivity home = startHome();
		// items and screens are parallel arrays: entry i must start screens[i], so both must keep
		// the same order and length.
		String[] items = { "文物", "博物苑风景", "结伴出游", "游记", "留言板", "分享设置", "意见反馈", "关于我们" };
		Class<?>[] screens = { SearchActivity.class, MuseumPicturesActivity.class, CompanyActivity.class, TravelActivity.class,
				MessageWallActivity.class, AuthorizeActivity.class, FeedbackActivity.class, AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			// The menu is opened again on each pass, so every entry is tapped from an open menu;
			// the entry's label is the assertion message, so a failure names the entry.
			tap(openMenu(home), items[i]);
			assertEquals(items[i], screens[i].getName(), nextStarted(menu).getComponent().getClassName());
		}
	}

	@Test
	public void theTopBarSpansTheWindowWithItsTitleCentred() {
		tap(openMenu(startHome()), "关于我们");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(menu)).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The title's parent is taken as the top bar.
		View bar = (View) about.findViewById(R.id.title).getParent();
		View window = about.getWindow().getDecorView();
		assertEquals(window.getWidth(), bar.getWidth());
		assertEquals(about.getResources().getDimensionPixelSize(R.dimen.top_height), bar.getHeight());
		TextView title = about.findViewById(R.id.title);
		assertEquals("关于我们", title.getText().toString());
		// The title's midpoint must equal half the window width, both with integer division; for a
		// 480 px window a title spanning 200 to 280 gives (200 + 280) / 2 = 240, which passes.
		assertEquals(window.getWidth() / 2, (title.getLeft() + title.getRight()) / 2);
		assertEquals(0, about.findViewById(R.id.back).getLeft());
	}

	@Test
	public void weChatCacheBackAndExit() {
		MainActivity home = startHome();
		ResideMenu resideMenu = openMenu(home);
		tap(resideMenu, "微信关注");
		// This entry shows a dialog instead of opening a screen; the dialog is dismissed so the
		// next tap reaches the menu.
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("亲，您还没有安装微信哟！"));
		dialog.dismiss();

		// A 4×4 bitmap under a known key gives the cache entry something to remove; the wait is
		// needed because the removal finishes after the tap returns.
		ImageLoader.getInstance().getMemoryCache().put("picture", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		tap(resideMenu, "清除缓存");
		waitUntil(() -> ImageLoader.getInstance().getMemoryCache().get("picture") == null);
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

		tap(resideMenu, "返回");
		assertFalse(resideMenu.isOpened());

		// System.exit would end the test JVM, so a security manager turns it into a
		// SecurityException carrying the status. checkPermission is left empty so every other
		// check passes, including putting the old manager back.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			tap(openMenu(home), "退出");
			// Reached only if the tap returned without calling exit; an AssertionError is not
			// caught by the handler below.
			throw new AssertionError("退出 did not end the app");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Restores the previous manager even when an assertion fails, so later tests can exit
			// normally.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void theBackKeyClosesTheMenuThenTwoPressesExit() {
		MainActivity home = startHome();
		ResideMenu resideMenu = openMenu(home);
		// The same ACTION_UP event is sent three times. The first press closes the menu, the
		// second only shows the toast, and the third finishes the activity.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		menu.dispatchKeyEvent(back);
		assertFalse(resideMenu.isOpened());
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(back);
		ShadowLooper.idleMainLooper();
		assertEquals("再按一次退出示例应用", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(back);
		ShadowLooper.idleMainLooper();
		assertTrue(menu.isFinishing());
	}
}
