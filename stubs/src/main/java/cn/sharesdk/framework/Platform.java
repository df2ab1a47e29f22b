/*
 * Stand-in for a platform of the share and sign-in service. showUser "signs in" a local account
 * for the platform and reports its profile to the listener on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.os.Handler;
import android.os.Looper;

public class Platform {
	/** The action reported to the listener for a showUser request. */
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** The content handed to a share; the app reads none of it. */
	public static class ShareParams {
	}

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** True once a user has signed in on this platform. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Signs the account out: isValid is false again until the next showUser. */
	public void removeAccount() {
		db.signIn(null, null, null);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Single sign-on choice; the stand-in signs in the same way either way. */
	public void SSOSetting(boolean disable) {
	}

	/**
	 * Signs in the local account "<name>-user" on the main thread, then calls the listener's
	 * onComplete with ACTION_USER_INFOR and the profile: the user name under nickname,
	 * screen_name and name, and empty image urls under figureurl_qq_1, avatar_large and
	 * profile_image_url.
	 */
	public void showUser(String account) {
		new Handler(Looper.getMainLooper()).post(() -> {
			String userName = name + " user";
			db.signIn(name + "-user", userName, "");
			HashMap<String, Object> profile = new HashMap<String, Object>();
			profile.put("nickname", userName);
			profile.put("screen_name", userName);
			profile.put("name", userName);
			profile.put("figureurl_qq_1", "");
			profile.put("avatar_large", "");
			profile.put("profile_image_url", "");
			if (listener != null) {
				listener.onComplete(this, ACTION_USER_INFOR, profile);
			}
		});
	}
}
