/*
 * Fetches the boutique entries for one museum and delivers them as BoutiqueInfo objects through an
 * HttpCallBack. searchBoutiqueByMid builds the query URL, posts it with FinalHttp and runs
 * parseJson on success. Network errors and parse errors both end in callback.failed, with parse
 * errors reporting error number 0.
 */
package com.calnotro.api;

import com.daldenix.common.model.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueManager {

	private String url = "http://server.example:8082/api/boutique/searchBoutiqueByMId?";

	public void searchBoutiqueByMid(String mId, final HttpCallBack callback) {

		FinalHttp fh = new FinalHttp();

		StringBuffer sb = new StringBuffer(url);
		// The parameters go in the URL query string even though the request is sent as a POST.
		sb.append("mId=" + mId);
		sb.append("&platform=calnotro_android&device=android");
		System.out.println(sb.toString());

		fh.post(sb.toString(), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					List<BoutiqueInfo> data = parseJson(t);
					callback.successed(data);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.failed(e, 0, e.toString());
				}
			}

		});

	}

	/**
	 * Expects a top-level Boutiques array whose items each hold an id and a nested showProduct
	 * object. getString throws for any missing key, so one incomplete item fails the whole list
	 * instead of being skipped.
	 */
	private List<BoutiqueInfo> parseJson(String result) throws JSONException {
		List<BoutiqueInfo> data = new ArrayList<BoutiqueInfo>();

		System.out.println(result);
		JSONObject json_object = new JSONObject(result);

		JSONArray array = json_object.getJSONArray("Boutiques");

		for (int i = 0; i < array.length(); i++) {
			BoutiqueInfo info = new BoutiqueInfo();
			JSONObject temp = (JSONObject) array.get(i);
			// The boutique's own id goes to setId, while the nested product's id goes to
			// setShowProductId.
			info.setId(temp.getString("id"));

			JSONObject showProduct = temp.getJSONObject("showProduct");

			info.setShowProductId(showProduct.getString("id"));
			info.setSptId(showProduct.getString("sptId"));
			info.setmId(showProduct.getString("mId"));
			info.setsId(showProduct.getString("sId"));
			info.setName(showProduct.getString("name"));
			info.setModelPicture(showProduct.getString("modelPicture"));
			info.setPictures(showProduct.getString("pictures"));
			info.setMainPicture(showProduct.getString("mainPicture"));
			info.setThumbnails(showProduct.getString("thumbnails"));
			info.setMusic(showProduct.getString("music"));

			info.setVideo(showProduct.getString("video"));
			info.setDetail(showProduct.getString("detail"));
			info.setDynasty(showProduct.getString("dynasty"));
			info.setCoding(showProduct.getString("coding"));
			info.setTwoDimensionalCode(showProduct
					.getString("twoDimensionalCode"));
			info.setLongitude(showProduct.getString("longitude"));
			info.setLatitude(showProduct.getString("latitude"));

			data.add(info);
		}
		return data;

	}
}
