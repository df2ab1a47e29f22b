/*
 * Shows a map and runs a location client in high-accuracy mode with GPS, storing each fix as
 * myPlace along with its city. The search button plans a public-transit route from myPlace to the
 * fixed destination in that city. If no fix has arrived yet, it requests one, and the user must
 * tap again. A successful result is stored in the static result field and MapResultActivity is
 * started to list it, while errors show a toast. The map view's lifecycle calls are forwarded, and
 * the location client and route search are shut down in onDestroy.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 苑外导航：室外地图，定位后查询从当前位置到博物苑的公交路线，结果交给 MapResultActivity 列出。
 */
public class OutNavigateActivity extends FinalActivity {
	/** 最近一次查到的公交路线，MapResultActivity 从这里读取。 */
	public static TransitRouteResult result;
	/** 博物苑的位置（bd09ll）。 */
	private static final LatLng MUSEUM = new LatLng(32.0075, 120.8705);

	/**
	 * Injected after setContentView; click = "search" binds the button to the public search method
	 * by name.
	 */
	@ViewInject(id = R.id.outnavigate_layout) RelativeLayout layout;
	@ViewInject(id = R.id.bmapView) MapView mapView;
	@ViewInject(id = R.id.outnavigate_seach_btn, click = "search") Button btn_search;

	private LocationClient locationClient;
	private RoutePlanSearch routeSearch;
	private LatLng myPlace;
	/**
	 * Default city used until a fix reports one, since the transit search needs a city.
	 */
	private String city = "南通市";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.outnavigate);
		MyTopView topView = new MyTopView(this);
		topView.setTitle("苑外导航");
		layout.addView(topView.createView());

		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitResult) {
				// ST_EN_TOO_NEAR gets its own message, and any other error or a null result gets a
				// generic one. In both cases result keeps its previous value.
				if (transitResult == null || transitResult.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(OutNavigateActivity.this,
							transitResult != null && transitResult.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR ? "您就在博物苑附近，步行即可到达" : "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Static so MapResultActivity can read it without it being passed in the Intent.
				result = transitResult;
				startActivity(new Intent(OutNavigateActivity.this, MapResultActivity.class));
			}
		});

		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				myPlace = new LatLng(location.getLatitude(), location.getLongitude());
				// A fix without a city keeps the previous city.
				if (location.getCity() != null) {
					city = location.getCity();
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		// bd09ll matches the coordinate type of MUSEUM, so both ends of the route are in the same
		// system.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		// Fixes arrive asynchronously on the listener, and search reads only the latest one.
		locationClient.start();
	}

	/** 搜索按钮：从当前位置到博物苑的公交路线。 */
	public void search(View v) {
		if (myPlace == null) {
			Toast.makeText(this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			// Requests a fresh fix; the route is not searched automatically when it arrives.
			locationClient.requestLocation();
			return;
		}
		routeSearch.transitSearch(new TransitRoutePlanOption().from(PlanNode.withLocation(myPlace)).city(city).to(PlanNode.withLocation(MUSEUM)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops locating and frees the route search; neither is used after this.
		locationClient.stop();
		routeSearch.destroy();
		mapView.onDestroy();
	}
}
