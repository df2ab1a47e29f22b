/* Stand-in for the Baidu map SDK's route search listener (the transit answer only). */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetTransitRouteResult(TransitRouteResult result);
}
