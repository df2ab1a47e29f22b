/* Stand-in for the share and sign-in service's UIHandler: hands a message to a Handler.Callback on the main thread. */
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static void sendEmptyMessage(int what, Handler.Callback callback) {
		Message msg = new Message();
		msg.what = what;
		sendMessage(msg, callback);
	}

	/** The message itself is handed to the callback; it is not queued, so the caller may keep and reuse it. */
	public static void sendMessage(final Message msg, final Handler.Callback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.handleMessage(msg));
	}
}
