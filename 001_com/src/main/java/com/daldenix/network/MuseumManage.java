/*
 * Builds query URLs for the museum API, sends each one with its own FinalHttp POST, and turns the
 * JSON reply into a MuseumInfo, a list of MuseumInfo or an AlbumInfo for the caller's
 * HttpCallBack. All public methods are static and return at once. The outcome arrives later
 * through callBack.successed or callBack.failed. Most methods treat a body containing the text
 * "errorCode" as a server error and report it as failed(null, code, null). JSON problems are
 * reported as failed(e, 0, "JSON 转换异常"), and transport failures pass FinalHttp's throwable, number
 * and message straight through. The museum field mapping is written out separately in the three
 * methods that read museums, and only the album method uses the shared parseJson.
 */
package com.daldenix.network;

import android.util.Log;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.AlbumInfo;
import com.daldenix.network.info.MuseumInfo;
import com.daldenix.network.info.Photo;
import com.daldenix.util.device.URLConstans;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MuseumManage {

	/**
	 * 收索
	 * 
	 * @param pageSize
	 * @param pageNum
	 * @param field
	 * @param fieldValue
	 * @param callBack
	 */
	public static void MuseumSearch(int pageSize, int pageNum, String field,
			String fieldValue, final HttpCallBack callBack) {
		// Parameters travel in the query string and the POST is sent without a body. For example,
		// pageSize 10, pageNum 1 and field "city" give
		// searchMuseum?pageSize=10&pageNum=1&field=city&fieldValue=<encoded
		// value>&returnCount=true&platform=<platform name>&device=android.
		FinalHttp finalHttp = new FinalHttp();
		StringBuffer sbFinal = new StringBuffer("http://museum-api.example:8082/api/museum/searchMuseum?");
		// 添加url参数
		sbFinal.append("pageSize=" + pageSize);
		sbFinal.append("&pageNum=" + pageNum);
		sbFinal.append("&field=" + field);
		// Only fieldValue passes through CommonFunction.encode. pageSize, pageNum and field are
		// appended as given, so field has to be usable in a URL already.
		sbFinal.append("&fieldValue=" + CommonFunction.encode(fieldValue));
		sbFinal.append("&returnCount=true&platform=" + URLConstans.getPlatformName() + "&device=android");
		System.out.println(sbFinal.toString());
		finalHttp.post(sbFinal.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// 将JSON文件转化为json对象
					JSONObject json = new JSONObject(result);
					// This is a plain substring test on the raw text. If "errorCode" appears
					// anywhere in the body, the error branch runs, and getInt there throws into
					// the catch unless errorCode is a top-level number.
					if (!result.contains("errorCode")) {
						// 收索博物馆
						JSONArray array = json.getJSONArray("museums");
						// Museums are added in array order. An empty "museums" array still reaches
						// successed, with an empty list.
						List<MuseumInfo> list = new ArrayList<MuseumInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject museumObject = array.getJSONObject(i);
							// getString throws if an element has no "museumStatis" key at all, and
							// that fails the whole search before this museum is built.
							System.out.println("ject="
									+ museumObject.getString("museumStatis"));
							MuseumInfo museum = new MuseumInfo();
							// Each getInt or getString below needs its key to be present. One
							// missing key in any element aborts the loop, and the caller gets
							// failed(e, 0, ...) instead of a partial list. A JSON null read
							// through getString becomes the text "null" rather than an error.
							museum.setId(museumObject.getInt("id"));
							museum.setName(museumObject.getString("name"));
							museum.setProvince(museumObject.getString("province"));
							museum.setCity(museumObject.getString("city"));
							museum.setArea(museumObject.getString("area"));
							museum.setAddress(museumObject.getString("address"));
							museum.setCurator(museumObject.getString("curator"));
							museum.setVenuesSize(museumObject.getString("venuesSize"));
							museum.setVenuesFloor(museumObject.getString("venuesFloor"));
							museum.setVenuesShortDetail(museumObject.getString("venuesShortDetail"));
							museum.setVenuesDetail(museumObject.getString("venuesDetail"));
							museum.setCuratorDetail(museumObject.getString("curatorDetail"));
							museum.setShowProductDetail(museumObject.getString("showProductDetail"));
							museum.setOpenTime(museumObject.getString("openTime"));
							museum.setTrafficGuide(museumObject.getString("trafficGuide"));
							museum.setAdmittanceNotice(museumObject.getString("admittanceNotice"));
							museum.setVisitNotice(museumObject.getString("visitNotice"));
							museum.setServices(museumObject.getString("services"));
							museum.setPhone(museumObject.getString("phone"));
							museum.setTicKetInfo(museumObject.getString("ticKetInfo"));
							museum.setFloorPlans(museumObject.getString("floorPlans"));
							museum.setMainPicture(museumObject.getString("mainPicture"));
							museum.setScenePicture(museumObject.getString("scenePicture"));
							museum.setModelPictures(museumObject.getString("modelPictures"));
							museum.setPictures(museumObject.getString("pictures"));
							museum.setPicturesThumbnails(museumObject.getString("picturesThumbnails"));
							museum.setMusic(museumObject.getString("music"));
							museum.setVideo(museumObject.getString("video"));
							museum.setBuildDate(museumObject.getString("buildDate"));
							museum.setRegisterDate(museumObject.getString("registerDate"));
							museum.setModifyDate(museumObject.getString("modifyDate"));
							// cId is optional: when it is absent or JSON null, the setter is
							// skipped and MuseumInfo keeps its own default.
							if (!museumObject.isNull("cId")) {
								museum.setcId(museumObject.getInt("cId"));
							}
							museum.setUrl(museumObject.getString("url"));
							// For an absent or null coordinate, optDouble returns NaN, so NaN
							// marks a museum without a location. Otherwise getDouble reads the
							// number, and it also accepts a numeric string.
							if (museumObject.isNull("longitude")) {
								museum.setLongitude(museumObject.optDouble("longitude"));
							} else {
								museum.setLongitude(museumObject.getDouble("longitude"));
							}
							if (museumObject.isNull("latitude")) {
								museum.setLatitude(museumObject.optDouble("latitude"));
							} else {
								museum.setLatitude(museumObject.getDouble("latitude"));
							}
							// A JSON null reads as the text "null", so this test skips the
							// statistics for museums that have none. A statistics object that is
							// present must carry id and all four counts, and the counts are kept
							// as strings.
							if (!museumObject.getString("museumStatis").equals("null")) {
								JSONObject museumStatis = museumObject.getJSONObject("museumStatis");
								museum.setStatId(museumStatis.getInt("id"));
								museum.setCollectCount(museumStatis.getString("collectCount"));
								museum.setPraiseCount(museumStatis.getString("praiseCount"));
								museum.setShowHallCount(museumStatis.getString("showHallCount"));
								museum.setShowProductCount(museumStatis.getString("showProductCount"));
							}
							list.add(museum);
						}
						// 回调
						callBack.successed(list);
					} else {
						// Server errors reach failed with no throwable and no message, only the
						// integer errorCode.
						int failed = json.getInt("errorCode");
						callBack.failed(null, failed, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures report code 0 together with the exception and a fixed
					// message.
					callBack.failed(e, 0, "JSON 转换异常");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Network and HTTP failures are forwarded unchanged from FinalHttp. The other
				// methods below do the same.
				callBack.failed(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 给博物馆点赞
	 * 
	 * @param id
	 * @param callBack
	 */
	public static void MuseumAddPraise(final int id, final HttpCallBack callBack) {
		FinalHttp finalHttp = new FinalHttp();
		// For example, id 42 gives addPraise?id=42&platform=<platform name>&device=android. On
		// success, the reply's top-level "result" string is wrapped in an otherwise empty
		// MuseumInfo.
		StringBuffer sbFinal = new StringBuffer("http://museum-api.example:8082/api/museum/addPraise?");
		// 添加url参数
		sbFinal.append("id=" + id);
		sbFinal.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		finalHttp.post(sbFinal.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// 将JSON文件转化为json对象
					JSONObject json = new JSONObject(result);
					// Here the error branch comes first, but the test is the same substring check
					// on the raw body.
					if (result.contains("errorCode")) {
						int failed = json.getInt("errorCode");
						callBack.failed(null, failed, null);
					} else {
						MuseumInfo museumInfo = new MuseumInfo();
						// If the reply has no "result" key, getString throws and the call ends in
						// failed with code 0.
						museumInfo.setResult(json.getString("result"));
						callBack.successed(museumInfo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, "JSON 转换异常");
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
	 * 收藏
	 * 
	 * @param id
	 * @param uId
	 * @param callBack
	 */
	public static void MuseumAddCollect(int id,String uId,final HttpCallBack callBack) {
		FinalHttp finalHttp = new FinalHttp();
		// uId is appended without encoding, and a null uId becomes the text "null" through string
		// concatenation. For example, id 42 and uId "u7" give
		// addCollect?id=42&uId=u7&platform=<platform name>&device=android.
		StringBuffer sbFinal = new StringBuffer("http://museum-api.example:8082/api/museum/addCollect?");
		// 添加url参数
		sbFinal.append("id=" + id);
		sbFinal.append("&uId=" + uId);
		sbFinal.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		finalHttp.post(sbFinal.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// 将JSON文件转化为json对象
					JSONObject json = new JSONObject(result);
					if (result.contains("errorCode")) {
						int failed = json.getInt("errorCode");
						callBack.failed(null, failed, null);
					} else {
						MuseumInfo museumInfo = new MuseumInfo();
						museumInfo.setResult(json.getString("result"));
						callBack.successed(museumInfo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, "JSON 转换异常");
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
	 * 取消收藏
	 * 
	 * @param id
	 * @param uId
	 * @param callBack
	 */
	public static void MuseumCannelCollect(int id,String uId,
			final HttpCallBack callBack) {
		FinalHttp finalHttp = new FinalHttp();
		// Builds the same id, uId, platform and device parameters as MuseumAddCollect but posts to
		// cannelCollect. The reply is handled the same way: the "result" string is wrapped in a
		// MuseumInfo.
		StringBuffer sbFinal = new StringBuffer("http://museum-api.example:8082/api/museum/cannelCollect?");
		// 添加url参数
		sbFinal.append("id=" + id);
		sbFinal.append("&uId="+uId);
		sbFinal.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		finalHttp.post(sbFinal.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// 将JSON文件转化为json对象
					JSONObject json = new JSONObject(result);
					if (result.contains("errorCode")) {
						int failed = json.getInt("errorCode");
						callBack.failed(null, failed, null);
					} else {
						MuseumInfo museumInfo = new MuseumInfo();
						museumInfo.setResult(json.getString("result"));
						callBack.successed(museumInfo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, "JSON 转换异常");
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
	 * 根据id收索博物馆详情
	 * 
	 * @param id
	 * @param callBack
	 */
	public static void MuseumIdSearch(int id, final HttpCallBack callBack) {
		FinalHttp finalHttp = new FinalHttp();
		// For example, id 5 gives searchMuseumById?id=5&platform=<platform name>&device=android.
		// The reply holds a single museum object under "museum" rather than an array.
		StringBuffer sbFinal = new StringBuffer("http://museum-api.example:8082/api/museum/searchMuseumById?");
		// 添加url参数
		sbFinal.append("id=" + id);
		sbFinal.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		System.out.println(sbFinal.toString());
		finalHttp.post(sbFinal.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// 将JSON文件转化为json对象
					JSONObject json = new JSONObject(result);
					if (result.contains("errorCode")) {
						int failed = json.getInt("errorCode");
						callBack.failed(null, failed, null);
					} else {
						JSONObject museumObject = json.getJSONObject("museum");
						MuseumInfo museum = new MuseumInfo();
						museum.setId(museumObject.getInt("id"));
						museum.setName(museumObject.getString("name"));
						museum.setProvince(museumObject.getString("province"));
						museum.setCity(museumObject.getString("city"));
						museum.setArea(museumObject.getString("area"));
						museum.setAddress(museumObject.getString("address"));
						museum.setCurator(museumObject.getString("curator"));
						museum.setVenuesSize(museumObject.getString("venuesSize"));
						museum.setVenuesFloor(museumObject.getString("venuesFloor"));
						museum.setVenuesShortDetail(museumObject.getString("venuesShortDetail"));
						museum.setVenuesDetail(museumObject.getString("venuesDetail"));
						museum.setCuratorDetail(museumObject.getString("curatorDetail"));
						museum.setShowProductDetail(museumObject.getString("showProductDetail"));
						museum.setOpenTime(museumObject.getString("openTime"));
						museum.setTrafficGuide(museumObject.getString("trafficGuide"));
						museum.setAdmittanceNotice(museumObject.getString("admittanceNotice"));
						museum.setVisitNotice(museumObject.getString("visitNotice"));
						museum.setServices(museumObject.getString("services"));
						museum.setPhone(museumObject.getString("phone"));
						museum.setTicKetInfo(museumObject.getString("ticKetInfo"));
						// In this reply the floor plans are read from the key "museumPlans", while
						// the list methods read "floorPlans".
						museum.setFloorPlans(museumObject.getString("museumPlans"));
						museum.setMainPicture(museumObject.getString("mainPicture"));
						museum.setScenePicture(museumObject.getString("scenePicture"));
						museum.setModelPictures(museumObject.getString("modelPictures"));
						museum.setPictures(museumObject.getString("pictures"));
						museum.setPicturesThumbnails(museumObject.getString("picturesThumbnails"));
						museum.setMusic(museumObject.getString("music"));
						museum.setVideo(museumObject.getString("video"));
						museum.setBuildDate(museumObject.getString("buildDate"));
						museum.setRegisterDate(museumObject.getString("registerDate"));
						museum.setModifyDate(museumObject.getString("modifyDate"));
						// cId is optional here too: it is set only when present and not null.
						if(!museumObject.isNull("cId"))
						{
							museum.setcId(museumObject.getInt("cId"));
						}
						if(!museumObject.isNull("cId"))
						{
							museum.setcId(museumObject.getInt("cId"));
						}
						museum.setUrl(museumObject.getString("url"));
						// The printed lines only show which branch ran. Either way the value
						// stored is NaN for a missing coordinate or the number read.
						if (museumObject.isNull("longitude")) {
							System.out.println("yes1 null");
							museum.setLongitude(museumObject.optDouble("longitude"));
						} else {
							System.out.println("no1 null");
							museum.setLongitude(museumObject.getDouble("longitude"));
						}
						if (museumObject.isNull("latitude")) {
							System.out.println("yes null");
							museum.setLatitude(museumObject.optDouble("latitude"));
						} else {
							System.out.println("no null");
							museum.setLatitude(museumObject.getDouble("latitude"));
						}
						// isNull is true both for an absent key and for JSON null. So, unlike the
						// list methods, a museum with no "museumStatis" key still parses, just
						// without statistics.
						if(!museumObject.isNull("museumStatis"))
						{
							JSONObject museumStatis = museumObject.getJSONObject("museumStatis");
							museum.setStatId(museumStatis.getInt("id"));
							museum.setCollectCount(museumStatis.getString("collectCount"));
							museum.setPraiseCount(museumStatis.getString("praiseCount"));
							museum.setShowHallCount(museumStatis.getString("showHallCount"));
							museum.setShowProductCount(museumStatis.getString("showProductCount"));
						}
						// successed receives a single MuseumInfo here, not a list.
						callBack.successed(museum);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, "JSON 转换异常");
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
	 * 根据用户id收藏博物馆数据
	 * 
	 * @param uId
	 * @param callBack
	 */
	public static void MuseumCollecIdSearch(String uId,
			final HttpCallBack callBack) {
		FinalHttp finalHttp = new FinalHttp();
		// Lists the museums collected by one user. uId is appended without encoding, so uId "u7"
		// gives searchCollectMuseumsByUserId?uId=u7&platform=<platform name>&device=android. The
		// reply's "museums" array is mapped element by element exactly as in MuseumSearch.
		StringBuffer sbFinal = new StringBuffer("http://museum-api.example:8082/api/museum/searchCollectMuseumsByUserId?");
		// 添加url参数
		sbFinal.append("uId=" + uId);
		sbFinal.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		finalHttp.post(sbFinal.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// 将JSON文件转化为json对象
					JSONObject json = new JSONObject(result);
					// The same substring test decides the branch. A user with no collected museums
					// gets an empty list, provided the reply still carries a "museums" array.
					if (!result.contains("errorCode")) {
						// 收索博物馆
						JSONArray array = json.getJSONArray("museums");
						List<MuseumInfo> list = new ArrayList<MuseumInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject museumObject = array.getJSONObject(i);
							System.out.println("ject="
									+ museumObject.getString("museumStatis"));
							MuseumInfo museum = new MuseumInfo();
							museum.setId(museumObject.getInt("id"));
							museum.setName(museumObject.getString("name"));
							museum.setProvince(museumObject.getString("province"));
							museum.setCity(museumObject.getString("city"));
							museum.setArea(museumObject.getString("area"));
							museum.setAddress(museumObject.getString("address"));
							museum.setCurator(museumObject.getString("curator"));
							museum.setVenuesSize(museumObject.getString("venuesSize"));
							museum.setVenuesFloor(museumObject.getString("venuesFloor"));
							museum.setVenuesShortDetail(museumObject
									.getString("venuesShortDetail"));
							museum.setVenuesDetail(museumObject
									.getString("venuesDetail"));
							museum.setCuratorDetail(museumObject
									.getString("curatorDetail"));
							museum.setShowProductDetail(museumObject
									.getString("showProductDetail"));
							museum.setOpenTime(museumObject.getString("openTime"));
							museum.setTrafficGuide(museumObject
									.getString("trafficGuide"));
							museum.setAdmittanceNotice(museumObject
									.getString("admittanceNotice"));
							museum.setVisitNotice(museumObject.getString("visitNotice"));
							museum.setServices(museumObject.getString("services"));
							museum.setPhone(museumObject.getString("phone"));
							museum.setTicKetInfo(museumObject.getString("ticKetInfo"));
							museum.setFloorPlans(museumObject.getString("floorPlans"));
							museum.setMainPicture(museumObject
									.getString("mainPicture"));
							museum.setScenePicture(museumObject
									.getString("scenePicture"));
							museum.setPicturesThumbnails(museumObject
									.getString("picturesThumbnails"));
							museum.setModelPictures(museumObject
									.getString("modelPictures"));
							museum.setPictures(museumObject.getString("pictures"));
							museum.setMusic(museumObject.getString("music"));
							museum.setVideo(museumObject.getString("video"));
							museum.setBuildDate(museumObject.getString("buildDate"));
							museum.setRegisterDate(museumObject
									.getString("registerDate"));
							museum.setModifyDate(museumObject.getString("modifyDate"));
							if (!museumObject.isNull("cId")) {
								museum.setcId(museumObject.getInt("cId"));
							}
							museum.setUrl(museumObject.getString("url"));
							if (museumObject.isNull("longitude")) {
								museum.setLongitude(museumObject.optDouble("longitude"));
							} else {
								museum.setLongitude(museumObject.getDouble("longitude"));
							}
							if (museumObject.isNull("latitude")) {
								museum.setLatitude(museumObject.optDouble("latitude"));
							} else {
								museum.setLatitude(museumObject.getDouble("latitude"));
							}
							// As in MuseumSearch, a JSON null reads as "null" and skips the
							// statistics, while an absent key has already thrown at the print
							// above.
							if (!museumObject.getString("museumStatis").equals("null")) {
								JSONObject museumStatis = museumObject
										.getJSONObject("museumStatis");
								museum.setStatId(museumStatis.getInt("id"));
								museum.setCollectCount(museumStatis
										.getString("collectCount"));
								museum.setPraiseCount(museumStatis
										.getString("praiseCount"));
								museum.setShowHallCount(museumStatis
										.getString("showHallCount"));
								museum.setShowProductCount(museumStatis
										.getString("showProductCount"));
							}
							list.add(museum);
						}
						// 回调
						callBack.successed(list);
					} else {
						int failed = json.getInt("errorCode");
						callBack.failed(null, failed, null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, "JSON 转换异常");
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
	 * Fetches one page of a museum's tiny albums. This method has no errorCode test: the body goes
	 * straight to parseJson, so an error reply without "count" surfaces as a JSONException and
	 * reaches failed with code 0. For example, mId "5", pageSize 20 and pageNum 2 give
	 * getTinyAlbumByMuseumId?pageSize=20&pageNum=2&mId=5&returnCount=true&platform=<platform
	 * name>&device=android.
	 */
	public static void getTinyAlbumByMuseumId(String mId,int pageSize,int pageNum,final HttpCallBack callback)
	{
		FinalHttp finalHttp = new FinalHttp();
		StringBuffer sbFinal = new StringBuffer("http://museum-api.example:8082/api/album/getTinyAlbumByMuseumId?");
		sbFinal.append("pageSize=");
		sbFinal.append(pageSize);
		sbFinal.append("&pageNum=");
		sbFinal.append(pageNum);
		sbFinal.append("&mId=");
		sbFinal.append(mId);
		sbFinal.append("&returnCount=true&platform=");
		sbFinal.append(URLConstans.getPlatformName());
		sbFinal.append("&device=");
		sbFinal.append("android");
		// Logs the full URL under the tag "url:".
		Log.d("url:", sbFinal.toString());
		finalHttp.post(sbFinal.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					// The reply is parsed with type "tinyAlbums", so the photos' type field is not
					// read.
					callback.successed(parseJson(result,"tinyAlbums"));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.failed(e, 0, "JSON 转换异常");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}
		});
	}
	//json 转化为相册
	private static AlbumInfo parseJson(String json,String type)throws JSONException
	{
		// count is read first, straight from the top level, whatever the array's length. For
		// example, {"count":3,"tinyAlbums":[{"id":"7","uid":"u1","picture":"a.jpg"}]} with type
		// "tinyAlbums" yields AlbumInfo(3, [one Photo with id 7, uid u1, picture a.jpg]).
		JSONObject jsonObject = new JSONObject(json);
		int count = jsonObject.getInt("count");
		JSONArray array = null;
		List<Photo> data = new LinkedList<Photo>();
		
		// type must be "albums" or "tinyAlbums". It chooses both the array key and whether each
		// photo's type is read, and no other value selects an array.
		if (type.equals("albums")) {
			array = jsonObject.getJSONArray("albums");
		}else if (type.equals("tinyAlbums")) {
			array = jsonObject.getJSONArray("tinyAlbums");
		}
		
		for (int i= 0;i < array.length();i++)
		{
			Photo photo= new Photo();
			JSONObject object = array.getJSONObject(i);
			photo.setId(object.getString("id"));
			// Only full albums carry "type". Tiny albums leave Photo's type unset.
			if (type.equals("albums")) {
				photo.setType(object.getString("type"));
			}
			// id, uid and picture are required in every element, and any one missing aborts the
			// whole album list.
			photo.setUid(object.getString("uid"));
			photo.setPicture(object.getString("picture"));
			data.add(photo);
		}
		return new AlbumInfo(count, data);		
	}
}
