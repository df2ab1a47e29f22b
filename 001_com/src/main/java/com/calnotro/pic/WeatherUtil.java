/*
 * Gets the second day's weather from Baidu's weather service and hands it to a WeatherCallBack as
 * a WeatherInfo. One constructor queries a given city at once; the other starts a Baidu location
 * request, and MyLocationListener, on its first non-null location, stops the client and queries
 * the reported city or a fixed fallback. The JSON reply goes through parseJson, and the callback
 * gets null when the service's error is non-zero or a JSONException occurs.
 */
package com.calnotro.pic;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calnotro.bean.WeatherInfo;
import com.calnotro.callback.WeatherCallBack;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问百度获得天气信息的类
 *
 */
public class WeatherUtil {

	public Context context;
	public String baiduKey;
	private LocationClient mLocationClient;
	/**
	 * Created by the field initializer, which runs before either constructor body, so location()
	 * registers a non-null listener.
	 */
	public BDLocationListener myListener = new MyLocationListener(); // 监听接口返回的数据

	private WeatherCallBack callback;

	/**
	 * Weather arrives later: location() starts a location request, and the listener then calls
	 * loadWeather.
	 */
	public WeatherUtil(Context activity, WeatherCallBack callback) {
		this.context = activity;
		this.callback = callback;
		loadKey();
		location();
	}

	/**
	 * Skips location and queries cityName right away; loadKey runs first because the request URL
	 * embeds baiduKey.
	 */
	public WeatherUtil(Context activity, String cityName, WeatherCallBack callback) {
		this.context = activity;
		this.callback = callback;
		loadKey();
		loadWeather(cityName);
	}

	/**
	 * 加载百度的天气预报的key,这个key是写死的
	 */
	public void loadKey() {

		baiduKey = "YOUR_BAIDU_AK";
	}

	/**
	 * 通过传递进来的城市名称，查询百度获得当前城市的天气信息,json解析
	 * @param cityName
	 */
	public void loadWeather(String cityName) {
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.map.baidu.com/telematics/v3/weather?location=" + cityName + "&output=json&ak=" + baiduKey,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						System.out.println(t);
						try {
							// parseJson returns null unless error is 0, so the callback then gets
							// null, as it does on a JSONException.
							callback.successed(parseJson(t)); // 在成功状态返回weatherInfo
						} catch (JSONException e) {
							e.printStackTrace();
							callback.successed(null);
						}
						super.onSuccess(t);
					}
				});
	}

	/**
	 * Json的解析过程
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	private WeatherInfo parseJson(String result) throws JSONException {
		WeatherInfo weatherInfo = null;
		if (result != null && !result.equals("")) {
			JSONObject json = new JSONObject(result);
			// The raw text must contain "error" somewhere before getInt reads that field;
			// otherwise the result stays null.
			if (json.toString().indexOf("error") >= 0) { // 只有约定好的字段返回后，才算成功（现在是error=0）
				int error = json.getInt("error"); // 访问的百度天气，获取的error标示
				if (error == 0) {// 要是访问成功
					weatherInfo = new WeatherInfo();
					weatherInfo.setDate(json.getString("date"));
					JSONArray resultArray = json.getJSONArray("results");
					weatherInfo.setPosition(this.turnUnicodeToUtf(resultArray.getJSONObject(0).getString("currentCity")));
					// Index 0 of results is the first city, and index 1 of its weather_data is the
					// second entry.
					JSONObject secondDayWeather = resultArray.getJSONObject(0).getJSONArray("weather_data").getJSONObject(1); // 只要第二天的天气情况
					weatherInfo.setWeather(this.turnUnicodeToUtf(secondDayWeather.getString("weather")));
					String tempe = this.turnUnicodeToUtf(secondDayWeather.getString("temperature"));
					// Worked case: "20 ~ -15℃" has '~' at 3, so substring(0, 2) gives "20" and
					// substring(4, 8), dropping the trailing ℃, trims to "-15"; for "20℃~-15℃" the
					// same cut at 2 also removes the first ℃.
					int firstTempeEnd = tempe.indexOf('~'); // 获得不是数字的，复杂逻辑：20℃~-15℃
					if (firstTempeEnd >= 0) { // 20 ~ -15℃
						int tempNum1 = Integer.parseInt(tempe.substring(0, firstTempeEnd - 1).trim()); // 获取第一个温度
						int tempNum2 = Integer.parseInt(tempe.substring(firstTempeEnd + 1, tempe.length() - 1).trim()); // 获取第二个温度
						// Either bound may come first, so the larger value is stored as the high
						// and the smaller as the low.
						if (tempNum1 >= tempNum2) {
							weatherInfo.setHighTemperature(tempNum1);
							weatherInfo.setLowTemperature(tempNum2);
						} else {
							weatherInfo.setHighTemperature(tempNum2);
							weatherInfo.setLowTemperature(tempNum1);
						}
					} else {// 20℃
						// A single reading such as "20℃" becomes "20", stored as both high and
						// low.
						int tempNum1 = Integer.parseInt(tempe.substring(0, tempe.length() - 1)); // 去掉末尾的温度符号
						weatherInfo.setHighTemperature(tempNum1);
						weatherInfo.setLowTemperature(tempNum1);
					}
				}
			}
		}
		return weatherInfo;
	}

	public WeatherInfo getTodayWeather() {

		return null;
	}

	/**
	 * Encodes to UTF-8 bytes and decodes them with the same charset; if the charset is rejected
	 * the input is returned as given.
	 */
	public String turnUnicodeToUtf(String str) {
		try {
			byte[] bb = str.getBytes("UTF-8");
			str = new String(bb, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		return str;
	}

	/**
	 * 百度定位
	 */
	public void location() {
		System.out.println("百度定位1");
		// 设置定位参数
		mLocationClient = new LocationClient(context); // 声明LocationClient类
		try {
			// The access key comes from the manifest meta-data entry com.baidu.lbsapi.API_KEY; if
			// the package lookup fails, the trace is printed and setup goes on without it.
			mLocationClient.setAccessKey(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("com.baidu.lbsapi.API_KEY"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The listener and options are set before start() so the first fix uses them.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 是否打开GPS
		option.setIsNeedAddress(true);// 返回的定位结果是否包含地址信息
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 设置坐标类型
		option.disableCache(true);// 禁止启用缓存定位
		option.setPoiNumber(1); // 最多返回POI个数
		option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			Log.d("LocSDK3", "locClient is null or not started");
		}
		System.out.println("百度定位2");
	}

	/**
	 * 监听函数，收到位置后按所在城市加载天气，没有城市时使用默认城市
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out.println("返回了数据");
			if (location != null) {
				// one location is all the weather needs
				mLocationClient.stop();
				System.out.println(location.getCity() + " zhe zhe   " + location.getAltitude() + "  " + location.getLongitude());
				// With no city in the location result, weather is loaded for a fixed city name
				// instead.
				if (location.getCity() == null) {
					loadWeather("南通市");
				} else {
					loadWeather(location.getCity()); // 通过加载城市名称，获得城市的天气，在成功接口中判断
				}

			}
		}

	}

}
