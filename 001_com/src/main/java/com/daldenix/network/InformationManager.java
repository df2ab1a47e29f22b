/*
 * Loads information types and information items for the backend over GET, using a FinalHttp built
 * per request with this instance's timeout. Replies are parsed into lists of InformationType or
 * InformationInfo and passed to successed. A JSON error ends in failed with errorNo 0, and
 * transport errors are forwarded unchanged.
 */
package com.daldenix.network;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.InformationInfo;
import com.daldenix.network.info.InformationType;
import com.daldenix.util.device.URLConstans;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationManager {
	/**
	 * Given to configTimeout for every FinalHttp this instance creates; the default is 10000.
	 */
	private int maxWaitTime = 10000;

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Unlike the comment calls, these requests use GET.
	 */
	public void informationTypesByMid(String mId, final HttpCallBack callback) {
		StringBuffer sb = new StringBuffer(
				"http://backend.example:8082/api/informationType/searchInformationTypeByMid?");
		sb.append("mId=");
		sb.append(encode(mId));
		sb.append("&platform=");
		sb.append(URLConstans.getPlatformName());
		sb.append("&device=android");
		System.out.println("search Information Type:" + sb.toString());
		FinalHttp fh = getFinalHttp();
		fh.get(sb.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// No "errorCode" check is done here; an error reply without "informationTypes"
					// makes parsing throw and ends in the catch.
					callback.successed(parseTypeJson(t));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.failed(e, 0, null);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}

		});
	}

	public void searchInformationByTid(String tId, int pageSize, int pageNum,
			final HttpCallBack callback) {
		StringBuffer sb = new StringBuffer(
				"http://backend.example:8082/api/information/searchInformationByTid?");
		sb.append("tId=");
		sb.append(encode(tId));
		// The page size and page number are ints and are appended unencoded.
		sb.append("&pageSize=" + pageSize);
		sb.append("&pageNum=" + pageNum);
		sb.append("&platform=");
		sb.append(URLConstans.getPlatformName());
		sb.append("&device=android");
		System.out.println("search Information By type:" + sb.toString());
		FinalHttp fh = getFinalHttp();
		fh.get(sb.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					callback.successed(parseInfoJson(t));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.failed(e, 0, null);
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
	 * Reads the "informations" array; every listed key must be present in every entry, or the
	 * whole parse throws and no partial list is returned.
	 */
	private List<InformationInfo> parseInfoJson(String result)
			throws JSONException {
		JSONArray array = new JSONObject(result)
				.getJSONArray("informations");
		List<InformationInfo> list = new ArrayList<InformationInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = array.getJSONObject(i);
			InformationInfo info = new InformationInfo();
			info.setId(temp.getString("id"));
			info.setTitle(temp.getString("title"));
			info.settId(temp.getString("tId"));
			info.setDetail(temp.getString("detail"));
			info.setMainPicture(temp.getString("mainPicture"));
			info.setPictures(temp.getString("pictures"));
			info.setCreateDate(temp.getString("createDate"));
			info.setmId(temp.getString("mId"));
			list.add(info);
		}
		return list;
	}

	/**
	 * The item's "name" key is stored as the type name.
	 */
	private List<InformationType> parseTypeJson(String result)
			throws JSONException {
		JSONArray array = new JSONObject(result)
				.getJSONArray("informationTypes");
		List<InformationType> list = new ArrayList<InformationType>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject temp = array.getJSONObject(i);
			InformationType type = new InformationType();
			type.setId(temp.getString("id"));
			type.setmId(temp.getString("mId"));
			type.setTypeName(temp.getString("name"));
			list.add(type);
		}
		return list;
	}

	/**
	 * A fresh client per request means setMaxWaitTime affects only requests started after it is
	 * called.
	 */
	private FinalHttp getFinalHttp() {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(getMaxWaitTime());
		return fh;
	}

	public int getMaxWaitTime() {
		return maxWaitTime;
	}

	public void setMaxWaitTime(int maxWaitTime) {
		this.maxWaitTime = maxWaitTime;
	}

}
