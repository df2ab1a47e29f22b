/*
 * Fetches the show halls for a museum and building, with their exhibits grouped by exhibit type,
 * for each day of the requested number of days. The results come back as a list of
 * ShowHallAndProductTypeInfo through an HttpCallBack. The public method builds and posts the
 * query. parseJson splits each day's entry into a product-group array and a hall object, then
 * hands the groups to parseShowProductAndType, which calls parseProduct and parseType for each
 * group, and the hall to parseHall. A JSONException in any of these stops parsing and goes to
 * callback.failed with error number 0.
 */
package com.calnotro.api;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.ProductTypeInfo;
import com.daldenix.network.info.ShowProductInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部的博物馆楼层频道内容和文物
 */
public class SearchShowProductAndTypeAndShowHallByBid {

	private String url = "http://server.example:8082/api/showProduct/searchShowProductAndTypeAndShowHallByBid?";

	/**
	 * @param num		查询的天数
	 * @param bId		楼层
	 * @param mId		博物馆
	 */
	public void searchShowProductAndTypeAndShowHallByBid(int num,String bId,String mId,final HttpCallBack callback){

		// Builds num, bId and mId followed by the platform tags. For example, num 3, bId 2 and mId
		// 1 give num=3&bId=2&mId=1&platform=calnotro_android&device=android.
		StringBuffer sb = new StringBuffer(url);
		sb.append("num=");
		sb.append(num);
		sb.append("&bId=");
		sb.append(bId);
		sb.append("&mId=");
		sb.append(mId);
		sb.append("&platform=calnotro_android&device=android");

		System.out.println(sb.toString());

		FinalHttp fh = new FinalHttp();
		fh.post(sb.toString(),new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					List<ShowHallAndProductTypeInfo> data = parseJson(t);
					
					callback.successed(data);
				} catch (JSONException e) {
					callback.failed(e, 0, e.toString());
					e.printStackTrace();
				}
			}
			
		});
	}

	/**
	 * Each item of the top-level list is itself an array: element 0 is the array of product groups
	 * and element 1 is the hall object, and any other shape throws. For example,
	 * [[[{showProduct:[...],showProductType:{...}}],{...hall...}]] yields one entry with one
	 * group.
	 */
	private List<ShowHallAndProductTypeInfo> parseJson(String str) throws JSONException {

		JSONObject json_original = new JSONObject(str);

		JSONArray list = json_original.getJSONArray("list");

		List<ShowHallAndProductTypeInfo> parseData = new ArrayList<ShowHallAndProductTypeInfo>();

		for (int i = 0; i < list.length(); i++) {

			//每一天的文物和展厅内容
			JSONArray array = list.getJSONArray(i);
			
			JSONArray array_pro = array.getJSONArray(0);
			JSONObject object_hall = array.getJSONObject(1);

			//对应文物和所属的文物类型分组
			List<ShowProductAndTypeInfo> product = parseShowProductAndType(array_pro);
			//展厅 信息
			ShowHallInfo hall = parseHall(object_hall);
			//每天的展厅和文物对
			ShowHallAndProductTypeInfo info = new ShowHallAndProductTypeInfo();
			info.setHall(hall);
			info.setRelics(product);
			parseData.add(info);
		}
		
		return parseData;
	}

	/**
	 * Reads the hall's own fields as strings. It then reads the nested showHallStatis object for
	 * the statistics id and the collect, praise, browse and product counts, which are also kept as
	 * strings.
	 */
	private ShowHallInfo parseHall(JSONObject object) throws JSONException {
		
		ShowHallInfo info = new ShowHallInfo();
		info.setId(object.getString("id"));
		info.setmId(object.getString("mId"));
		info.setBuildingId(object.getString("buildingId"));
		info.setName(object.getString("name"));
		info.setPlans(object.getString("plans"));
		info.setMainPictures(object.getString("mainPicture"));
		info.setPictures(object.getString("pictures"));
		info.setMusic(object.getString("music"));
		info.setVideo(object.getString("video"));
		info.setSize(object.getString("size"));
		info.setShowProductDetail(object.getString("showProductDetail"));
		info.setDetail(object.getString("detail"));
		
		JSONObject showHallStatis = object.getJSONObject("showHallStatis");
		
		info.setShowHallStatisId(showHallStatis.getString("id"));
		info.setCollectCount(showHallStatis.getString("collectCount"));
		info.setPraiseCount(showHallStatis.getString("praiseCount"));
		info.setBrowseCount(showHallStatis.getString("browseCount"));
		info.setShowProductCount(showHallStatis.getString("showProductCount"));
		
		return info;
	}

	/**
	 * Each group object pairs a showProduct array with one showProductType object, and the groups
	 * keep the server's order.
	 */
	private List<ShowProductAndTypeInfo> parseShowProductAndType(JSONArray array)
	throws JSONException {
		List<ShowProductAndTypeInfo> data = new ArrayList<ShowProductAndTypeInfo>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject info = array.getJSONObject(i);
			List<ShowProductInfo> list = parseProduct(info.getJSONArray("showProduct"));
			ProductTypeInfo type = parseType(info.getJSONObject("showProductType"));
			ShowProductAndTypeInfo frag = new ShowProductAndTypeInfo();
			frag.setInfos(list);
			frag.setType(type);
			data.add(frag);
		}

		return data;
	}

	/**
	 * The four ids are read with getInt, which accepts numbers or numeric strings and throws on
	 * anything else; the remaining fields are read as strings.
	 */
	private List<ShowProductInfo> parseProduct(JSONArray array) throws JSONException{

		List<ShowProductInfo> list = new ArrayList<ShowProductInfo>();

		for (int i = 0; i < array.length(); i++) {

			ShowProductInfo info = new ShowProductInfo();
			JSONObject productObject = array.getJSONObject(i);
			info.setsId(productObject.getInt("sId"));
			info.setSptId(productObject.getInt("sptId"));
			info.setId(productObject.getInt("id"));
			info.setmId(productObject.getInt("mId"));
			info.setName(productObject.getString("name"));
			info.setModelPicture(productObject.getString("modelPicture"));
			info.setPictures(productObject.getString("pictures"));
			info.setMainPicture(productObject.getString("mainPicture"));
			info.setThumbnails(productObject.getString("thumbnails"));
			info.setMusic(productObject.getString("music"));
			info.setVideo(productObject.getString("video"));
			info.setDetail(productObject.getString("detail"));
			info.setDynasty(productObject.getString("dynasty"));
			info.setDecade(productObject.getString("decade"));
			info.setCoding(productObject.getString("coding"));

			list.add(info);
		}
		return list;
	}

	/**
	 * @description:解析节点 	ShowProductType
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	private static ProductTypeInfo parseType(JSONObject json)
	throws JSONException {
		// Returns null only when it is handed null; the caller's getJSONObject throws for a
		// missing key rather than passing null.
		ProductTypeInfo info = null;
		if (json != null) {
			info = new ProductTypeInfo();
			// The server key mId feeds setMuseumId, and the key name feeds setExhibitName.
			info.setId(json.getInt("id"));
			info.setMuseumId(json.getInt("mId"));
			info.setSubTitle(json.getString("subTitle"));
			info.setExhibitName(json.getString("name"));
		}
		return info;
	}

}
