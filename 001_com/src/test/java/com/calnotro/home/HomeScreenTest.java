/*
 * Checks the home screen inside the tab shell that startHome builds. It covers the first tab, the
 * hall carousel, the weather and scrolling message loaded from the local server, and the bottom
 * bar. Every test starts the app the way its launcher does, so menu holds the shell.
 */
package com.calnotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.BGActivity;
import com.calnotro.activity.CameraSelectionActivity;
import com.calnotro.activity.DGActivity;
import com.calnotro.activity.HNBYGActivity;
import com.calnotro.activity.InformationActivity;
import com.calnotro.activity.InterMapActivity;
import com.calnotro.activity.MainActivity;
import com.calnotro.activity.MainRecapActivity;
import com.calnotro.activity.NGActivity;
import com.calnotro.activity.RelicActivity;
import com.calnotro.activity.XZGActivity;
import com.calnotro.activity.ZGActivity;
import com.daldenix.calnotro.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeScreenTest extends ScreenTestBase {

	@Test
	public void theAppStartsWithTheHomeScreenInTheFirstTab() {
		MainActivity home = startHome();
		TabHost tabs = menu.findViewById(android.R.id.tabhost);
		// The tab tag is the hosted activity's class name, so the shell opened on the home screen.
		assertEquals(MainActivity.class.getName(), tabs.getCurrentTabTag());
		assertTrue(home.findViewById(R.id.main_viewPager).isShown());
	}

	@Test
	public void theCarouselShowsTheSevenHallsAndOpensEach() {
		MainActivity home = startHome();
		// The titles and hall screens are paired by position.
		List<String> titles = Arrays.asList("东馆", "濠南别业", "南馆", "本馆概况", "新展馆", "中馆", "北馆");
		List<Class<?>> halls = Arrays.asList(DGActivity.class, HNBYGActivity.class, NGActivity.class, MainRecapActivity.class,
				XZGActivity.class, ZGActivity.class, BGActivity.class);
		for (int i = 0; i < titles.size(); i++) {
			// The title is found by its text anywhere in the window. The image sharing its parent
			// is the one that gets clicked.
			TextView title = withText(home.getWindow().getDecorView(), titles.get(i));
			ImageView image = ((android.view.View) title.getParent()).findViewById(R.id.image);
			assertTrue(titles.get(i), image.getDrawable() != null);
			image.performClick();
			// nextStarted removes the intent it returns, so each pass checks only the screen its
			// own click started.
			assertEquals(halls.get(i).getName(), nextStarted(home).getComponent().getClassName());
		}
	}

	@Test
	public void theWeatherOfTheLocatedCityAndTheScrollingMessageShow() {
		MainActivity home = startHome();
		TextView temp = home.findViewById(R.id.main_temp);
		TextView message = home.findViewById(R.id.main_hintText);
		// The temperature and message are filled only after the server answers, so the checks wait
		// until both are non-empty.
		waitUntil(() -> temp.getText().length() > 0 && message.getText().length() > 0);
		// the forecast for 南通市 that the home screen shows: "12 ~ 3℃", 晴
		assertEquals("3~12℃", temp.getText().toString());
		ImageView weather = home.findViewById(R.id.main_weather);
		// The drawable is identified by the resource it was created from: the sunny icon for 晴.
		assertEquals(R.drawable.weather_sunny, shadowOf(weather.getDrawable()).getCreatedFromResId());
		assertEquals("南通博物苑欢迎您！开放时间：每周二至周日 9:00-17:00，周一闭馆。", message.getText().toString());
	}

	@Test
	public void theBottomBarOpensItsScreens() {
		MainActivity home = startHome();
		String[] buttons = { "资讯", "导航", "AR", "文物" };
		Class<?>[] screens = { InformationActivity.class, InterMapActivity.class, CameraSelectionActivity.class, RelicActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// tapBottomButton presses the cell that holds the title, since the cells act on touch
			// rather than on click.
			tapBottomButton(home.getWindow().getDecorView(), buttons[i]);
			Intent started = nextStarted(home);
			assertEquals(buttons[i], screens[i].getName(), started.getComponent().getClassName());
		}
		android.support.v4.view.ViewPager pager = home.findViewById(R.id.main_viewPager);
		pager.setCurrentItem(0);
		tapBottomButton(home.getWindow().getDecorView(), "首页");
		// Pressing 首页 moves the pager from item 0 to item 3.
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void aBottomButtonTheGridReusesForAnotherPlaceOpensThatPlacesScreen() {
		MainActivity home = startHome();
		// The bottom bar's grid sits two parents above a button's title.
		android.widget.GridView bar = (android.widget.GridView) withText(home.getWindow().getDecorView(), "资讯").getParent().getParent();
		// the grid hands the first button's view back for the last place, as it may on a relayout
		android.view.View reused = bar.getAdapter().getView(4, bar.getChildAt(0), bar);
		press(reused);
		assertEquals(RelicActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
