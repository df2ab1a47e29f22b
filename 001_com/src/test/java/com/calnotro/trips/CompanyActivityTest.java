/*
 * Checks the trip list on an XListView against the test server. It covers paging ten trips at a
 * time, the pull-down header, opening a trip's detail, joining from a row, and the bottom buttons
 * with and without login. It also covers refreshing after a trip is deleted on the server. The
 * list's count includes one header and one footer row, hence the minus 2 in each trip count. Two
 * bottom buttons send the screen they open to a handler that the test installs through
 * ResideMenuOperation's private static setHandler and then clears.
 */
package com.calnotro.trips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.activity.AddActivity;
import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.CompanyDetailActivity;
import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.MycpMainActivity;
import com.calnotro.activity.MyJoinMainActivity;
import com.calnotro.activity.PopupActivity;
import com.calnotro.view.XListView;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CompanyActivityTest extends TripsTestBase {

	@Test
	public void listsTenTripsAPageAndTheNextPageOnLoadMore() {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "周末结伴逛博物苑") != null);
		// count - 2 removes the header and footer rows, leaving the 10 trips of page one.
		assertEquals(10, list.getCount() - 2);
		// count reads a row's join count, which shows 0 for a trip nobody has joined.
		assertEquals("2", count(list, "风筝博物馆"));
		assertEquals("0", count(list, "珠算博物馆"));
		TextView footer = company.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("查看更多", footer.getText().toString());
		// Clicking the footer loads page two; 12 trips in total means it is the last page, and the
		// footer then says there are no more.
		company.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> row(list, "狼山一日游") != null);
		assertEquals(12, list.getCount() - 2);
		assertEquals("没有更多了", footer.getText().toString());
		// the last page is in: a further load-more starts no loading
		company.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("没有更多了", footer.getText().toString());
	}

	@Test
	public void thePullDownHeaderShowsOnlyWhileTheListIsPulledAndRefreshing() {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "周末结伴逛博物苑") != null);
		// Child 0 is the pull-down header, which has zero height when idle.
		View header = list.getChildAt(0);
		assertEquals(0, header.getHeight());

		// a finger pulls 300 px down from the top of the list: the header follows it at 1/1.8
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		// A 300 px drag at 1/1.8 gives 166.67, which becomes 166 px of header height.
		waitUntil(() -> header.getHeight() == 166);
		assertEquals("松开刷新数据", ((TextView) company.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		// let go: the header stays at its own height while the list refreshes, then closes
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		// After release, the header settles at the height of its content while refreshing and then
		// shrinks back to 0.
		int headerHeight = company.findViewById(R.id.xlistview_header_content).getHeight();
		waitUntil(() -> header.getHeight() == headerHeight);
		waitUntil(() -> header.getHeight() == 0);
	}

	@Test
	public void aRowOpensItsDetailAndTheButtonsOpenTheirScreensOnceLoggedIn() throws Exception {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "珠算博物馆") != null);
		clickRow(list, "珠算博物馆");
		IntentForResult detail = shadowOf(company).getNextStartedActivityForResult();
		assertEquals(CompanyDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		// tId is passed as a String; position 2 is the trip's index among the trips.
		assertEquals("10", detail.intent.getStringExtra("tId"));
		assertEquals(2, detail.intent.getIntExtra("position", -1));

		logIn(company, "1", "wang");
		row(list, "珠算博物馆").findViewById(R.id.wl_item_add).performClick();
		IntentForResult add = shadowOf(company).getNextStartedActivityForResult();
		assertEquals(AddActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals("10", add.intent.getStringExtra("tId"));
		// joined: the row's count, shown as 0 while nobody has joined, goes up by one
		shadowOf(company).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("position", 2));
		waitUntil(() -> count(list, "珠算博物馆").equals("1"));

		tapBottomButton(company.getWindow().getDecorView(), "发起结伴");
		assertEquals(PopupActivity.class.getName(), shadowOf(company).getNextStartedActivityForResult().intent.getComponent().getClassName());
		List<Object> opened = new ArrayList<Object>();
		// The method is invoked with a null receiver, so it is static; the main-looper handler
		// collects each message's obj.
		Method setHandler = ResideMenuOperation.class.getDeclaredMethod("setHandler", Handler.class);
		setHandler.setAccessible(true);
		setHandler.invoke(null, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				opened.add(msg.obj);
			}
		});
		tapBottomButton(company.getWindow().getDecorView(), "我的结伴");
		tapBottomButton(company.getWindow().getDecorView(), "我的参与");
		waitUntil(() -> opened.size() == 2);
		// Because the handler is static state, it is cleared so that later tests do not report
		// into this list.
		setHandler.invoke(null, (Handler) null);
		assertEquals(MycpMainActivity.class.getName(), opened.get(0));
		assertEquals(MyJoinMainActivity.class.getName(), opened.get(1));
	}

	@Test
	public void loggedOutTheAddAndBottomButtonsOpenTheLogin() {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		XListView list = company.findViewById(R.id.xListView);
		waitUntil(() -> row(list, "珠算博物馆") != null);
		row(list, "珠算博物馆").findViewById(R.id.wl_item_add).performClick();
		assertEquals("您还没有登录！请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(company).getComponent().getClassName());
		// Each of the three bottom buttons starts the login screen while nobody is logged in.
		for (String button : new String[] { "我的结伴", "发起结伴", "我的参与" }) {
			tapBottomButton(company.getWindow().getDecorView(), button);
			assertEquals(LoginActivity.class.getName(), nextStarted(company).getComponent().getClassName());
		}
	}

	/**
	 * The short h480dp screen makes the list scroll, so a scroll position can be kept or lost.
	 */
	@Test
	@Config(qualifiers = "w360dp-h480dp")
	public void loadMoreKeepsTheListWhereItWasAndPullingItDownFetchesTheTripsAgain() throws Exception {
		CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class).setup().get();
		XListView list = company.findViewById(R.id.xListView);
		// With the header at position 0 and trips at 1 to 10, count - 2 selects the last trip of
		// page one.
		waitUntil(() -> list.getCount() - 2 == 10);
		// at the last trip of the first page, the user loads the next page below it
		list.setSelection(list.getCount() - 2);
		waitUntil(() -> list.getFirstVisiblePosition() > 0);
		int first = list.getFirstVisiblePosition();
		company.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil(() -> list.getCount() - 2 == 12);
		// Loading page two must not move the first visible row.
		assertEquals(first, list.getFirstVisiblePosition());

		// a trip deleted meanwhile leaves the list when the user pulls it down
		removeOnServer("togethers", "name", "周末结伴逛博物苑");
		list.setSelection(0);
		waitUntil(() -> list.getFirstVisiblePosition() == 0);
		// The pull-down refresh refetches only page one: the deleted trip is gone, the next trip
		// moves into the page, and the list holds 10 trips again.
		pullDown(list);
		waitUntil(() -> row(list, "周末结伴逛博物苑") == null && row(list, "恐龙化石看一看") != null);
		assertEquals(10, list.getCount() - 2);
	}
}
