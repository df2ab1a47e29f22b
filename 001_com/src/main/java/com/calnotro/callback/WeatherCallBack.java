package com.calnotro.callback;

import com.calnotro.bean.WeatherInfo;

//天气的回调接口
public interface WeatherCallBack {
	/**
	 * 
	 * @param weatherInfo 天气信息 ，如果为空就是返回失败，其余正常返回了
	 */
	public void successed(WeatherInfo weatherInfo);
}
