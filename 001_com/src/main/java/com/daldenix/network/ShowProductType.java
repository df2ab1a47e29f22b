/*
 * Fetches product-type records from a remote HTTP API and delivers them asynchronously to an
 * HttpCallBack, either one record by id or a list selected by query parameters. The list calls
 * collect URLElement key/value pairs, which getProductTypeByData joins into a GET query string.
 * Both paths turn each JSON object into a ProductTypeInfo through parseJsonObject. successed
 * receives a ProductTypeInfo or a List of them, and failed receives transport errors, parse errors
 * with code 0, or service error codes.
 */
package com.daldenix.network;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.ProductTypeInfo;
import com.daldenix.util.device.URLConstans;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowProductType {

	/**
	 * The body must hold a "showProductType" object; a JSONException reports failed with code 0
	 * and returns, so successed is not also called.
	 */
	public static void getProductTypeById(int exhibitID, final HttpCallBack callback){
		FinalHttp fh=new FinalHttp();
		StringBuffer sb=new StringBuffer("http://api.service.example:8082/api/showProductType/searchShowProductTypeById?");
		sb.append("id=");
		sb.append(exhibitID);
		sb.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		fh.get(sb.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				ProductTypeInfo exhibit=null;
				try {
					JSONObject jsonObj=(new JSONObject(t)).getJSONObject("showProductType");
					     exhibit=parseJsonObject(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.failed(e, 0, e.toString());
					return;
				}

				callback.successed(exhibit);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * Sends only the default parameters from CommonFunction, with no paging, filter or order
	 * added.
	 */
	public static void getAllProductType(final HttpCallBack callback) {
		getProductTypeByData(callback, CommonFunction.getDefaultInput());
	}
	
	public static void getProductTypeByPage(int pageSize, int pageNum,
			final HttpCallBack callback) {
		getProductType(pageSize, pageNum, null, null, null, null, callback);
	}

	/**
	 * Filter and order values go in pairs, and each pair is added only when both halves are
	 * non-null; e.g. likeField "name" with a null likeFieldValue sends just pageSize and pageNum.
	 */
	public static void getProductType(int pageSize, int pageNum,
			String likeField, String likeFieldValue, String order,
			String orderValue, final HttpCallBack callback) {
		List<URLElement> list = CommonFunction.getDefaultInput();
		list.add(new URLElement("pageSize", pageSize));
		list.add(new URLElement("pageNum", pageNum));

		if (likeField != null && likeFieldValue != null) {
			list.add(new URLElement("likeField", likeField));
			list.add(new URLElement("likeFieldValue", likeFieldValue));
		}
		if (orderValue != null && order != null) {
			list.add(new URLElement("order", order));
			list.add(new URLElement("orderValue", orderValue));
		}
		getProductTypeByData(callback, list);
	}



	private static void getProductTypeByData(final HttpCallBack callback,
			List<URLElement> elements) {
		StringBuffer url = new StringBuffer(
				"http://api.service.example:8082/api/showProductType/searchShowProductType?");
		for (URLElement element : elements) {
			url.append(element.key);
			url.append('=');
			url.append(element.data.toString());
			url.append('&');
		}
		// Removes the '&' the loop leaves at the end, so '...?pageSize=10&pageNum=2&' ends at '2';
		// with an empty list the character removed is the '?'.
		url.delete(url.length() - 1, url.length());
		System.out.println(url.toString());
		FinalHttp fh = new FinalHttp();
		fh.get(url.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Any body containing the text errorCode is reported as failed with the code
				// CommonFunction extracts, and no list is parsed.
				if(t.contains("errorCode")){
					int code=CommonFunction.getErrorCode(t);
					callback.failed(null, code, "the service return errorCode");
				}else{
					List<ProductTypeInfo> list = new ArrayList<ProductTypeInfo>();
					try {
						JSONArray jarray = (new JSONObject(t).getJSONArray("ShowProductTypes"));
						JSONObject jsonObj;
						for (int i = 0; i < jarray.length(); i++) {
							jsonObj = jarray.getJSONObject(i);
							ProductTypeInfo exhibit = parseJsonObject(jsonObj);
							list.add(exhibit);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callback.failed(e, 0, e.toString());
						return;
					}
					
					callback.successed(list);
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
	 * A null argument yields null; a missing id, mId, subTitle or name key throws JSONException,
	 * which the callers turn into failed with code 0.
	 */
	private static ProductTypeInfo parseJsonObject(JSONObject json) throws JSONException {
		ProductTypeInfo exhibit = null;
		if(json!=null){
			exhibit = new ProductTypeInfo();
			exhibit.setId(json.getInt("id"));
			exhibit.setMuseumId(json.getInt("mId"));
			exhibit.setSubTitle(json.getString("subTitle"));
			exhibit.setExhibitName(json.getString("name"));
		}
		return exhibit;
	}

	

}
