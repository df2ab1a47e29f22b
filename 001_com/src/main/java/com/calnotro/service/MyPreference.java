/*
 * Keeps login state, profile fields and third-party account bindings in one private
 * SharedPreferences file, and sets up a FinalBitmap loader with a loading placeholder. getInstance
 * hands out one shared instance built from the first Context it receives; Contexts in later calls
 * are not used. Each getter returns a fixed default when its key is absent, an empty string for
 * text and false for flags, and each setter writes one key and commits at once. Logout clears the
 * whole file.
 */
package com.calnotro.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalBitmap;

public class MyPreference {
	/**
	 * These strings are the names stored in the file; renaming one leaves values already saved
	 * under the old name unreadable.
	 */
	private static final String USER_ID = "userid"; // 用户id
	private static final String LOGIN_METHOD = "loginmethod"; // 登录方式
	private static final String USER_NAME = "userName"; // 用户名
	private static final String USER_HEAD = "userhead"; // 用户头像
	/**
	 * Differs from USER_NAME's "userName" only by case; keys are case-sensitive, so login name and
	 * nickname are separate entries.
	 */
	private static final String LOGIN_NAME = "username"; // 登录名
	private static final String BIND_WEIBO = "weibo"; //绑定新浪微博
	private static final String BIND_QQ = "qq"; //绑定qq
	private static final String BIND_WEIXIN = "weixin"; //绑定微信
	private static final String USER_ISLOGIN = "islogin"; //判断是否登录
	private static final String WEIBO_USER_ID = "weibouserid"; // 微博用户ID
	private static final String QQ_USER_ID = "qquserid"; // QQ用户ID
	private static final String WEIXIN_USER_ID = "weixinuserid"; // 微信用户ID


	private SharedPreferences sharedPreference;
	private FinalBitmap fb;
	/**
	 * The default is always replaced in the constructor before the file is opened.
	 */
	private String packageName = "Personal";
	private static MyPreference preference = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public MyPreference(Context context) {
		// The file name is the package name plus "_preferences", the same name Android uses for
		// the app's default shared preferences.
		packageName = context.getPackageName() + "_preferences";
		sharedPreference = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		fb = FinalBitmap.create(context);// 载入SD卡图片缓存到内存中
		fb.configLoadingImage(R.drawable.image_loading); // 载入图片时，默认显示的图片
	}

	/**
	 * 
	 * @return preference 返回一个单例模式
	 */
	public synchronized static MyPreference getInstance(Context context) {
		// Synchronized, so concurrent first calls build only one instance; the Context passed on
		// that first call is the one used.
		if (preference == null) {
			preference = new MyPreference(context);
		}
		return preference;
	}

	/**
	 * 注销
	 */
	public void Logout() {
		// clear removes every key in the file, so bindings and platform IDs are wiped along with
		// the login data.
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 获取userID
	 * 
	 * @return
	 */
	public String getUserID() {
		return sharedPreference.getString(USER_ID, "");
	}

	/**
	 * 设置userID
	 */
	public void SetUserID(String userID) {
		// commit writes synchronously and returns a success flag that is ignored here; each setter
		// below follows the same edit, put, commit steps.
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(USER_ID, userID);
		editor.commit();
	}

	/**
	 * 获取登录名
	 * 
	 * @return
	 */
	public String getLoginName() {
		return sharedPreference.getString(LOGIN_NAME, "");
	}

	/**
	 * 设置登录名
	 */
	public void SetLoginName(String loginName) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		System.out.println("loginName   " + loginName);
		editor.putString(LOGIN_NAME, loginName);
		editor.commit();
	}

	/**
	 * 获取是否登录
	 * 
	 * @return
	 */
	public boolean IsLogin() {
		// Reads false until SetLogin stores a value, and again after Logout.
		return sharedPreference.getBoolean(USER_ISLOGIN, false);
	}

	/**
	 * 设置是否登录
	 */
	public void SetLogin(boolean islogin) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putBoolean(USER_ISLOGIN, islogin);
		editor.commit();
	}

	/**
	 * 获取登录方式
	 * 
	 * @return String 登录方式，默认是空串
	 */
	public String getLoginMethod() {
		return sharedPreference.getString(LOGIN_METHOD, "");
	}

	/**
	 * 设置登录方式
	 */
	public void setLoginMethod(String loginMethod) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(LOGIN_METHOD, loginMethod);
		editor.commit();
	}

	/**
	 * 判断是否绑定了微博
	 * 
	 * @return boolean 是绑定返回true 否绑定false 默认是false
	 */
	public boolean isBindWeibo() {
		// Absent until bindWeibo runs, so a never-bound or logged-out user reads false.
		return sharedPreference.getBoolean(BIND_WEIBO, false);
	}

	/**
	 * 绑定微博
	 * 
	 */
	public void bindWeibo(boolean bind) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putBoolean(BIND_WEIBO, bind);
		editor.commit();
	}
	
	/**
	 * 判断是否绑定QQ
	 * 
	 * @return boolean 是绑定返回true 否绑定false 默认是false
	 */
	public boolean isBindQQ() {
		return sharedPreference.getBoolean(BIND_QQ, false);
	}

	/**
	 * 绑定QQ
	 * 
	 * @param bind
	 */
	public void bindQQ(boolean bind) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putBoolean(BIND_QQ, bind);
		editor.commit();
	}
	
	/**
	 * 判断是否绑定微信
	 * 
	 * @return boolean 是绑定返回true 否绑定false 默认是false
	 */
	public boolean isBindWeixin() {
		return sharedPreference.getBoolean(BIND_WEIXIN, false);
	}


	/**
	 * 绑定微信
	 * 
	 * @param bind
	 */
	public void bindWeixin(boolean bind){
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putBoolean(BIND_WEIXIN, bind);
		editor.commit();
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return
	 */
	public String getUserName() {
		return sharedPreference.getString(USER_NAME, "");
	}

	/**
	 * 设置登录昵称
	 */
	public void setUserName(String username) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(USER_NAME, username);
		editor.commit();
	}

	/**
	 * 获取用户头像
	 * 
	 * @return
	 */
	public String getUserHead() {
		return sharedPreference.getString(USER_HEAD, "");
	}

	/**
	 * 设置用户头像
	 */
	public void setUserHead(String userhead) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(USER_HEAD, userhead);
		editor.commit();
	}
	
	/**
	 * 获取微博平台用户ID
	 * 
	 * @return
	 */
	public String getWeiboUserID() {
		// Stored under its own key apart from USER_ID, so changing the main user ID leaves this
		// value in place; only Logout or the setter changes it.
		return sharedPreference.getString(WEIBO_USER_ID, "");
	}

	/**
	 * 设置微博平台用户ID
	 */
	public void setWeiboUserID(String userid) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(WEIBO_USER_ID, userid);
		editor.commit();
	}
	
	/**
	 * 获取QQ平台用户ID
	 * 
	 * @return
	 */
	public String getQQUserID() {
		return sharedPreference.getString(QQ_USER_ID, "");
	}

	/**
	 * 设置QQ平台用户ID
	 */
	public void setQQUserID(String userid) {
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(QQ_USER_ID, userid);
		editor.commit();
	}
	
	/**
	 * 获取微信平台用户ID
	 * 
	 * @return
	 */
	public String getWeixinUserID() {
		return sharedPreference.getString(WEIXIN_USER_ID, "");
	}

	/**
	 * 设置微信平台用户ID
	 */
	public void setWeixinUserID(String userid) {
		// Each platform ID is a separate key, so writing one leaves the other IDs and the bind
		// flags unchanged.
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(WEIXIN_USER_ID, userid);
		editor.commit();
	}
}
