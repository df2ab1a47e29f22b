/*
 * Fetches the scrolling announcement of one museum with an HTTP GET and hands a ScrollMessageInfo
 * to the callback. The reply's "scrollingMessage" object supplies id, mid and message. When it is
 * absent or null, the callback still succeeds, with an instance from the no-argument constructor.
 */
package com.daldenix.network;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.ScrollMessageInfo;
import com.daldenix.util.device.URLConstans;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 网络_滚动公告
 */
public class ScrollingMessage {

	/**
	 * 博物馆滚动公告
	 * 
	 * @param museumId
	 * @param callback
	 */
	public void searchScrollingMessageBymId(String museumId,
			final HttpCallBack callback) {
		FinalHttp finalHttp = new FinalHttp();
		// The query key is lowercase "mid". For example, museumId "3" gives
		// searchScrollingMessageBymId?mid=3&platform=<platform name>&device=android.
		String url = "http://museum-api.example:8082/api/scrollingMessage/searchScrollingMessageBymId?mid=" + museumId
				+ "&platform=" + URLConstans.getPlatformName() + "&device=android";
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					ScrollMessageInfo messageInfo = parseJson(t);
					callback.successed(messageInfo);
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures report code 0 and the exception's toString as the message.
					callback.failed(e, 0, e.toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 解析json
	 * 
	 * @throws JSONException
	 */
	private ScrollMessageInfo parseJson(String result) throws JSONException {
		// 将JSON文件转化为json对象
		JSONObject json = new JSONObject(result);
		ScrollMessageInfo scrollMessage;
		// isNull is true for a missing key and for JSON null alike, and both give an empty info
		// rather than a failure. A message object that is present must carry all three keys.
		if (!json.isNull("scrollingMessage")) {
			JSONObject messageObject = json.getJSONObject("scrollingMessage");
			scrollMessage = new ScrollMessageInfo(messageObject.getString("id"),
					messageObject.getString("mid"), messageObject.getString("message"));
		} else {
			scrollMessage = new ScrollMessageInfo();
		}
		return scrollMessage;
	}
}
