/*
 * Client calls for museum activities: searches by field, by activity id, by museum id and by
 * collecting user, plus the praise, collect and uncollect actions. Each method builds its query
 * string, posts it asynchronously with a new FinalHttp and hands the outcome to the caller's
 * HttpCallBack. The four searches turn each activity object into a MuseumDoingsInfo with the same
 * field-by-field mapping and optional statistics, and return a list. The three actions return a
 * single MuseumDoingsInfo that carries only the result string. A body containing errorCode becomes
 * failed with that code and a transport error is forwarded unchanged, but a JSONException is only
 * printed, so in that case the callback is never called.
 */
package com.daldenix.network;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.MuseumDoingsInfo;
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

/**
 * 博物馆活动 接口解释： 博物馆活动 URL：
 * api/activity/searchActivity?pageSize=10&pageNum=1&field=type&fieldValue
 * =博物馆&returnCount=true 参数： 
 * 	pageSize 
 * 	pageNum 
 * 	returnCount 
 * 	field 
 * 	fieldValue
 */
public class MuseumDoingsManage {

	/**
	 * Percent-encodes a query value as UTF-8, so caller text cannot break the query string. UTF-8
	 * support is required on every Java platform, so the catch only turns the checked exception
	 * into an unchecked one.
	 */
	private static String encode(String value) {
		try {
			// A null argument becomes the literal text "null" through String.valueOf.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * 博物馆活动 接口解释： 
	 * 博物馆活动 URL：
	 * api/activity/searchActivity
	 * 参数： 
	 * 	pageSize 
	 * 	pageNum 
	 * 	returnCount 
	 * 	field 
	 * 	fieldValue
	 */
	public static void MuseumDoingsSearch(final int pageSize, final int pageNum,
			final String field, final String fieldValue, final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		// Parameters go only in the query string. The POST itself has no body.
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/activity/searchActivity?");
		sf.append("pageSize=" + pageSize);
		sf.append("&pageNum=" + pageNum);
		sf.append("&field=" + encode(field));
		sf.append("&fieldValue=" + encode(fieldValue));
		// returnCount is always true. The platform name is appended unencoded, so it must already
		// be valid in a query.
		sf.append("&returnCount=true&platform=" + URLConstans.getPlatformName()
				+ "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {

					// Parsing happens first, so a body that is not a JSON object ends in the catch
					// and produces no callback.
					JSONObject object = new JSONObject(t);

					// The raw text is tested for the word. A body that contains it without a
					// top-level errorCode key throws at getInt in the else branch and is then only
					// printed.
					if (!t.contains("errorCode")) {

						// Results are read from the "activitys" array. An empty array gives
						// successed with an empty list.
						JSONArray array = object.getJSONArray("activitys");
						List<MuseumDoingsInfo> list = new ArrayList<MuseumDoingsInfo>();

						for (int i = 0; i < array.length(); i++) {
							JSONObject activityObject = array.getJSONObject(i);
							MuseumDoingsInfo info = new MuseumDoingsInfo();

							// Every key read with getString or getInt must be present. A missing
							// one throws, which abandons the whole list and leaves the caller
							// without any callback.
							info.setId(activityObject.getString("id"));
							info.setmId(activityObject.getInt("mId"));
							info.setTitle(activityObject.getString("title"));
							info.setType(activityObject.getString("type"));
							info.setDetail(activityObject.getString("detail"));
							info.setContact(activityObject.getString("contact"));
							info.setPhone(activityObject.getString("phone"));
							info.setStartDate(activityObject.getString("startDate"));
							info.setEndDate(activityObject.getString("endDate"));
							info.setActivityGroup(activityObject.getString("activityGroup"));
							info.setMainPicture(activityObject.getString("mainPicture"));
							info.setPictures(activityObject.getString("pictures"));
							info.setAddress(activityObject.getString("address"));
							info.setOrganizer(activityObject.getString("organizer"));

							// isNull is true both when activityStatis is absent and when it is
							// JSON null. In either case the id and counts below are not set on the
							// info.
							if (!activityObject.isNull("activityStatis")) {
								JSONObject statisObject = activityObject.getJSONObject("activityStatis");								
								info.setStatId(statisObject.getInt("id"));																
								// The collect and praise counts are stored as strings, even though
								// the statistics id is read as an int.
								info.setCollectCount(statisObject.getString("collectCount"));								
								info.setPraiseCount(statisObject.getString("praiseCount"));								
							}
							list.add(info);
						}
						callBack.successed(list);
					} else {
						// Server errors carry the server's code with a fixed message text rather
						// than a Throwable.
						callBack.failed(null, object.getInt("errorCode"),"the service return errorCode");
					}

				} catch (JSONException e) {
					// Unlike Messagewall, the catch reports nothing to the callback, so a caller
					// waiting on it is never told the parse failed.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Network failures are forwarded with the library's error number and message.
				callBack.failed(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * 博物馆活动 接口解释： 增加点赞的数量 URL： api/activity/addPraise?id=5 参数：
	 * id
	 */
	public static void MuseumDoingsAddPraise(final int id,final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/activity/addPraise?");
		// The activity id is an int, so it needs no encoding.
		sf.append("id=" + id);
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);					
					// Same raw-text check as in the searches. A plain reply carries only a
					// "result" string.
					if (t.contains("errorCode")) {						
						callBack.failed(null, object.getInt("errorCode"),"the service return errorCode");
					} else {
						MuseumDoingsInfo info =new MuseumDoingsInfo();
						// The returned MuseumDoingsInfo holds just the result, and none of the
						// activity fields.
						info.setResult(object.getString("result"));
						callBack.successed(info);						
					}
				} catch (JSONException e) {
					// Parse failures here also produce no callback.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 博物馆活动 接口解释： 增加活动的收藏量 URL： api/activity/addCollect?id=5&uId=yyy 参数： id uId，活动id，收藏者的id
	 */
	public static void MuseumDoingsAddCollect(final int id, final int uId,final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/activity/addCollect?");
		sf.append("id=" + id);
		// uId is an int in this method, while MuseumDoingsIdSearchCollect takes a String uId and
		// encodes it.
		sf.append("&uId=" + uId);
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);			
					if (t.contains("errorCode")) {						
						callBack.failed(null, object.getInt("errorCode"),"the service return errorCode");
					} else {
						MuseumDoingsInfo info =new MuseumDoingsInfo();
						// The caller receives the result string wrapped in a MuseumDoingsInfo, as
						// for praise.
						info.setResult(object.getString("result"));
						callBack.successed(info);						
					}
				} catch (JSONException e) {
					// A malformed reply is only printed, and the callback is not called.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}
		});
	}
	
	/**
	 * 博物馆活动 
	 * 接口解释：活动的取消收藏 
	 * URL： api/activity/cannelCollect?id=6&uId=kkk 
	 * 参数： id uId，活动id，收藏者的id
	 */
	public static void MuseumDoingsCannelCollect(final int id, final int uId,final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/activity/cannelCollect?");
		// Same request shape as MuseumDoingsAddCollect, with only the endpoint changed.
		sf.append("id=" + id);
		sf.append("&uId=" + uId);
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);					
					if (t.contains("errorCode")) {						
						callBack.failed(null, object.getInt("errorCode"),"the service return errorCode");
					} else {
						MuseumDoingsInfo info =new MuseumDoingsInfo();
						// The reply is handled exactly as in MuseumDoingsAddCollect.
						info.setResult(object.getString("result"));
						callBack.successed(info);						
					}
				} catch (JSONException e) {
					// Parse failures are only printed here as well.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}
		});
	}
	
	
	
	/**
	 * 接口解释：根据id查询活动的详情     
	 * URL： /api/activity/searchActivityById?id=1
	 * 参数： id
	 * @param id
	 * @param callBack
	 */
	public static void MuseumDoingsIdSearch(final int id, final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/activity/searchActivityById?");
		// The activity id is an int and is appended as digits.
		sf.append("id=" + id);
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (t.contains("errorCode")) {						
						callBack.failed(null, object.getInt("errorCode"),"the service return errorCode");
					} else {				
						List<MuseumDoingsInfo> list = new ArrayList<MuseumDoingsInfo>();
							// This endpoint returns one "activity" object rather than an array. A
							// missing key throws and ends in the silent catch.
							JSONObject activityObject = object.getJSONObject("activity");
							MuseumDoingsInfo info = new MuseumDoingsInfo();
							info.setId(activityObject.getString("id"));
							info.setmId(activityObject.getInt("mId"));
							info.setTitle(activityObject.getString("title"));
							info.setType(activityObject.getString("type"));
							
							info.setDetail(activityObject.getString("detail"));
							info.setContact(activityObject.getString("contact"));
							info.setPhone(activityObject.getString("phone"));
							info.setStartDate(activityObject.getString("startDate"));
							info.setEndDate(activityObject.getString("endDate"));
							info.setActivityGroup(activityObject.getString("activityGroup"));
							info.setMainPicture(activityObject.getString("mainPicture"));
							info.setPictures(activityObject.getString("pictures"));
							info.setAddress(activityObject.getString("address"));
							info.setOrganizer(activityObject.getString("organizer"));

							// Statistics stay optional in the same way as in the list searches.
							if (!activityObject.isNull("activityStatis")) {
								JSONObject statisObject = activityObject.getJSONObject("activityStatis");
								
								info.setStatId(statisObject.getInt("id"));
								
								info.setCollectCount(statisObject.getString("collectCount"));
								
								info.setPraiseCount(statisObject.getString("praiseCount"));
								
							}
							// The single result is wrapped in a one-element list, so callers can
							// handle it like the list returned by the other searches.
							list.add(info);
						callBack.successed(list);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}
		});
	}
/**
 * 接口解释：根据用户id查询收藏的活动     
 * URL： /api/activity/searchCollectActivitysByUserId?uId=kkk
 * 参数： uId
 * @param uId
 * @param callBack
 */
	public static void MuseumDoingsIdSearchCollect(String uId, final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/activity/searchCollectActivitysByUserId?");
		// The user id is a String here and is encoded. A null becomes "null".
		sf.append("uId=" + encode(uId));		
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					
					if (!t.contains("errorCode")) {

						// The collected activities come in "activitys" and are mapped exactly as
						// in MuseumDoingsSearch.
						JSONArray array = object.getJSONArray("activitys");
						List<MuseumDoingsInfo> list = new ArrayList<MuseumDoingsInfo>();

						for (int i = 0; i < array.length(); i++) {							
							JSONObject activityObject = array.getJSONObject(i);							
							MuseumDoingsInfo info = new MuseumDoingsInfo();
							info.setId(activityObject.getString("id"));
							info.setmId(activityObject.getInt("mId"));
							info.setTitle(activityObject.getString("title"));
							info.setType(activityObject.getString("type"));
							info.setDetail(activityObject.getString("detail"));
							info.setContact(activityObject.getString("contact"));
							info.setPhone(activityObject.getString("phone"));
							info.setStartDate(activityObject.getString("startDate"));
							info.setEndDate(activityObject.getString("endDate"));
							info.setActivityGroup(activityObject.getString("activityGroup"));
							info.setMainPicture(activityObject.getString("mainPicture"));
							info.setPictures(activityObject.getString("pictures"));
							info.setAddress(activityObject.getString("address"));
							info.setOrganizer(activityObject.getString("organizer"));

							// Missing or null statistics leave the statistics id and counts unset.
							if (!activityObject.isNull("activityStatis")) {
								JSONObject statisObject = activityObject.getJSONObject("activityStatis");
								
								info.setStatId(statisObject.getInt("id"));
								
								info.setCollectCount(statisObject.getString("collectCount"));
								
								info.setPraiseCount(statisObject.getString("praiseCount"));
								
							}
							list.add(info);
						}
						// Zero collected activities give successed with an empty list, not failed.
						callBack.successed(list);
					} else {
						callBack.failed(null, object.getInt("errorCode"),"the service return errorCode");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}
		});
	}
	/**
		接口解释：根据mId查询活动     
		URL： api/activity/searchActivityByMid?mId=1
		参数： mId
	 * @param mId
	 * @param callBack
	 */
	public static void MuseumDoingsSearchByMid(String mId, final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/activity/searchActivityByMid?");
		// mId is a String here and is encoded, while the activity objects carry mId as an int.
		sf.append("mId=" + encode(mId));		
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		// The full request URL is written to standard output before the request is sent.
		System.out.println("musueumDoing " +sf.toString());
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					
					if (!t.contains("errorCode")) {

						// Parsing follows the same path as MuseumDoingsSearch: the "activitys"
						// array, the fixed field mapping and optional statistics.
						JSONArray array = object.getJSONArray("activitys");
						List<MuseumDoingsInfo> list = new ArrayList<MuseumDoingsInfo>();

						for (int i = 0; i < array.length(); i++) {
							JSONObject activityObject = array.getJSONObject(i);
							MuseumDoingsInfo info = new MuseumDoingsInfo();

							info.setId(activityObject.getString("id"));
							info.setmId(activityObject.getInt("mId"));
							info.setTitle(activityObject.getString("title"));
							info.setType(activityObject.getString("type"));
							info.setDetail(activityObject.getString("detail"));
							info.setContact(activityObject.getString("contact"));
							info.setPhone(activityObject.getString("phone"));
							info.setStartDate(activityObject.getString("startDate"));
							info.setEndDate(activityObject.getString("endDate"));
							info.setActivityGroup(activityObject.getString("activityGroup"));
							info.setMainPicture(activityObject.getString("mainPicture"));
							info.setPictures(activityObject.getString("pictures"));
							info.setAddress(activityObject.getString("address"));
							info.setOrganizer(activityObject.getString("organizer"));

							if (!activityObject.isNull("activityStatis")) {
								JSONObject statisObject = activityObject.getJSONObject("activityStatis");
								info.setStatId(statisObject.getInt("id"));
								info.setCollectCount(statisObject.getString("collectCount"));
								info.setPraiseCount(statisObject.getString("praiseCount"));
							}
							list.add(info);
						}
						// An empty array still reaches successed, with an empty list.
						callBack.successed(list);
					} else {
						// A server error reaches the callback with its code and the fixed message.
						callBack.failed(null, object.getInt("errorCode"),"the service return errorCode");
					}

				} catch (JSONException e) {
					// A malformed body is only printed, and the callback gets neither outcome.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}
		});
	}
}
