/*
 * Stand-in for the Baidu map SDK's route search, with no map service behind it. A transit search
 * answers on the main thread with routes worked out from the straight-line distance between the two
 * places, times 1.3 for the roads: three routes, each walking to a stop, riding one or two bus lines
 * (20 km/h, a stop every 600 m, half a minute at each) and walking on, at 70 m a minute. Places
 * less than 1 km apart by road give ST_EN_TOO_NEAR; an end without a place, RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {
	/** Per route, metres walked: to the first stop, between two lines (0: one line), from the last stop. */
	private static final int[][] WALKS = { { 300, 0, 200 }, { 600, 0, 100 }, { 200, 150, 300 } };
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = plan(option);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static TransitRouteResult plan(TransitRoutePlanOption option) {
		TransitRouteResult result = new TransitRouteResult();
		if (option.from == null || option.to == null || option.from.getLocation() == null || option.to.getLocation() == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		int road = (int) (metres(option.from.getLocation(), option.to.getLocation()) * 1.3);
		if (road < 1000) {
			result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
			return result;
		}
		int line = 1;
		for (int[] walk : WALKS) {
			TransitRouteLine route = new TransitRouteLine();
			int legs = walk[1] == 0 ? 1 : 2;
			int ride = Math.max(600 * legs, road - walk[0] - walk[1] - walk[2]) / legs;
			route.addStep("步行" + walk[0] + "米,到达上车站", walk[0], walk[0] * 60 / 70);
			for (int leg = 1; leg <= legs; leg++) {
				int stops = Math.max(1, ride / 600);
				route.addStep("乘坐" + line++ + "路,经过" + stops + "站,到达" + (leg < legs ? "换乘站" : "下车站"), ride, ride * 18 / 100 + stops * 30);
				if (leg < legs) {
					route.addStep("步行" + walk[1] + "米,到达上车站", walk[1], walk[1] * 60 / 70);
				}
			}
			route.addStep("步行" + walk[2] + "米,到达终点", walk[2], walk[2] * 60 / 70);
			result.getRouteLines().add(route);
		}
		return result;
	}

	/** Great-circle distance. */
	private static double metres(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(h));
	}
}
