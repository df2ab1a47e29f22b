/*
 * Signs a user in with a third-party platform account and stores the result locally. A button tap
 * calls Login, which checks the network, shows a loading dialog and gets the ShareSDK platform.
 * authorize then reuses a stored platform user id or requests the profile, which arrives in
 * onComplete, onError or onCancel. login sends the id and profile to UserManage.ExterLogin, whose
 * success callback saves the account before posting to handleMessage; handleMessage updates the
 * side menu and closes the screen. The msg, plat, UserInfo and UserId fields carry state between
 * these steps.
 */
package com.calnotro.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.calnotro.ResideMenu.menu.ResideMenu;
import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.service.MyPreference;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.UserManage;
import com.daldenix.network.info.UserInfo;
import com.daldenix.util.device.DeviceInfo;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends FinalActivity implements Handler.Callback,
		PlatformActionListener {
	private ImageView userImg;
	private TextView userName;
	private Handler handler;
	private FinalBitmap fb;
	private LoginActivity mContext;
	/**
	 * Codes read in handleMessage; MSG_USERID_FOUND and MSG_AUTH_COMPLETE are sent but fall to its
	 * default branch, so they change nothing there.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * One Message shared by the login flow: login sets what and obj, and the failure callback
	 * overwrites what before posting it.
	 */
	private Message msg = new Message();

	private FinalHttp fh;
	/**
	 * Set in Login and read by saveLoginInfo when no profile map was returned.
	 */
	private Platform plat;// QQ get Platform
	private HashMap<String, Object> UserInfo;// save User INFO
	private String UserId;

	@ViewInject(id = R.id.login_qq_layout, click = "login_qq_layout")
	LinearLayout login_qq_layout;
	@ViewInject(id = R.id.login_wx_layout, click = "login_wx_layout")
	LinearLayout login_wx_layout;
	@ViewInject(id = R.id.login_wb_layout, click = "login_wb_layout")
	LinearLayout login_wb_layout;
	@ViewInject(id = R.id.login_back_img, click = "login_back_img")
	ImageView login_back_img;

	private Dialog loadingdialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		
		userImg = (ImageView) findViewById(R.id.login_tx_img); 
		userName = (TextView) findViewById(R.id.login_tx_name);
		ShareSDK.initSDK(this);

		handler = new Handler(this);
		fb = FinalBitmap.create(this);
		mContext = this;
	}

	/**
	 * 关闭本界面的点击监听
	 * 
	 * @param v
	 */
	public void login_back_img(View v) {
		finish();
	}

	/**
	 * weixin登陆的监听
	 * 
	 * @param v
	 */
	public void login_wx_layout(View v) {
	}

	/**
	 * qq登陆的监听
	 * 
	 * @param v
	 */
	public void login_qq_layout(View v) {
		// The QQ button goes through the QZone platform, so login maps it to loginType 0 and reads
		// the QZone profile keys.
		Login(new QZone(this).getName());
	}

	/**
	 * wb登陆的监听
	 * 
	 * @param v
	 */
	public void login_wb_layout(View v) {
		Login(SinaWeibo.NAME);
	}

	// 第三方登陆授权
	private void authorize(Platform plat) {
		System.out.println("authorize=");
		// If the platform is already authorised with a non-empty stored user id, the profile
		// request is skipped and login gets a null profile.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			Log.d("Login_id", userId);
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		System.out.println("authorize1=");
		// Otherwise the profile is fetched asynchronously, and the outcome returns through the
		// listener methods below.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
	}

	private void popupOthers() {
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		System.out.println("error1=" + action + platform.getName());
		// Only the user-info action continues the sign-in, and its result map becomes the profile
		// passed to login.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
		System.out.println(res);
	}

	public void onError(Platform platform, int action, Throwable t) {
		System.out.println("error=" + action + platform.getName());
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@SuppressWarnings("rawtypes")
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UserInfo = userInfo;// Save User Info
		UserId = userId;

		System.out.println("msg.obj=" + msg.obj.toString());

		// 登录类型：0 QQ空间，2 新浪微博，1 其他
		int loginType = 0;
		if (plat.equals("QZone")) {
			loginType = 0;
		} else if (plat.equals("SinaWeibo")) {
			loginType = 2;
		} else {

			loginType = 1;
		}
		HttpCallBack callback = new HttpCallBack() {
			@Override
			public void successed(Object obj) {
				// The account is saved before the message is posted, so handleMessage finds the
				// new name and avatar already in MyPreference.
				saveLoginInfo(msg.obj.toString(), UserInfo, UserId, obj);
				UIHandler.sendMessage(msg, mContext);
				Log.d("Login", "第三方登录成功");
			}

			@Override
			public void failed(Throwable error, int errorNo, String strMsg) {
				msg.what = MSG_AUTH_ERROR;
				UIHandler.sendMessage(msg, mContext);
				Log.d("Login", "第三方登录失败"+errorNo);
			}
		};
		System.out.println("User=" + userInfo);
		// With no profile, avatar and name come from values saved in MyPreference; otherwise they
		// come from platform-specific keys of the profile map.
		if (userInfo == null) {
			UserManage.ExterLogin(loginType, userId, 4, MyPreference
					.getInstance(mContext).getUserHead(), MyPreference
					.getInstance(mContext).getLoginName(), callback);
		} else {
			if (plat.equals("QZone")) {// QQ
				UserManage.ExterLogin(loginType, userId, 4, userInfo.get(
						"figureurl_qq_1").toString(), userInfo.get("nickname")
						.toString(), callback);
			} else if (plat.equals("SinaWeibo")) {// 微博
				UserManage.ExterLogin(loginType, userId, 4, userInfo.get(
						"avatar_large").toString(), userInfo
						.get("screen_name").toString(), callback);
			}
		}
	}

	/**
	 * 登录成功回掉函数，主要为了写入本地数据
	 * 
	 * @param plat
	 * @param userInfo
	 * @param userId
	 */
	@SuppressWarnings("rawtypes")
	public void saveLoginInfo(String plat, HashMap<String, Object> userInfo,
			String userId, Object obj) {
		// obj must be the UserInfo the server returned; its id and name are stored together with
		// the platform name.
		UserInfo userinfo = (UserInfo) obj;
		MyPreference.getInstance(mContext).SetLogin(true);
		MyPreference.getInstance(mContext).setLoginMethod(plat);// 登陆方式
		MyPreference.getInstance(mContext).SetUserID(
				String.valueOf(userinfo.getId()));
		MyPreference.getInstance(mContext).setUserName(userinfo.getName());

		// The parameter plat is a platform name that shadows the field, so this.plat is the
		// Platform set in Login, whose stored name, icon and user id stand in for the missing
		// profile.
		if (userInfo == null) {
			System.out.println("zzffffffffffffff ");
			MyPreference.getInstance(mContext).SetLoginName(
					this.plat.getDb().getUserName());
			MyPreference.getInstance(mContext).setUserHead(
					this.plat.getDb().getUserIcon());
			if (plat == SinaWeibo.NAME) {
				MyPreference.getInstance(mContext).bindWeibo(true);
				MyPreference.getInstance(mContext).setWeiboUserID(
						this.plat.getDb().getUserId());
			}
			if (QZone.NAME.equals(plat)) {
				MyPreference.getInstance(mContext).bindQQ(true);
				MyPreference.getInstance(mContext).setQQUserID(
						this.plat.getDb().getUserId());
			}
			if (plat == Wechat.NAME) {
				MyPreference.getInstance(mContext).bindWeixin(true);
				MyPreference.getInstance(mContext).setWeixinUserID(
						this.plat.getDb().getUserId());
			}

		} else {// qq/weibo登陆

			// The Weibo branch also stores the user id passed to login, while the QZone branch
			// only marks QQ as bound.
			if (plat == SinaWeibo.NAME) {
				MyPreference.getInstance(mContext).SetLoginName(
						userInfo.get("name").toString());
				MyPreference.getInstance(mContext).setUserHead(
						userInfo.get("avatar_large").toString());
				Log.d("Login",userInfo.get("profile_image_url").toString());

				MyPreference.getInstance(mContext).bindWeibo(true);
				MyPreference.getInstance(mContext).setWeiboUserID(userId);
			}
			if (QZone.NAME.equals(plat)) {
				MyPreference.getInstance(mContext).SetLoginName(
						userInfo.get("name").toString());
				MyPreference.getInstance(mContext).setUserHead(
						userInfo.get("avatar_large").toString());

				MyPreference.getInstance(mContext).bindQQ(true);

			}
			if (plat == Wechat.NAME) {
				MyPreference.getInstance(mContext).SetLoginName(
						userInfo.get("name").toString());
				MyPreference.getInstance(mContext).setUserHead(
						userInfo.get("avatar_large").toString());
				MyPreference.getInstance(mContext).bindWeixin(true);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Reached through UIHandler with mContext as the callback. MSG_LOGIN shows the saved name
		// and avatar in the shared ResideMenu. loadingdialog is created in Login, which runs
		// before any of these messages.
		switch (msg.what) {
		case MSG_LOGIN:
			ResideMenu menu = ResideMenuOperation.getMenu();
			menu.setUserName(MyPreference.getInstance(mContext).getLoginName());
			fb.display(menu.iv_userIcon, MyPreference.getInstance(mContext)
					.getUserHead());
			menu.setLoginBtn(true);
			loadingdialog.dismiss();
			finish();
			break;
		case MSG_AUTH_CANCEL:
			loadingdialog.dismiss();
			break;
		case MSG_AUTH_ERROR:
			loadingdialog.dismiss();
			CustomDialog tipdialog = CustomerView.createCustomDialog(
					LoginActivity.this, "~网络异常~", "网络加载失败，请稍候再试！", "确认");
			tipdialog.show();
			Log.d("Login","登录失败");
			break;
		default:
			break;
		}
		return false;
	}

	public void Login(String platname) {
		// Without a network connection, only an error dialog appears and no platform is contacted.
		if (DeviceInfo.NetAvailable(this)) {
			loadingdialog = CustomerView.createLoadingDialog(this, "登录中..");
			loadingdialog.show();
			Log.d("Login", "Weibo");
			plat = ShareSDK.getPlatform(this, platname);
			Log.d("Login", "plat" + plat.getName());
			authorize(plat);
		} else {
			Log.d("Login","没有网络");
			CustomDialog tipdialog = CustomerView.createCustomDialog(
					LoginActivity.this, "~网络异常~", "网络加载失败，请稍候再试！", "确认");
			tipdialog.show();
		}
	}

}
