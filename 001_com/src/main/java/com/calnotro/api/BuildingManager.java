/*
 * Looks up a single building by id through one of two server endpoints and returns a BuildingInfo
 * through an HttpCallBack. searchBuildingOnlyByBid queries the list endpoint filtered to that id
 * and keeps the first result. searchBuildingByBid queries the by-id endpoint and parses a single
 * object. The two parsers map the same keys onto BuildingInfo, so the two paths yield the same
 * fields only while both parsers are kept in step.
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

/**
 * 建筑的相关操作
 */
public class BuildingManager {

	private String url = "http://server.example:8082/api/building/searchBuilding?";// 建筑列表
	private String url_new = "http://server.example:8082/api/building/searchBuildingByBid?";//通过建筑id查询建筑信息

	/**
	 * 通过建筑id查询建筑信息
	 * 
	 * @param bId
	 * @param callback
	 */
	public void searchBuildingOnlyByBid(String bId,
			final HttpCallBack callback) {

		// Asks the list endpoint for one page holding one row where the field id equals bId, with
		// returnCount=0.
		StringBuffer sb = new StringBuffer(url);

		sb.append("pageSize=1");
		sb.append("&pageNum=1");
		sb.append("&field=id");
		sb.append("&fieldValue=" + bId);
		sb.append("&returnCount=0&platform=OpiumWar_android&device=android");

		System.out.println("查询建筑信息： " + sb.toString());

		FinalHttp fh = new FinalHttp();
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
					List<BuildingInfo> list = parseJson(t);
					// An empty buildings array is reported as a success with null, so callers must
					// handle a null building.
					if (list.size() != 0) {
						callback.successed(list.get(0));
					} else {
						callback.successed(null);
					}
				} catch (JSONException e) {
					callback.failed(e, 0, e.toString());
					e.printStackTrace();
				}

			}

		});
	}
	
	/**
	 * 通过建筑id查询建筑信息     新url
	 * @param bId
	 * @param callback
	 */
	public void searchBuildingByBid(String bId, final HttpCallBack callback) {
		StringBuffer sb = new StringBuffer(url_new);
		sb.append("&id="+bId);
		sb.append("&platform=OpiumWar_android&device=android");
		
		System.out.println("查询建筑信息： " + sb.toString());

		FinalHttp fh = new FinalHttp();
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
					// A missing building object or a missing key throws, and the error is reported
					// through failed with error number 0.
					BuildingInfo info = parseJsonOnlyOne(t);
					callback.successed(info);
				} catch (JSONException e) {
					callback.failed(e, 0, e.toString());
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Reads the single building object. Key names differ from setter names in two places:
	 * buildingPlans feeds setPlans and mainPicture feeds setMainPictures.
	 */
	private BuildingInfo parseJsonOnlyOne(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		JSONObject building = json.getJSONObject("building");

		BuildingInfo info = new BuildingInfo();

		info.setId(building.getString("id"));
		info.setMid(building.getString("mid"));
		info.setName(building.getString("name"));

		info.setCreateDate(building.getString("createDate"));
		info.setDetail(building.getString("detail"));
		info.setPlans(building.getString("buildingPlans"));
		info.setLongitude(building.getString("longitude"));
		info.setLatitude(building.getString("latitude"));
		info.setPictures(building.getString("pictures"));
		info.setMainPictures(building.getString("mainPicture"));
		info.setMusic(building.getString("music"));
		info.setVideo(building.getString("video"));
		info.setSize(building.getString("size"));

		return info;
	}

	/**
	 * Walks the buildings array in order. getString turns numeric values into strings but throws
	 * on any missing key, which aborts the whole list.
	 */
	private List<BuildingInfo> parseJson(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		JSONArray buildings = json.getJSONArray("buildings");

		List<BuildingInfo> list = new ArrayList<BuildingInfo>();

		for (int i = 0; i < buildings.length(); i++) {

			JSONObject temp = buildings.getJSONObject(i);
			BuildingInfo info = new BuildingInfo();

			info.setId(temp.getString("id"));
			info.setMid(temp.getString("mid"));
			info.setName(temp.getString("name"));

			info.setCreateDate(temp.getString("createDate"));
			info.setDetail(temp.getString("detail"));
			info.setPlans(temp.getString("buildingPlans"));
			info.setLongitude(temp.getString("longitude"));
			info.setLatitude(temp.getString("latitude"));
			info.setPictures(temp.getString("pictures"));
			info.setMainPictures(temp.getString("mainPicture"));
			info.setMusic(temp.getString("music"));
			info.setVideo(temp.getString("video"));
			info.setSize(temp.getString("size"));

			list.add(info);
		}

		return list;
	}

}
