/*
 * Static helpers that read device state through Android system services: pixel size of the default
 * display, whether an active network is connected, whether the GPS provider is enabled, whether
 * external storage is mounted, and a model-and-release string. Each call queries the system afresh
 * and keeps no state.
 */
package com.daldenix.util.device;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.daldenix.common.model.Size;

/**
 * What the app asks of the device: window size, network, GPS and SD card.
 */
public class DeviceInfo {

	public static Size getWindowSize(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return new Size(metrics.widthPixels, metrics.heightPixels);
	}

	public static boolean NetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean ExistGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean ExistSDCard() {
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// 设备型号和系统版本
	public static String getInfo() {
		// Model, then release, joined by one semicolon with no escaping if either value contains
		// one.
		return Build.MODEL + ";" + Build.VERSION.RELEASE;
	}
}
