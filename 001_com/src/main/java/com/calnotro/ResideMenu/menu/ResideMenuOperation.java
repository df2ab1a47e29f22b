/*
 * Keeps one shared ResideMenu and one Handler in static fields, filled by the package-level
 * setters, so any class can drive the side menu or ask for navigation. Menu calls act on the
 * stored menu directly. Navigation calls post Messages to the stored handler, using MenuActivity's
 * what codes and the target class name as obj. setHandler must have run before any method that
 * calls getHandler(). setMenu must have run before setUserName, setUserIcon or refreshMenuItem,
 * since these use the menu without a null check.
 */
package com.calnotro.ResideMenu.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calnotro.activity.MenuActivity;

public class ResideMenuOperation {
	private static ResideMenu menu;

	public static Handler getHandler() {
		return handler;
	}

	public static ResideMenu getMenu() {
		return menu;
	}

	static void setHandler(Handler temp) {
		handler = temp;
	}

	static void setMenu(ResideMenu temp) {
		menu = temp;
	}

	private static Handler handler;

	public static void addInIgnoredView(final View v) {
		// The add runs 10 ms later on the view's queue. Because the null check happens then, a
		// menu set within that delay is still used.
		v.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (menu != null)
					menu.addIgnoredView(v);
			}
		}, 10);

	}

	public static void removeIgnoredView(View v) {
		if (menu != null)
			menu.removeIgnoredView(v);
	}

	public static void setUserName(String userName) {
		menu.setUserName(userName);
	}

	public static void setUserIcon(Bitmap bitmap) {
		menu.setUserIcon(bitmap);
	}

	public static void changeActivity(Class cl) {
		// Handler codes sent from this class are MenuActivity's WHATE_ codes. The handler passed to
		// setHandler must read the same values.
		Message message = new Message();
		// The receiver gets the class name as a String, not the Class object, so it must resolve
		// the activity by name.
		message.obj = cl.getName();
		message.what = MenuActivity.WHATE_OPENACTIVITY;
		getHandler().sendMessage(message);
	}

	public static void back() {
		getHandler().sendEmptyMessage(MenuActivity.WHATE_BACK);
	}

	public static void closeMenu() {
		if (menu != null)
			menu.closeMenu();
	}

	public static void openMenu() {
		getHandler().sendEmptyMessage(MenuActivity.WHATE_OPENMENU);
	}

	public static void refreshMenuItem() {
		menu.showMenuDelay();
	}
	
	public static void changeActivityAddBundle(Class cl, Bundle bundle) {
		Message message = new Message();
		message.obj = cl.getName();
		message.what = MenuActivity.WHATE_OPENACTIVITY_WITH_BUNDLE;
		// The bundle travels in the message data while obj still carries the class name, so the
		// handler reads both.
		message.setData(bundle);
		getHandler().sendMessage(message);
	}

	public static void closeActivity() {
		Message message = new Message();
		message.what = MenuActivity.WHATE_CLOSE_APP;
		getHandler().sendMessage(message);
	}
}
