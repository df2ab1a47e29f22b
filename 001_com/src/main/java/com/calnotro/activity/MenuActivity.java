/*
 * Hosts many child activities as tabs of one TabHost inside an ActivityGroup, with a ResideMenu
 * side menu laid over them. onCreate fills the menu item lists, registers one tab per tabData
 * entry with the class name as its tag and an Intent saved in intents, then attaches the menu;
 * loadData reloads the menu and gives it handler, again on every resume. Navigation runs through
 * messages to handler: open the menu, start the tagged activity (optionally with new extras), step
 * back through menuStack or exit after a second back press, or finish. Touches reach the menu
 * before the tabs, and back key releases close the menu or call ResideMenuOperation.back().
 */
package com.calnotro.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.calnotro.ResideMenu.menu.ResideMenu;
import com.calnotro.ResideMenu.menu.ResideMenuItem;
import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.squareup.picasso.Picasso;
import com.daldenix.calnotro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class MenuActivity extends ActivityGroup implements View.OnClickListener {
	private MenuActivity context;
	TabHost tabHost;
	private LocalActivityManager manager;
	/**
	 * Maps each tab tag, the child activity's fully qualified class name, to the Intent its tab
	 * was built with; the handler looks Intents up here, so a tag not registered by initTab yields
	 * null.
	 */
	private HashMap<String, Intent> intents = new HashMap<String, Intent>();
	List<ResideMenuItem> menuItems = new ArrayList<ResideMenuItem>();
	List<ResideMenuItem> settingItems = new ArrayList<ResideMenuItem>();
	private ResideMenu resideMenu;

	/**
	 * Values of msg.what read by handler; the two open codes expect the target tag String in
	 * msg.obj.
	 */
	public final static int WHATE_OPENMENU = 1;
	public final static int WHATE_OPENACTIVITY = 2;
	public final static int WHATE_BACK = 3;
	public final static int WHATE_OPENACTIVITY_WITH_BUNDLE = 4;
	public final static int WHATE_CLOSE_APP = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_menu);
		context = this;
		// 获得所有的ActivityGroup
		manager = getLocalActivityManager();
		// Order matters: the item lists must be filled before setUpMenu hands them to the menu,
		// and resideMenu must exist before loadData calls setHandler on it.
		initMenuItemData();// 初始化menu数据
		initTab();// 初始化tabhost
		setUpMenu(); // 初始化menu
		// 加载相关数据
		loadData();
	}

	// 加载存储的数据
	public void loadData() {
		if (resideMenu != null) {
			resideMenu.reloadMenu();
		}
		// handler is set by its field initializer, so this branch runs on every call and needs
		// resideMenu already built by setUpMenu.
		if (handler != null) {
			resideMenu.setHandler(handler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	// 刷新当前视图
	private void refresh(View view) {
		view.setFocusable(true);
		view.requestFocus();
		view.setFocusableInTouchMode(true);
	}

	// tabhost中的activity
	private TabHostInfo[] tabData = new TabHostInfo[] {
			new TabHostInfo(MainActivity.class, false),//主页
			new TabHostInfo(RelicActivity.class, false),// 文物列表
			new TabHostInfo(InformationActivity.class, false),// 资讯首页
			new TabHostInfo(OutNavigateActivity.class, true), // 返回首页
			new TabHostInfo(NGActivity.class, true), // 导航
			new TabHostInfo(CompanyActivity.class, false), // 结伴出游列表
			new TabHostInfo(PopupActivity.class, false), // 结伴出游-弹窗
			new TabHostInfo(AddActivity.class, false), // 结伴出游--加入同行
			new TabHostInfo(TravelActivity.class, false), // 游记
			new TabHostInfo(InterMapActivity.class, true), // 室内地图
			new TabHostInfo(PanaromaActivity.class, true), // 全景
			new TabHostInfo(FbTravelActivity.class, false), // 发布游记
			new TabHostInfo(ImageGridActivity.class, false), // 相册
			new TabHostInfo(TestPicActivity.class, false), // 扫描二维码
			new TabHostInfo(MyTravelActivity.class, false), // 相册
			new TabHostInfo(MessageWallActivity.class, false),// 留言墙
			new TabHostInfo(MainRecapActivity.class, false), // 回顾首页
			new TabHostInfo(LeadActivity.class, true),//向导首页
			new TabHostInfo(MycpMainActivity.class, false),//我创建的
			new TabHostInfo(MyJoinMainActivity.class, false),//我参加的
			new TabHostInfo(PopupActivity.class, false),//弹窗
			new TabHostInfo(RelicInBuildingActivity.class, false),//建筑内文物导航页面
			new TabHostInfo(WdetailActivity.class, true),//文物详情界面
			new TabHostInfo(CameraSelectionActivity.class, false),//拍照识别选择进入摄像头方式
			new TabHostInfo(CaptureActivity.class, false),//拍照识别
			new TabHostInfo(ZGActivity.class, false),//电子向导展馆首页
			new TabHostInfo(XZGActivity.class, false),//电子向导形状馆界面
			new TabHostInfo(MycpDetailActivity.class, false),//我的创约
			new TabHostInfo(MyJoinDetailActivity.class, false),//我的参加
			new TabHostInfo(DGActivity.class, false),//电子地图
			new TabHostInfo(HNBYGActivity.class, false),
			new TabHostInfo(BGActivity.class, false),//博物馆页面
			new TabHostInfo(AuthorizeActivity.class, false),//分享设置
			new TabHostInfo(FeedbackActivity.class, false),//意见反馈页面
			new TabHostInfo(RelicInMuseumTypeActivity.class, false),//应用“选馆”页面
			new TabHostInfo(AboutActivity.class, false),//关于我们页面	
			new TabHostInfo(MuseumPicturesActivity.class, false),//博物苑风景	
			new TabHostInfo(CompanyDetailActivity.class, false),//结伴出游详情页	
	};

	// 初始化归属tabhost的activity
	private void initTab() {
		intents.clear();
		// 初始化tabhost
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost whose tabs use Intents as content must be set up with the LocalActivityManager
		// that runs those child activities.
		tabHost.setup(getLocalActivityManager());

		// 加载activity
		for (int i = 0; i < tabData.length; i++) {
			// Tag, indicator and intents key are all link.getName(), e.g.
			// com.calnotro.activity.MainActivity, the string senders put in msg.obj. PopupActivity
			// appears twice in tabData, so its second put replaces the first Intent under the same
			// key.
			Class link = tabData[i].getLink();
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(link.getName()).setIndicator(
					link.getName());
			Intent intent = new Intent(this, link);
			intents.put(link.getName(), intent);
			tabSpec.setContent(intent);
			tabHost.addTab(tabSpec);
		}
	}

	// 初始化menu数据
	private void initMenuItemData() {
		// 初始化menuItem
		menuItems.add(new ResideMenuItem(context, R.drawable.search, "文物",
				"按编号搜索",null));
		// Only the first item has an icon and a second label; items reach the menu in this order,
		// and the null ones name no activity class.
		menuItems.add(new ResideMenuItem(context, "微信关注",null));
		menuItems.add(new ResideMenuItem(context, "博物苑风景",null));
		menuItems.add(new ResideMenuItem(context, "结伴出游",
				CompanyActivity.class));
		menuItems.add(new ResideMenuItem(context, "游记", TravelActivity.class));
		menuItems.add(new ResideMenuItem(context, "留言板",
				MessageWallActivity.class));

		// 初始化设置
		settingItems.add(new ResideMenuItem(context, "返回", null));
		settingItems.add(new ResideMenuItem(context, "分享设置", AuthorizeActivity.class));
		settingItems.add(new ResideMenuItem(context, "清除缓存", null));
		settingItems.add(new ResideMenuItem(context, "意见反馈", FeedbackActivity.class));
		settingItems.add(new ResideMenuItem(context, "关于我们", AboutActivity.class));
		settingItems.add(new ResideMenuItem(context, "退出", null));
	}

	// 加载menu控件
	private void setUpMenu() {
		resideMenu = new ResideMenu(this);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuItems(menuItems);
		resideMenu.setSettingItem(settingItems);
	}

	// 返回true表示拦截
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The menu sees every touch first; when it returns true the event is not dispatched to the
		// tab content at all.
		return resideMenu.onInterceptTouchEvent(ev)
				|| super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		resideMenu.closeMenu();
	}

	// 处理菜单、页面跳转和退出的消息
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 打开菜单
			case WHATE_OPENMENU:
				// Opens only when the menu is neither open nor mid-animation, so repeated open
				// messages during a slide do not restart it.
				ResideMenu menu = ResideMenuOperation.getMenu();
				if (!menu.isOpened() && !menu.isDuringAnimation()&& menu != null) {
					menu.openMenu();
				}
				break;
			// 加载activity
			case WHATE_OPENACTIVITY:
				// 目标tab的tag
				String tag = (String) msg.obj;
				// openActivityByTag ignores currentTag and starts the Intent stored for tag.
				String currentTag = manager.getCurrentId();
				openActivityByTag(currentTag, tag);// 加载并跳转到指定的activity
				break;
			// 返回上一页
			case WHATE_BACK:
				// 返回
				if (menuStack.size() > 0) {
					// The popped tag is the page to return to. The current child is destroyed only
					// when its tag is not still referenced lower in menuStack, compared by
					// identity in hasSameObjectInStack.
					String currentIndex = menuStack.pop();
					if (!hasSameObjectInStack(tabHost.getCurrentTabTag(), menuStack)) {
						manager.destroyActivity(manager.getCurrentId(), true);
					}
					tabHost.setCurrentTabByTag(currentIndex);
				} else {
					// 退出
					long currentClickTime = System.currentTimeMillis();
					// Exit needs two presses within 1500 ms: presses at 10000 and 11200 ms give
					// diff 1200 and finish; presses at 10000 and 12000 give 2000 and only show the
					// Toast.
					long diff = currentClickTime - lastClickTime;
					lastClickTime = currentClickTime;
					if (diff < 1500)
						finish();
					else {
						Toast.makeText(context, "再按一次退出示例应用", 1000).show();
					}
				}
				break;
			//加载activity并停留
			case WHATE_OPENACTIVITY_WITH_BUNDLE: 
				currentTag = manager.getCurrentId();
				tag = (String) msg.obj;
				// The extras replace those on the stored Intent itself, so they stay attached for
				// later opens of this tag through WHATE_OPENACTIVITY too.
				if (msg.getData() != null) {
					Intent intent = intents.get(tag);
					intent.replaceExtras(msg.getData());
				}
				openActivityByTag(currentTag, tag);// 加载并跳转到指定的activity
				break;
			//结束整个app
			case WHATE_CLOSE_APP:
				finish();
				break;
			}
		}
	};

	/**
	 * Starting at 0 makes the first diff equal the current epoch time, far above 1500, so the
	 * first back press with an empty stack only shows the Toast.
	 */
	public long lastClickTime = 0;
	private final int stackSize = 4;
	//创建所有父activity的栈
	private Stack<String> menuStack = new Stack<String>();
	
	/**
	 * Searches from the top of the stack down and matches by reference (==), so only the same
	 * String instance counts as present.
	 */
	private boolean hasSameObjectInStack(String menu,Stack stack){
		for(int i = stack.size()-1;i>=0;i--){
			if(stack.get(i) == menu){
				return true;
			}
		}
		return false;
	}

	// 打开activity
	private boolean openActivityByTag(String currentTag, String tag) {
		// 加载新界面
		Intent intent = intents.get(tag);
		startActivity(intent);
		return false;
	}

	// 清除缓存到首页
	private void clearCacheUtilMain() {
		// Pops and destroys every entry above the bottom one, then pops the bottom tag too and
		// shows it, leaving the stack empty: for [A, B, C], C and B are destroyed and A is shown.
		if (!menuStack.isEmpty()) {
			while (menuStack.size() > 1) {
				String id = menuStack.pop();
				System.out.println("id  " + id);
				manager.destroyActivity(id, true);
			}

			String tag = menuStack.pop();
			tabHost.setCurrentTabByTag(tag);
		}

	}

	// 判断当前的activity是否是在下面的。-即是主菜单小于4个的
	private boolean isBottomActivity(String currentTag, String tag) {
		// True for the four listed tags, all compared by reference. For InterMapActivity the
		// result is false when menuStack is empty or the current page is OutNavigateActivity,
		// otherwise true.
		boolean ret = true;
		String[] tags = { MainActivity.class.getName(),
				InformationActivity.class.getName(),
				CameraSelectionActivity.class.getName(),
				RelicActivity.class.getName()};
		//如果是室内地图
		if(tag == InterMapActivity.class.getName()){
			//如果当前地图是第一个地图，或者下一个地图是室外地图则清空缓存
			if(menuStack.size() == 0||currentTag == OutNavigateActivity.class.getName()){
				return false;
			}
			return true;
		}
		for (int i = 0; i < tags.length; i++) {
			// 判断当前的子tag是否是在底层的
			if (tag == tags[i]) {
				return true;
			}
		}
		return false;
	}
	
	// 拦截返回键，由dispatchKeyEvent处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed here so the default handling never finishes the activity;
	    // dispatchKeyEvent performs the back action.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        return true;
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both down and up back events return true, and only ACTION_UP acts, so one press triggers
		// one close or back step.
		boolean result = true;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
	        if(event.getAction() == KeyEvent.ACTION_UP) {
	            if(ResideMenuOperation.getMenu().isOpened()) {
	            	ResideMenuOperation.getMenu().closeMenu();
	            }else{
	            	ResideMenuOperation.back();
	            }
	        }
	        } else {
	               result = super.dispatchKeyEvent(event);
	        }
	        return result;
	}
	
	private void test(){
        // Picasso's snapshot dump writes its cache and download statistics to the log.
        Picasso picasso = Picasso.with(this);
        picasso.getSnapshot().dump();
	}

	/**
	 * Pairs a child activity class with a refresh flag; initTab reads only the class.
	 */
	private class TabHostInfo {
		private Class link;
		private boolean refresh;

		public TabHostInfo(Class link, boolean refresh) {
			this.link = link;
			this.refresh = refresh;
		}

		public Class getLink() {
			return link;
		}

		public void setLink(Class link) {
			this.link = link;
		}

		public boolean isRefresh() {
			return refresh;
		}

		public void setRefresh(boolean refresh) {
			this.refresh = refresh;
		}

	}

}
