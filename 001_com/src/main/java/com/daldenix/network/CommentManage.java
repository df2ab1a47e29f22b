/*
 * Static methods post comment requests to the backend and turn each reply into HttpCallBack calls.
 * Each method builds a query URL from its arguments plus fixed platform and device parameters, and
 * posts it with a FinalHttp of its own; there is no shared state or call order. Transport failures
 * reach failed unchanged. A reply whose text contains "errorCode" goes to failed with that code.
 * Any other reply is mapped to a CommentInfo or a List of them and passed to successed.
 */
package com.daldenix.network;

import android.util.Log;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.CommentInfo;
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
 * 评论方法类
 * 
 */
public class CommentManage {
	/**
	 * Percent-encodes one query value as UTF-8, for example "a b&c" becomes "a+b%26c". UTF-8
	 * support is required on every Java platform, so the wrapped exception is not expected to
	 * occur.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 评论留言
	 * 
	 * @param uId
	 * @param sId
	 * @param message
	 * @param commentDate
	 * @param callBack
	 */
	public static void InsertComment(String uId, int sId, String message,
			String commentDate, final HttpCallBack callBack) {
		// A new FinalHttp is created per call, so no client settings carry over from one request
		// to another.
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer(
				"http://backend.example:8082/api/comment/insertComment?");
		// The string arguments go through encode so that spaces, ampersands or non-ASCII text in a
		// message cannot break the query string; the int sId is appended as it is.
		sf.append("uId=" + encode(uId));
		sf.append("&sId=" + sId);
		sf.append("&message=" + encode(message));
		sf.append("&commentDate=" + encode(commentDate));
		sf.append("&platform=" + URLConstans.getPlatformName()
				+ "&device=android");
		System.out.println("insertc=" + sf.toString());
		// Every parameter travels in the URL query, and post is given no request body.
		http.post(sf.toString(), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The super call keeps AjaxCallBack's own handling before the error is forwarded
				// unchanged to the caller.
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Parsing comes first, so a reply that is not a JSON object goes to the catch
					// before the errorCode test runs.
					JSONObject object = new JSONObject(t);
					// The test looks at the raw text, so any reply containing "errorCode" anywhere
					// takes this branch; if that key is not a top-level int, getInt throws and the
					// catch reports it instead.
					if (t.contains("errorCode")) {
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {
						CommentInfo info = new CommentInfo();
						// A reply without "result" throws here and ends in the catch rather than
						// in successed.
						info.setResult(object.getString("result"));
						callBack.successed(info);
					}
				} catch (JSONException e) {
					// A parse error reaches failed with errorNo 0.
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}
			}
		});

	}

	/**
	 * @param pageSize 每页行数
	 * @param pageNum 当前页号
	 * @param field 栏位名称
	 * @param fieldValue 栏位值
	 * @param callBack
	 */
	public static void SearchCommentAll(int pageSize, int pageNum,
			String field, String fieldValue,
			final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer(
				"http://backend.example:8082/api/comment/searchCommentAllBg?");
		sf.append("pageSize=" + pageSize);
		sf.append("&pageNum=" + pageNum);
		// Both the column name and its value are encoded; for example field "sId" with fieldValue
		// "12" appends "&field=sId&fieldValue=12".
		sf.append("&field=" + encode(field));
		sf.append("&fieldValue=" + encode(fieldValue));
		// returnCount=true is always sent, but the parsing below reads only the "comments" array
		// and no count.
		sf.append("&returnCount=true&platform=" + URLConstans.getPlatformName()
				+ "&device=android");
		Log.d("comentUrl:", sf.toString());
		http.post(sf.toString(), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {

						// A missing "comments" array throws, while an empty one yields an empty
						// list passed to successed.
						JSONArray array = object.getJSONArray("comments");
						List<CommentInfo> list = new ArrayList<CommentInfo>();
						for (int i = 0; i < array.length(); i++) {
							CommentInfo info = new CommentInfo();
							JSONObject commentJson = array.getJSONObject(i);
							// isNull is true for both an absent key and a JSON null, so a comment
							// without a user keeps its user fields unset and is still added.
							if (commentJson.isNull("user")) {

							} else {

								JSONObject userJson = commentJson
										.getJSONObject("user");
								info.setuId(userJson.getString("id"));
								info.setName(userJson.getString("name"));
								info.setNickname(userJson.getString("nickName"));
								info.setPicture(userJson.getString("picture"));
							}
							// These five keys are required; if any entry lacks one, the whole call
							// ends in the catch and no partial list is delivered.
							info.setId(commentJson.getInt("id"));
							info.setsId(commentJson.getInt("sId"));
							info.setMessage(commentJson.getString("message"));
							info.setsName(commentJson.getString("sName"));
							info.setCommentDate(commentJson
									.getString("commentDate"));
							list.add(info);
						}
						// successed receives a List of CommentInfo as a plain Object, so callers
						// must cast it.
						callBack.successed(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}
			}
		});
	}

	/**
	 * 根据用户ID号和商品ID号查询
	 * 
	 * @param pageSize
	 * @param pageNum
	 * @param uId
	 * @param mId
	 * @param callBack
	 */
	public static void SearchCommentByUidAndMid(int pageSize, int pageNum,
			String uId, String mId, final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer(
				"http://backend.example:8082/api/comment/searchCommentByUidAndMid?");
		sf.append("pageSize=" + pageSize);
		sf.append("&pageNum=" + pageNum);
		// The user and product ids are both sent as encoded strings.
		sf.append("&uId=" + encode(uId));
		sf.append("&mId=" + encode(mId));
		sf.append("&returnCount=true&platform=" + URLConstans.getPlatformName()
				+ "&device=android");
		Log.d("comentUrl:", sf.toString());
		http.post(sf.toString(), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {

						JSONArray array = object.getJSONArray("comments");
						List<CommentInfo> list = new ArrayList<CommentInfo>();
						for (int i = 0; i < array.length(); i++) {
							CommentInfo info = new CommentInfo();
							JSONObject commentJson = array.getJSONObject(i);
							if (commentJson.isNull("user")) {

							} else {

								JSONObject userJson = commentJson
										.getJSONObject("user");
								info.setuId(userJson.getString("id"));
								info.setName(userJson.getString("name"));
								info.setNickname(userJson.getString("nickName"));
								info.setPicture(userJson.getString("picture"));
							}
							// The product is optional; when present, only its "name" is copied
							// into the comment.
							if (commentJson.isNull("showProduct")) {

							} else {
								JSONObject productJson = commentJson
										.getJSONObject("showProduct");
								info.setProductName(productJson
										.getString("name"));
							}
							// This mapping reads no "sId", unlike SearchCommentAll.
							info.setId(commentJson.getInt("id"));
							info.setMessage(commentJson.getString("message"));
							info.setsName(commentJson.getString("sName"));
							info.setCommentDate(commentJson
									.getString("commentDate"));
							list.add(info);
						}
						callBack.successed(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}
			}
		});
	}

	/**
	 * Lists the comments for one sId, one page at a time.
	 */
	public static void SearchComment(int sId, int pageSize, int pageNum,
			final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer(
				"http://backend.example:8082/api/comment/searchComments?");
		sf.append("sId=" + sId);
		sf.append("&pageSize=" + pageSize);
		sf.append("&pageNum=" + pageNum);
		sf.append("&returnCount=true&platform=" + URLConstans.getPlatformName()
				+ "&device=android");
		// Prints the full request URL to standard output.
		System.out.println("sf=" + sf.toString());
		http.post(sf.toString(), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Prints the raw reply body before parsing it.
				System.out.println("t=" + t);
				try {
					JSONObject object = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {
						JSONArray array = object.getJSONArray("comments");
						List<CommentInfo> list = new ArrayList<CommentInfo>();
						for (int i = 0; i < array.length(); i++) {
							CommentInfo info = new CommentInfo();
							JSONObject commentJson = array.getJSONObject(i);
							// Here "user" is required: getJSONObject throws for a missing or null
							// user, which fails the whole call, unlike the other list methods.
							JSONObject userJson = commentJson
									.getJSONObject("user");
							info.setId(commentJson.getInt("id"));
							// sId is optional here, so a comment without it keeps the CommentInfo
							// default.
							if (commentJson.isNull("sId")) {

							} else {
								info.setsId(commentJson.getInt("sId"));
							}
							info.setMessage(commentJson.getString("message"));
							info.setCommentDate(commentJson
									.getString("commentDate"));
							info.setuId(userJson.getString("id"));
							info.setName(userJson.getString("name"));
							info.setNickname(userJson.getString("nickName"));
							info.setPicture(userJson.getString("picture"));
							list.add(info);
						}
						callBack.successed(list);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}
			}
		});

	}

	/**
	 * Deletes one comment by its numeric id and reports "result" the same way InsertComment does.
	 */
	public static void DelComment(int id, final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer(
				"http://backend.example:8082/api/comment/delComment?");
		sf.append("id=" + id);
		sf.append("&platform=" + URLConstans.getPlatformName()
				+ "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {
						CommentInfo info = new CommentInfo();
						// On success only the "result" string is filled in on the CommentInfo.
						info.setResult(object.getString("result"));
						callBack.successed(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}
			}
		});

	}

}
