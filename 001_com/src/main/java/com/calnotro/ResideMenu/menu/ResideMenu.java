/*
 * Builds a side menu that lies beneath an activity's own content. attachToActivity moves the
 * window's first decor child into this FrameLayout, on top of the panel inflated in the
 * constructor. Opening slides that content right and shrinks it to uncover the menu, and closing
 * puts it back. The touch interceptor closes the menu on a tap over the shifted content, and opens
 * it on a rightward swipe when dragging is enabled. reloadMenu re-adds the item views and reads
 * the login state, which decides where a tap on the user header leads.
 */
package com.calnotro.ResideMenu.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.PersonalActivity;
import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单：菜单面板在下，activity的内容在上；打开时内容缩小并右移，露出菜单。
 */
public class ResideMenu extends FrameLayout {
	/**
	 * Scale of the content while the menu is open. The left-edge pivot set in animateContent keeps
	 * the content anchored at its translation.
	 */
	private static final float SCALE = 0.7f;
	/**
	 * Milliseconds for each open or close animation, also reused as the delay in showMenuDelay.
	 */
	private static final int DURATION = 250;

	public ImageView iv_userIcon;
	private TextView tv_userName;
	private LinearLayout layout_menu;
	private LinearLayout layout_setting;
	private View content;
	private Activity activity;
	/**
	 * The setters replace these lists rather than copy them, and reloadMenu adds these same item
	 * views to the layouts.
	 */
	private List<ResideMenuItem> menuItems = new ArrayList<ResideMenuItem>();
	private List<ResideMenuItem> settingItems = new ArrayList<ResideMenuItem>();
	/**
	 * Only checked at ACTION_DOWN; a gesture starting inside any of these views never opens the
	 * menu.
	 */
	private List<View> ignoredViews = new ArrayList<View>();
	/**
	 * Set before the animation starts, so it already holds the target state while duringAnimation
	 * is true.
	 */
	private boolean opened = false;
	private boolean duringAnimation = false;
	private boolean dragOpenMenu = false;
	private boolean login = false;
	private float downX;
	private float downY;
	private boolean dragging = false;

	/**
	 * attachToActivity must follow before openMenu or closeMenu, since animateContent uses
	 * content, which is null until then. Also registers this instance with ResideMenuOperation.
	 */
	public ResideMenu(Activity context) {
		super(context);
		this.activity = context;
		LayoutInflater.from(context).inflate(R.layout.frag_menu_panel, this);
		iv_userIcon = (ImageView) findViewById(R.id.menu_userIcon);
		tv_userName = (TextView) findViewById(R.id.menu_userName);
		layout_menu = (LinearLayout) findViewById(R.id.menu_layout);
		layout_setting = (LinearLayout) findViewById(R.id.menu_setting);
		// 点击头像或名字：已登录进入个人中心，否则进入登录
		View.OnClickListener userListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// login is read at click time, so later setLoginBtn or reloadMenu calls change the
				// target without re-registering the listener.
				activity.startActivity(new Intent(activity, login ? PersonalActivity.class : LoginActivity.class));
				closeMenu();
			}
		};
		iv_userIcon.setOnClickListener(userListener);
		tv_userName.setOnClickListener(userListener);
		ResideMenuOperation.setMenu(this);
	}

	/**
	 * 把activity的内容放到菜单上面
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		// Index 0 is the slot the content just left, so the decor's child order is unchanged.
		decor.addView(this, 0);
	}

	public void setMenuItems(List<ResideMenuItem> menuItems) {
		this.menuItems = menuItems;
		reloadMenu();
	}

	public void setSettingItem(List<ResideMenuItem> settingItems) {
		this.settingItems = settingItems;
		reloadMenu();
	}

	/**
	 * 重新放入菜单项，并按登录状态显示用户
	 */
	public void reloadMenu() {
		// Clearing first matters because setMenuItems and setSettingItem both reload; re-adding a
		// view that still has a parent would throw.
		layout_menu.removeAllViews();
		for (ResideMenuItem item : menuItems) {
			layout_menu.addView(item);
		}
		layout_setting.removeAllViews();
		for (ResideMenuItem item : settingItems) {
			layout_setting.addView(item);
		}
		MyPreference preference = MyPreference.getInstance(activity);
		// Only the logged-in branch sets name and icon; otherwise the icon is left as it was and
		// setLoginBtn replaces the name with the login label.
		if (Utils.isUersId(activity)) {
			setUserName(preference.getLoginName());
			Utils.displayInUserList(activity, iv_userIcon, preference.getUserHead());
			setLoginBtn(true);
		} else {
			setLoginBtn(false);
		}
	}

	public void setHandler(Handler handler) {
		ResideMenuOperation.setHandler(handler);
	}

	public void setUserName(String name) {
		tv_userName.setText(name);
	}

	public void setUserIcon(Bitmap bitmap) {
		// A null bitmap falls back to the default avatar drawable.
		if (bitmap == null) {
			iv_userIcon.setImageResource(R.drawable.tx_tb);
		} else {
			iv_userIcon.setImageBitmap(bitmap);
		}
	}

	/**
	 * true：已登录，点击头像进入个人中心；false：显示登录按钮
	 */
	public void setLoginBtn(boolean login) {
		this.login = login;
		// When logged in, the name stays whatever setUserName last set; reloadMenu calls
		// setUserName before this.
		if (!login) {
			tv_userName.setText("登录");
		}
	}

	public void setDragOpenMenu(boolean dragOpenMenu) {
		this.dragOpenMenu = dragOpenMenu;
	}

	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	public void removeIgnoredView(View v) {
		ignoredViews.remove(v);
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isDuringAnimation() {
		return duringAnimation;
	}

	public void openMenu() {
		opened = true;
		// Shifts the content by 60% of this view's width, e.g. 648 px on a 1080 px wide view,
		// while scaling it to 0.7.
		animateContent(getWidth() * 0.6f, SCALE);
	}

	public void closeMenu() {
		opened = false;
		animateContent(0, 1f);
	}

	// 返回：稍后收起菜单
	public void showMenuDelay() {
		// Despite the name, this closes the menu after one animation duration.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				closeMenu();
			}
		}, DURATION);
	}

	private void animateContent(float x, float scale) {
		duringAnimation = true;
		// A pivot at the left edge and vertical centre keeps the left edge at translationX and
		// shrinks the content evenly at top and bottom.
		content.setPivotX(0);
		content.setPivotY(content.getHeight() / 2f);
		content.animate().translationX(x).scaleX(scale).scaleY(scale).setDuration(DURATION)
				.withEndAction(new Runnable() {

					@Override
					public void run() {
						duringAnimation = false;
					}
				});
	}

	/**
	 * 菜单打开时，点在内容上收起菜单；菜单关闭且允许拖出时，向右滑动打开菜单。返回true表示事件已处理。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (opened) {
			// getX includes translationX. With the menu open at 648 px, a touch at x=700 is on the
			// content and closes it.
			if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > content.getX()) {
				closeMenu();
				return true;
			}
			// Later events over the content are swallowed unless an animation is running; touches
			// left of the content reach the menu items.
			return ev.getX() > content.getX() && !duringAnimation;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Decided once per gesture: if dragging is off or the touch starts in an ignored view,
			// the whole gesture goes to the children.
			dragging = dragOpenMenu && !isInIgnoredView(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Needs horizontal travel beyond a quarter of the width and beyond the vertical
			// travel. On a 1080 px view dx must exceed 270, and dx 300 with dy 320 does not open.
			if (dragging && dx > getWidth() / 4f && dx > Math.abs(ev.getY() - downY)) {
				// Reset so the remaining moves of the same gesture cannot call openMenu again.
				dragging = false;
				openMenu();
				return true;
			}
			break;
		}
		return false;
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			// getGlobalVisibleRect yields window coordinates, which are compared with the event's
			// coordinates relative to this view.
			v.getGlobalVisibleRect(rect);
			if (rect.contains((int) ev.getX(), (int) ev.getY())) {
				return true;
			}
		}
		return false;
	}
}
