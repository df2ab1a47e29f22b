/*
 * Holds one day's weather and turns it into display output. getTemperature builds the temperature
 * label from the two int readings. setWeatherIcon picks an icon by looking for keywords in the
 * weather text.
 */
package com.calnotro.bean;

import android.widget.ImageView;

import com.daldenix.calnotro.R;

/**
 * 天气：日期、城市、天气和最高最低温度
 */
public class WeatherInfo {
	private String date;
	private String position;
	private String weather;
	/**
	 * Ints that default to 0 until set, so an unset reading shows as 0℃.
	 */
	private int highTemperature;
	private int lowTemperature;

	public void setDate(String date) {
		this.date = date;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setHighTemperature(int highTemperature) {
		this.highTemperature = highTemperature;
	}

	public void setLowTemperature(int lowTemperature) {
		this.lowTemperature = lowTemperature;
	}

	/**
	 * 温度文字，如 3~12℃；最高最低相同时只显示一个
	 */
	public String getTemperature(char separator) {
		// With equal readings, for example both 5, it returns "5℃" and not "5~5℃".
		if (lowTemperature == highTemperature) {
			return highTemperature + "℃";
		}
		// The empty string makes the rest string concatenation; without it, low + separator would
		// add the char's code to the int. With low 3, high 12 and '~', the result is "3~12℃".
		return lowTemperature + "" + separator + highTemperature + "℃";
	}

	/**
	 * 按天气文字显示图标：雪、雨、云，其余为晴
	 */
	public void setWeatherIcon(ImageView view) {
		// setWeather must have been called first, because a null weather string throws here. Snow
		// is tested before rain, so a text containing both characters gets the snowy icon.
		if (weather.contains("雪")) {
			view.setImageResource(R.drawable.weather_snowy);
		} else if (weather.contains("雨")) {
			view.setImageResource(R.drawable.weather_rainy);
		} else if (weather.contains("云") || weather.contains("阴")) {
			view.setImageResource(R.drawable.weather_cloudy);
		} else {
			view.setImageResource(R.drawable.weather_sunny);
		}
	}
}
