/*
 * Stand-in for the share and sign-in service's entry point: hands out one Platform object per
 * platform name. Sign-ins live in memory for as long as the application object does.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static Context application;

	public static void initSDK(Context context) {
		useApplication(context);
	}

	/** The platform of that name (SinaWeibo, QQ, QZone or Wechat), the same object on each call; null for other names. */
	public static synchronized Platform getPlatform(Context context, String name) {
		useApplication(context);
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = create(context, name);
			if (platform != null) {
				platforms.put(name, platform);
			}
		}
		return platform;
	}

	/** A new application object (a new process, or a new test) starts with no one signed in. */
	private static synchronized void useApplication(Context context) {
		Context app = context.getApplicationContext();
		if (app != application) {
			application = app;
			platforms.clear();
		}
	}

	private static Platform create(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		} else if (QQ.NAME.equals(name)) {
			return new QQ(context);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(context);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(context);
		}
		return null;
	}
}
