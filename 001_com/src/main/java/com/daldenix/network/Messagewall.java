/*
 * Client calls for a message wall service. Each public method builds a query string on a fixed
 * endpoint, sends it as an asynchronous POST through FinalHttp and reports the outcome through the
 * caller's HttpCallBack. Free-text arguments go through encode, while ints are appended as they
 * are, and every request ends with the platform name and a device marker. A response body is
 * parsed as JSON: a body containing errorCode becomes failed with that code, any other becomes
 * successed with a MessageWallInfo or a list of them, and a JSONException becomes failed with code
 * 0. No fields are kept, so the calls can run in any order.
 */
package com.daldenix.network;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.MessageWallInfo;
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

public class Messagewall {

	/**
	 * Percent-encodes a query value as UTF-8, so spaces, ampersands and non-ASCII text in a
	 * message cannot split or corrupt the query string.
	 */
	private static String encode(String value) {
		try {
			// String.valueOf turns a null argument into the four-letter text "null", so a null id
			// or message is sent as that word rather than being left out.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this only wraps a checked
			// exception that the encode call above cannot raise in practice.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 新增留言
	 * @param uId
	 * @param mId
	 * @param message
	 * @param createDate
	 * @param callBack
	 */
	public static void InsertMessageWall(String uId,int mId,String message,String createDate,
			final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		// All parameters travel in the query string of the POST, and no body is passed to
		// http.post.
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/messageWall/insertMessageWall?");
		sf.append("uId=" + encode(uId));
		// An int prints only as digits and an optional minus sign, so it is appended without
		// encoding.
		sf.append("&mId=" + mId);
		sf.append("&message=" + encode(message));
		sf.append("&createDate=" + encode(createDate));
		// The platform name is appended unencoded, so it must already be valid inside a query
		// string.
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Transport errors are passed to the caller unchanged, with the library's error
				// number and message.
				callBack.failed(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Parsing comes before the errorCode test, so a body that is not a JSON object
					// goes straight to the catch below.
					JSONObject object = new JSONObject(t);
					// The test is on the raw text. If the word appears anywhere in the body but
					// there is no top-level errorCode key, getInt throws, and the catch reports
					// the failure instead.
					if(t.contains("errorCode")){
						callBack.failed(null, object.getInt("errorCode"), null);	
					}else {
					MessageWallInfo info = new MessageWallInfo();
					// A successful reply carries a "result" string, and the caller receives a
					// MessageWallInfo holding only that value.
					info.setResult(object.getString("result"));
					callBack.successed(info);
				}
				
				} catch (JSONException e) {
					e.printStackTrace();
					// Code 0 together with the exception marks a local parse failure, as opposed
					// to a code sent by the server.
					callBack.failed(e, 0, null);
				}
			}
		});	
	}
	

	/**
	 * 查询微博留言
	 * @param mId
	 * @param pageSize
	 * @param pageNum
	 * @param callBack
	 */
	public static void SearchMessageWall(int mId,int pageSize,int pageNum,
			final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/messageWall/searchMessageWall?");
		sf.append("mId=" + mId);
		sf.append("&pageSize=" + pageSize);
		sf.append("&pageNum=" + pageNum);
		// Unlike the other parameters, returnCount is a fixed flag added to every search request.
		sf.append("&returnCount=true" +"&platform=" + URLConstans.getPlatformName() + "&device=android");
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
					if(!t.contains("errorCode")){
					// The list is read from "messageWalls". An empty array still produces
					// successed, with an empty list.
					JSONArray array = object.getJSONArray("messageWalls");
					List<MessageWallInfo> list = new ArrayList<MessageWallInfo>();
					for(int i = 0;i<array.length();i++ ){
						MessageWallInfo info = new MessageWallInfo();
						JSONObject messageObject = array.getJSONObject(i);
						// Every entry must have a nested user object and all eight keys. One
						// missing key throws, so the caller gets failed and no partial list.
						JSONObject userObject = messageObject.getJSONObject("user");
						info.setmId(messageObject.getInt("mId"));
						info.setMessage(messageObject.getString("message"));
						info.setCreateDate(messageObject.getString("createDate"));
						info.setPicture(userObject.getString("picture"));
						// The uId comes from the user object's id, while setId below takes the
						// message's own id.
						info.setuId(userObject.getString("id"));
						info.setId(messageObject.getInt("id"));
						info.setName(userObject.getString("name"));
						info.setNickname(userObject.getString("nickName"));
						list.add(info);
					}
					callBack.successed(list);
					}
					else{
						callBack.failed(null, object.getInt("errorCode"), null);
					}	
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}
			}
		});	
		
	}
	/**
	 * 接口解释： 
	     * 查询微博留言
	     * URL：
	     * api/messageWall/searchMessageWallAll
	     * 参数：
	pageSize
	pageNum 
	returnCount
	field 
	fieldValue
	 */
	public static void InquireMessageWall(final int pageSize,final int pageNum,final String field,
			final String fieldValue,final HttpCallBack callBack){
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/messageWall/searchMessageWallAll?");
		sf.append("pageSize=" + pageSize);
		sf.append("&pageNum=" + pageNum);
		// The field name and its value are both caller text, so both are encoded. A null becomes
		// "null", as shown in encode.
		sf.append("&field=" + encode(field));
		sf.append("&fieldValue=" + encode(fieldValue));
		sf.append("&returnCount=true&platform=" + URLConstans.getPlatformName() + "&device=android");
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
										
					if(!t.contains("errorCode")){
					// This endpoint's array key is the singular "messageWall", unlike
					// "messageWalls" in SearchMessageWall. Each entry is mapped the same way.
					JSONArray array = object.getJSONArray("messageWall");
					List<MessageWallInfo> list = new ArrayList<MessageWallInfo>();
					for(int i = 0;i<array.length();i++ ){
						MessageWallInfo info = new MessageWallInfo();
						JSONObject messageObject = array.getJSONObject(i);						
						
						JSONObject userObject = messageObject.getJSONObject("user");
						info.setmId(messageObject.getInt("mId"));
						info.setMessage(messageObject.getString("message"));
						info.setCreateDate(messageObject.getString("createDate"));
						info.setPicture(userObject.getString("picture"));
						info.setuId(userObject.getString("id"));
						info.setId(messageObject.getInt("id"));
						info.setName(userObject.getString("name"));
						info.setNickname(userObject.getString("nickName"));
						
						list.add(info);
					}
					// The callback receives a List of MessageWallInfo here, but a single
					// MessageWallInfo from insert and delete, so callers must cast to the shape of
					// the call they made.
					callBack.successed(list);
					}
					else{
						callBack.failed(null, object.getInt("errorCode"), null);						
					}
										
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}
			}
		});	
	}
		
	/**
	 * 删除微博
	 * @param id
	 * @param callBack
	 */
	public static void DelMessageWall(String id,final HttpCallBack callBack) {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer("http://service.example:8082/api/messageWall/delMessageWall?");
		// The id is a String and is encoded, unlike the int mId used by the other calls.
		sf.append("id=" + encode(id));
		sf.append("&platform=" + URLConstans.getPlatformName() + "&device=android");
		http.post(sf.toString(), new AjaxCallBack<String>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}	
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The raw response body is written to standard output before parsing.
				System.out.println("t="+t);
				try {
					JSONObject object = new JSONObject(t);
					if(t.contains("errorCode")){
						callBack.failed(null, object.getInt("errorCode"), null);	
					}else {
					MessageWallInfo info = new MessageWallInfo();
					// As in InsertMessageWall, only the "result" string is passed back.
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
