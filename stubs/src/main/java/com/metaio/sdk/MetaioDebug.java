/*
 * Stand-in for the AR engine's debug log: writes to android.util.Log when logging is enabled.
 */
package com.metaio.sdk;

import android.util.Log;

public class MetaioDebug {
	private static boolean logging;

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void log(String message) {
		if (logging) {
			Log.d("MetaioDebug", message);
		}
	}

	public static void printStackTrace(int priority, Exception e) {
		if (logging) {
			Log.println(priority, "MetaioDebug", Log.getStackTraceString(e));
		}
	}
}
