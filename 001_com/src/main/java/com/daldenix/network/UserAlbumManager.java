/*
 * Calls the album endpoints of a remote HTTP API to list user albums and tiny albums, upload a
 * picture from a file path or a stream, save a tiny-album entry and delete one. Each request adds
 * platform and device parameters, runs asynchronously through FinalHttp and reports to an
 * HttpCallBack. The two listing calls share parseJson, which builds an AlbumInfo from a count and
 * Photo entries. The save and delete calls instead check the body for errorCode and otherwise wrap
 * its "result" string in a UserInfo.
 */
package com.daldenix.network;

import android.util.Log;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.AlbumInfo;
import com.daldenix.network.info.Photo;
import com.daldenix.network.info.UserInfo;
import com.daldenix.util.device.URLConstans;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAlbumManager {

	/**
	 * Fixed category strings; the methods below pass type through as given and never check it
	 * against these.
	 */
	public static final String TYPE_CAMERA = "Camera";
	public static final String TYPE_TICKET = "Ticket";
	public static final String TYPE_AR = "AR";

	/**
	 * 获取用户相册列表
	 * 
	 * @param uId用户ID
	 * @param type用户相册分类
	 */
	public void getAlbums(int pageSize, int pageNum, String uId, String type,
			final HttpCallBack callback) {
		FinalHttp fb = new FinalHttp();
		StringBuffer sb = new StringBuffer(
				"http://api.service.example:8082/api/album/getAlbums?");
		sb.append("pageSize=");
		sb.append(pageSize);
		sb.append("&pageNum=");
		sb.append(pageNum);
		sb.append("&uId=");
		sb.append(uId);
		sb.append("&type=");
		sb.append(type);
		// parseJson reads a "count" field with getInt, so a response without it goes down the
		// JSONException path and reports failed with code 0.
		sb.append("&returnCount=true" + "&platform=" + URLConstans.getPlatformName() + "&device=android");
		System.out.println("url " + sb.toString());
		fb.get(sb.toString(), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callback.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					// The "albums" mode also reads each entry's type field, which the tiny-album
					// mode skips.
					callback.successed(parseJson(t, "albums"));
				} catch (JSONException e) {
					e.printStackTrace();
					callback.failed(e, 0, "JSON 转换异常");
				}

			}
		});
	}

	/**
	 * Sends a multipart POST with the file at the picture path; if the file cannot be opened, the
	 * exception is only printed and the request goes out without a picture field.
	 */
	public void saveAlbum(String uId, String picture, String type,
			final HttpCallBack callBack) {
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		params.put("type", type);
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");
		File file = new File(picture);
		try {
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp ft = new FinalHttp();
		ft.post("http://api.service.example:8082/api/album/saveAlbum?", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						callBack.failed(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject object=new JSONObject(t);
							// A body containing errorCode becomes failed with that code and a null
							// message; a JSONException here is only printed, so neither callback
							// method runs.
							if (t.contains("errorCode")) {
								// the service return error
								callBack.failed(null, object.getInt("errorCode"),
										null);
							} else {
								UserInfo info = new UserInfo();
								info.setResult(object.getString("result"));
								callBack.successed(info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Same request and response handling as the path version, but the picture part is read from
	 * the stream under the fixed file name "test.jpg".
	 */
	public void saveAlbum(String uId, InputStream picture, String type,
			final HttpCallBack callBack) {
		AjaxParams params = new AjaxParams();
		params.put("uId", uId);
		params.put("type", type);
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");
		params.put("picture", picture, "test.jpg", "Content-Type:jpg");
		FinalHttp ft = new FinalHttp();
		ft.post("http://api.service.example:8082/api/album/saveAlbum?", params,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						callBack.failed(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject object=new JSONObject(t);
							if (t.contains("errorCode")) {
								// the service return error
								callBack.failed(null, object.getInt("errorCode"),
										null);
							} else {
								UserInfo info = new UserInfo();
								info.setResult(object.getString("result"));
								callBack.successed(info);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 保存景点相册图片
	 * 
	 * @param uId用户ID
	 * @param mId景点ID
	 * @param aId相册ID
	 * @param callBack回调
	 */
	public void saveTinyAlbum(String uId, String mId, String aId,
			final HttpCallBack callBack) {
		// All values go into the query string of a body-less POST; string concatenation turns a
		// null argument into the text "null".
		FinalHttp fb = new FinalHttp();
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.service.example:8082/api/album/saveTinyAlbum?");
		sb.append("uId=" + uId);
		sb.append("&mId=" + mId);
		sb.append("&aId=" + aId);
		sb.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		Log.d("url:", sb.toString());
		fb.post(sb.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object=new JSONObject(t);
					if (t.contains("errorCode")) {
						// the service return error
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {
						UserInfo info = new UserInfo();
						info.setResult(object.getString("result"));
						callBack.successed(info);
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

	/***
	 * 获取景点相册图片
	 * 
	 * @param pageSize
	 * @param pageNum
	 * @param uId
	 * @param mId
	 * @param callback
	 */
	public void getTinyAlbumByUserId(int pageSize, int pageNum, String uId,
			String mId, final HttpCallBack callback) {
		FinalHttp fb = new FinalHttp();
		StringBuffer sb = new StringBuffer(
				"http://api.service.example:8082/api/album/getTinyAlbumByUserId?");
		sb.append("pageSize=");
		sb.append(pageSize);
		sb.append("&pageNum=");
		sb.append(pageNum);
		sb.append("&uId=");
		sb.append(uId);
		sb.append("&mId=");
		sb.append(mId);
		// Sent as a POST with the values in the query string, while getAlbums uses GET for the
		// same kind of paged listing.
		sb.append("&returnCount=true" + "&platform=" + URLConstans.getPlatformName() + "&device=android");
		Log.d("url:", sb.toString());
		fb.post(sb.toString(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// The "tinyAlbums" mode reads id, uid and picture only.
					callback.successed(parseJson(t, "tinyAlbums"));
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

	/**
	 * 删除景点相册图片
	 * 
	 * @param id
	 *            景点相册图片ID
	 * @param callBack
	 *            回调
	 */
	public void delTinyAlbum(String id, final HttpCallBack callBack) {
		// Response handling matches saveTinyAlbum, including a JSONException that is only printed.
		FinalHttp fb = new FinalHttp();
		StringBuffer sb = new StringBuffer(
				"http://api.service.example:8082/api/album/delTinyAlbum?");
		sb.append("&id=" + id);
		sb.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		Log.d("url", sb.toString());
		fb.post(sb.toString(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object=new JSONObject(t);
					if (t.contains("errorCode")) {
						// the service return error
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {
						UserInfo info = new UserInfo();
						info.setResult(object.getString("result"));
						callBack.successed(info);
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
	 * 解析相册到的数据
	 * 
	 * @param json
	 *            返回的JSON内容
	 * @param type
	 *            解析的方式，albums：用户相册列表，tinyAlbums：景点相册列表
	 * @return
	 * @throws JSONException
	 */
	private AlbumInfo parseJson(String json, String type) throws JSONException {

		// count is read before the array, so a response without it throws even when photos are
		// present.
		JSONObject jsonObject = new JSONObject(json);
		int count = jsonObject.getInt("count");
		List<Photo> data = new LinkedList<Photo>();
		JSONArray photoArray = null;
		// Only the two listed type values select an array key.
		if (type.equals("albums")) {
			photoArray = jsonObject.getJSONArray("albums");
		} else if (type.equals("tinyAlbums")) {
			photoArray = jsonObject.getJSONArray("tinyAlbums");
		}

		// An empty array yields an AlbumInfo with the server's count and an empty list.
		if (photoArray.length() != 0) {
			for (int i = 0; i < photoArray.length(); i++) {
				Photo photo = new Photo();
				JSONObject object = photoArray.getJSONObject(i);
				photo.setId(object.getString("id"));
				// Each entry must have id, uid and picture, or the whole parse throws and the
				// page's photos are discarded.
				if (type.equals("albums")) {
					photo.setType(object.getString("type"));
				}
				photo.setUid(object.getString("uid"));
				photo.setPicture(object.getString("picture"));
				data.add(photo);
			}
		}
		// count is taken from the server, not from the list size; e.g. count 42 with a ten-entry
		// array yields AlbumInfo(42, ten photos).
		return new AlbumInfo(count, data);
	}

}
