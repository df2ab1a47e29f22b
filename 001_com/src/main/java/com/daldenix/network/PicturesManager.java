/*
 * Fetches the pictures of one museum with an HTTP GET and converts the reply's "pictures" array
 * into a list of PictureInfo for the caller's HttpCallBack. getFinalHttp reads maxWaitTime each
 * time a request starts, so setMaxWaitTime affects only requests made after it.
 */
package com.daldenix.network;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.PictureInfo;
import com.daldenix.util.device.URLConstans;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicturesManager {

	/**
	 * Timeout given to FinalHttp.configTimeout for every request, in the units that method takes.
	 * The default is 10000.
	 */
	private int maxWaitTime = 10000;

	/**
	 * 一个足够大时间的FinalHttp
	 * 
	 * @return
	 */
	private FinalHttp getFinalHttp() {
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.configTimeout(getMaxWaitTime());
		return finalHttp;
	}

	/**
	 * 通过mId获得照片
	 * 
	 * @param mId
	 *            博物馆id
	 * @param callback
	 */
	public void getPicturesBymId(String mId, final HttpCallBack callback) {
		// mId is appended without encoding. For example, mId "3" gives
		// getPicturesBymId?mId=3&platform=<platform name>&device=android.
		String url = "http://museum-api.example:8082/api/pictures/getPicturesBymId?mId=" + mId
				+ "&platform=" + URLConstans.getPlatformName() + "&device=android";
		System.out.println("url " + url);
		FinalHttp finalHttp = getFinalHttp();
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					callback.successed(parseList(t));
				} catch (JSONException e) {
					// Parse failures report code 0 with the exception's own message.
					callback.failed(e, 0, e.getMessage());
					e.printStackTrace();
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
	 * @return 最大等待时长
	 */
	public int getMaxWaitTime() {
		return maxWaitTime;
	}

	/**
	 * 设置最大等待时长
	 * 
	 * @param maxWaitTime
	 */
	public void setMaxWaitTime(int maxWaitTime) {
		this.maxWaitTime = maxWaitTime;
	}

	/**
	 * 将json转换为集合
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private List<PictureInfo> parseList(String json) throws JSONException {
		List<PictureInfo> list = new ArrayList<PictureInfo>();
		// There is no errorCode test: a reply without a "pictures" array throws here and reaches
		// failed. One bad element discards the whole list, and an empty array yields an empty
		// list.
		JSONArray pictures = new JSONObject(json).getJSONArray("pictures");
		for (int i = 0; i < pictures.length(); i++) {
			JSONObject object = pictures.getJSONObject(i);
			list.add(parseJson(object));
		}
		return list;
	}

	/**
	 * 解析json为单条数据
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private PictureInfo parseJson(JSONObject json) throws JSONException {
		System.out.println("string  " + json.toString());
		PictureInfo pictureInfo = new PictureInfo();
		// commentCount must be readable as an integer, and the other fields are kept as strings.
		// The museum id comes from the key "mId".
		pictureInfo.setCommentCount(json.getInt("commentCount"));
		pictureInfo.setDetail(json.getString("detail"));
		pictureInfo.setId(json.getString("id"));
		pictureInfo.setMid(json.getString("mId"));
		pictureInfo.setName(json.getString("name"));
		pictureInfo.setPicturesComments(json.getString("picturesComments"));
		pictureInfo.setThumbnails(json.getString("thumbnails"));
		pictureInfo.setPictures(json.getString("pictures"));
		return pictureInfo;
	}
}
