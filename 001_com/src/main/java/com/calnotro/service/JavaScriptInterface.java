/*
 * Exposes two click handlers to page JavaScript that forward to the hosting activity, plus a
 * helper that reads the cgzn.txt asset into a string.
 */
package com.calnotro.service;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calnotro.activity.CGGKActivity;
import com.calnotro.activity.MainRecapActivity;

import java.io.InputStream;

public class JavaScriptInterface {
	/**
	 * Must be a MainRecapActivity for showToast and a CGGKActivity for ImageShow, since each
	 * method casts it.
	 */
	private Context context;

	public JavaScriptInterface(Context c) {
		context = c;    
	}

	/** 
	 * 列表点击方法
	 */
	@JavascriptInterface
	public void showToast(String number) {
		((MainRecapActivity)context).imgclick(number);
	}
	/** 
	 * 播放按钮点击方法
	 */
	@JavascriptInterface
	public void ImageShow(){
		((CGGKActivity)context).sound();
	}

	/**
	 * 读界面html代码
	 * 
	 * @param context
	 * @return
	 */
	public static String getdata(Context context) { // 调用html页面
		// Stays null when opening, reading or decoding throws, since every Exception is swallowed.
		String json = null;
		try {
			InputStream is = context.getAssets().open("cgzn.txt");

			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];

			is.read(buffer);
			json = new String(buffer, "UTF-8");
		} catch (Exception e) {
		}
		return json;
	}
}
