package com.calnotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.MainActivity;
import com.calnotro.activity.MenuActivity;
import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;

import cn.sharesdk.onekeyshare.ShareActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import museumserver.MuseumServer;

/**
 * Base of the screen tests: the local server with fresh data, and a way to let the main looper
 * run until the server's answer is on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	protected MuseumServer server;
	/** The shell, once startHome ran. */
	protected MenuActivity menu;

	@Before
	public void startServer() throws Exception {
		server = MuseumServer.start();
		// the app keeps its preferences in a singleton: each test starts with a new application
		Field preference = MyPreference.class.getDeclaredField("preference");
		preference.setAccessible(true);
		preference.set(null, null);
	}

	/**
	 * Starts the app as its launcher does: MenuActivity, then the home screen of its first tab.
	 * Robolectric's TabHost only records each tab's intent, so the first tab's intent is started
	 * here, as the TabHost would.
	 */
	protected MainActivity startHome() {
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		TabHost tabs = menu.findViewById(android.R.id.tabhost);
		Intent first = shadowOf(shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent();
		return Robolectric.buildActivity(MainActivity.class, first).setup().get();
	}

	/** Runs the main looper (and its clock) until the condition holds, for up to ten seconds. */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs a user in, as the login screen leaves it. */
	protected void logIn(Activity activity, String userId, String name) {
		MyPreference preference = MyPreference.getInstance(activity);
		preference.SetUserID(userId);
		preference.SetLogin(true);
		preference.SetLoginName(name);
		preference.setUserName(name);
	}

	/** Opens the login screen from the side menu's user header, as the user taps it. */
	protected LoginActivity openLogin() {
		ResideMenuOperation.getMenu().findViewById(R.id.menu_userName).performClick();
		return Robolectric.buildActivity(LoginActivity.class, nextStarted(menu)).setup().get();
	}

	/** Signs in as a user would, after startHome: the side menu's user header, then QQ登录. */
	protected void signIn() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.login_qq_layout).performClick();
		waitUntil(login::isFinishing);
	}

	/** The share screen that activity opened last. */
	protected static ShareActivity shareScreen(Activity activity) {
		return Robolectric.buildActivity(ShareActivity.class, nextStarted(activity)).setup().get();
	}

	/** The first TextView under view that shows text, or null. */
	protected static TextView withText(View view, String text) {
		return withText(view, text, View.NO_ID);
	}

	/** The first TextView under view that shows text and has that id (any, for NO_ID), or null. */
	private static TextView withText(View view, String text, int id) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && (id == View.NO_ID || view.getId() == id)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) view).getChildAt(i), text, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger down and up on the view, for views that act on the touch itself. */
	protected static void press(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Presses the bottom-bar button with that title. */
	protected static void tapBottomButton(View root, String title) {
		press((View) withText(root, title, R.id.text).getParent());
	}

	/** The texts of every TextView under view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The activity that activity started last, as an intent. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
