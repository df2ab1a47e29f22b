/*
 * Stand-in for the Baidu location SDK's client, with no device behind it: start() and
 * requestLocation() each ask for one fix, and the fix, always the museum's city 南通市 at
 * latitude 31.98, longitude 120.86, reaches every registered listener on the main thread. Requests
 * made before the fix is delivered share it, so start() followed at once by requestLocation() gives
 * one fix; after stop(), requestLocation() asks for none. Meant for the main thread.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean started;
	private boolean fixPending;

	public LocationClient(Context context) {
	}

	public void setAccessKey(String key) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestFix();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			requestFix();
		}
	}

	private void requestFix() {
		if (fixPending) {
			return;
		}
		fixPending = true;
		main.post(this::deliverFix);
	}

	private void deliverFix() {
		fixPending = false;
		BDLocation location = new BDLocation();
		location.setCity("南通市");
		location.setLatitude(31.98);
		location.setLongitude(120.86);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
