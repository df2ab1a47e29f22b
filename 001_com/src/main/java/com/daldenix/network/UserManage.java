/*
 * Wraps a set of user-account HTTP endpoints: login, profile update, avatar upload, registration,
 * password change and two forms of external-account login. Each static method builds form
 * parameters, always adding "platform" and "device", and posts them through a FinalHttp client
 * with an anonymous AjaxCallBack. Every callback turns the outcome into exactly one call on the
 * caller's HttpCallBack: successed with a filled UserInfo, or failed with a throwable, an error
 * number and a message. Methods keep no state between calls other than the static client field,
 * and responses arrive asynchronously, so callers must wait for the callback rather than read
 * results after the method returns.
 */
package com.daldenix.network;

import android.util.Log;

import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.info.UserInfo;
import com.daldenix.util.device.URLConstans;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManage {
	/**
	 * Log tag used when printing the raw response bodies of the login calls and the profile
	 * update.
	 */
	static String TAG = "UserManage";
	/**
	 * Reassigned by UserLogin, UserUpdata, ExternalLogin and ExterLogin right before their post.
	 * Each call posts at once on the client it just created, and each request carries its own
	 * callback, so a later reassignment does not redirect an earlier response.
	 */
	private static FinalHttp http;

	/**
	 * 登录接口用户登录
	 * 
	 * @param name
	 * @param password
	 * @param cId
	 * @param callBack
	 */
	public static void UserLogin(String name, String password, int cId,
			final HttpCallBack callBack) {
		http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("name", name);
		params.put("password", password);
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");
		// Numeric parameters go out as decimal text, e.g. cId 7 is sent as "7".
		params.put("cId", String.valueOf(cId));

		http.post("http://cloud.example:8082/api/user/login", params,
				new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Transport-level failures are forwarded unchanged, so errorNo and strMsg here
				// come from the HTTP library rather than from the server's JSON.
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t);
				JSONObject object = null;
				// Parsing comes first so that a body that is not JSON fails with failed(e1, 0,
				// null). The return keeps the code below from ever running with a null object.
				try {
					object = new JSONObject(t);
				} catch (JSONException e1) {
					e1.printStackTrace();
					callBack.failed(e1, 0, null);
					return;
				}

				// This is a substring test on the raw text, not a key lookup. A body such as
				// {"errorCode":3} reports failed(null, 3, null). A body that only mentions the
				// word inside some value also lands here, getInt then throws, and the caller
				// receives failed(e, 0, null).
				if (t.contains("errorCode")) {
					try {
						callBack.failed(null, object.getInt("errorCode"), null);
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed(e, 0, null);
					}

				} else {
					UserInfo info = new UserInfo();
					try {
						// Both "user" and its nested "company" must be present. getJSONObject and
						// getString throw on a missing key, so one absent field fails the whole
						// login and successed is never called.
						JSONObject userObject = object.getJSONObject("user");
						JSONObject companyObject = userObject.getJSONObject("company");
						System.out.println("ject=" + userObject.toString());
						info.setName(userObject.getString("name"));
						info.setId(userObject.getString("id"));
						info.setAddress(userObject.getString("address"));
						info.setNickName(userObject.getString("nickName"));
						info.setEmail(userObject.getString("email"));
						info.setPicture(userObject.getString("picture"));
						// In this response the company id is read from the key "cId". The
						// external-login parsers read "id" instead.
						info.setcId(companyObject.getInt("cId"));
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed(e, 0, null);
						return;
					}
					// Reached only when every field above was read, so the caller never receives a
					// partly filled UserInfo.
					callBack.successed(info);
				}
			}
		});

	}

	/**
	 * 用户更新接口
	 * 
	 * @param id
	 * @param name
	 * @param nickname
	 * @param cId
	 * @param password
	 * @param email
	 * @param age
	 * @param sex
	 * @param address
	 * @param callBack
	 */
	public static void UserUpdata(String id, String name, String nickname,
			int cId, String password, String email, int age, int sex,
			String address, final HttpCallBack callBack) {
		http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("name", name);
		params.put("nickname", nickname);
		// Age, sex and cId are sent as decimal strings. All nine user fields are always posted,
		// whatever their values.
		params.put("cId", String.valueOf(cId));
		params.put("password", password);
		params.put("email", email);
		params.put("age", String.valueOf(age));
		params.put("sex", String.valueOf(sex));
		params.put("address", address);
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");

		http.post("http://cloud.example:8082/api/user/updateUser", params,
				new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t);
				JSONObject object;
				try {
					// Parsing and the "result" read share one try, so a malformed body or a
					// missing "result" both end as failed(e, 0, null).
					object = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {
						UserInfo info = new UserInfo();
						// Only the result string is set. The other UserInfo fields stay at their
						// defaults, so callers of this update, upload, registration and password
						// change must not expect profile data.
						info.setResult(object.getString("result"));

						callBack.successed(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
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
	 * 用户头像上传接口
	 * 
	 * @param id
	 * @param path
	 * @param callBack
	 */
	public static void UserUpload(String id, String path,
			final HttpCallBack callBack) {
		AjaxParams params = new AjaxParams();
		// Because id is already a String, valueOf passes it through unchanged, except that a null
		// id becomes the text "null".
		params.put("id", String.valueOf(id));
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");

		// If the file cannot be opened, the exception is only printed and the request below is
		// still posted, without a "picture" part.
		try {
			File file = new File(path);
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// A local client is used here, so the static field is left as it was.
		FinalHttp ft = new FinalHttp();
		ft.post("http://cloud.example:8082/api/user/uploadUserPicture", params,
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
							JSONObject object = new JSONObject(t);
							if (t.contains("errorCode")) {
								callBack.failed(null,
										object.getInt("errorCode"), null);
							} else {
								UserInfo info = new UserInfo();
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

	/**
	 * 用户注册接口
	 * 
	 * @param name
	 * @param cId
	 * @param password
	 * @param callBack
	 */
	public static void UserResgist(String name, int cId, String password,
			final HttpCallBack callBack) {

		// This local variable shadows the static field, which this method does not change.
		FinalHttp http = new FinalHttp();

		AjaxParams params = new AjaxParams();
		params.put("name", name);
		params.put("cId", String.valueOf(cId));
		params.put("password", password);
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");

		http.post("http://cloud.example:8082/api/user/insertUser", params,
				new AjaxCallBack<String>() {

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
						UserInfo info = new UserInfo();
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

	/**
	 * 修改用户密码
	 * 
	 * @param id
	 * @param oldPwd
	 * @param newPwd
	 * @param callBack
	 */
	public static void ChangePassword(String id, String oldPwd, String newPwd,
			final HttpCallBack callBack) {

		FinalHttp http = new FinalHttp();

		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");

		http.post("http://cloud.example:8082/api/user/updateUserPwd", params,
				new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Logged under its own tag rather than TAG.
					Log.d("result===", t);
					JSONObject object = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, object.getInt("errorCode"), null);
					} else {
						UserInfo info = new UserInfo();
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

	/**
	 * type selects which parameter key carries the external account id: 0 "qqId", 1 "weChatId", 2
	 * "sinaWeiBoId", 3 "qqWeiBoId". The cId, platform and device values are added in every valid
	 * case.
	 */
	public static void ExternalLogin(int type, String id, int cId,
			final HttpCallBack callBack) {
		http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		switch (type) {
		case 0: // qq 登录
			params.put("qqId", id);
			params.put("cId", String.valueOf(cId));
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;
		case 1:// 微信登录
			params.put("weChatId", id);
			params.put("cId", String.valueOf(cId));
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;
		case 2:// 新浪微博登录
			params.put("sinaWeiBoId", id);
			params.put("cId", String.valueOf(cId));
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;
		case 3:// qq 微薄登录
			params.put("qqWeiBoId", id);
			params.put("cId", String.valueOf(cId));
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;

		// Any other type adds nothing, and the request is still posted with an empty parameter
		// set.
		default:
			break;
		}
		// Prints the parameters to standard output, external id included.
		System.out.println("sf=" + params.toString());

		http.post("http://cloud.example:8082/api/user/externalLogin", params,
				new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t);
				JSONObject object = null;
				try {
					object = new JSONObject(t);
				} catch (JSONException e1) {
					e1.printStackTrace();
					callBack.failed(e1, 0, null);
					return;
				}

				if (t.contains("errorCode")) {
					try {
						callBack.failed(null, object.getInt("errorCode"), null);
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed(e, 0, null);
					}

				} else {
					UserInfo info = new UserInfo();
					try {
						JSONObject userObject = object.getJSONObject("user");
						// isNull is true both when "company" is absent and when it is JSON null.
						// In that case cId is not set, whereas UserLogin requires the company
						// object.
						if (!userObject.isNull("company")) {
							JSONObject companyObject = userObject.getJSONObject("company");
							// Unlike UserLogin, the company id comes from the key "id".
							info.setcId(companyObject.getInt("id"));
						}
						System.out.println("ject=" + userObject.toString());
						info.setName(userObject.getString("name"));
						// The user id is read as a number and turned into text, e.g. 42 becomes
						// "42". An id the JSON layer cannot convert to an int throws and fails the
						// login.
						info.setId(String.valueOf(userObject.getInt("id")));
						info.setAddress(userObject.getString("address"));
						info.setNickName(userObject.getString("nickName"));
						info.setEmail(userObject.getString("email"));
						info.setPicture(userObject.getString("picture"));
						// Every linked-account key from "qq" through "thirdCreateTime" must be
						// present. If one is missing, getString throws, and the caller gets
						// failed(e, 0, null) with no partial UserInfo.
						info.setQq(userObject.getString("qq"));
						info.setQqId(userObject.getString("qqId"));
						info.setWeChat(userObject.getString("weChat"));
						info.setWeChatId(userObject.getString("weChatId"));
						info.setSinaWeiBo(userObject.getString("sinaWeiBo"));
						info.setSinaWeiBoId(userObject.getString("sinaWeiBoId"));
						info.setQqWeiBo(userObject.getString("qqWeiBo"));
						info.setQqWeiBoId(userObject.getString("qqWeiBoId"));
						info.setyLocation(userObject.getString("yLocation"));
						info.setCreateDate(userObject.getString("createDate"));
						info.setThirdCreateTime(userObject
								.getString("thirdCreateTime"));

					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed(e, 0, null);
						return;
					}
					callBack.successed(info);
				}
			}
		});

	}

	/**
	 * Same endpoint and type mapping as ExternalLogin, but also sends "picture" and "nickName" for
	 * valid types. With any other type the request goes out empty.
	 */
	public static void ExterLogin(int type, String id, int cId,
			String picture, String nickName, final HttpCallBack callBack) {

		http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		switch (type) {
		case 0:// qq 登录
			params.put("qqId", id);
			params.put("cId", String.valueOf(cId));
			params.put("picture", picture);
			params.put("nickName", nickName);
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;
		case 1:// 微信登录
			params.put("weChatId", id);
			params.put("cId", String.valueOf(cId));
			params.put("picture", picture);
			params.put("nickName", nickName);
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;
		case 2:// 新浪微博登录
			params.put("sinaWeiBoId", id);
			params.put("cId", String.valueOf(cId));
			params.put("picture", picture);
			params.put("nickName", nickName);
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;
		case 3:// qq 微薄登录
			params.put("qqWeiBoId", id);
			params.put("cId", String.valueOf(cId));
			params.put("picture", picture);
			params.put("nickName", nickName);
			params.put("platform", URLConstans.getPlatformName());
			params.put("device", "android");
			break;

		default:
			break;
		}
		System.out.println("sf=" + params.toString());

		// The response handling below is the same as in ExternalLogin: the errorCode substring
		// test, the optional company with its "id" key, and the required user fields, so a change
		// to one parser normally needs the same change in the other.
		http.post("http://cloud.example:8082/api/user/externalLogin", params,
				new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				callBack.failed(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(TAG, t);
				JSONObject object = null;
				try {
					object = new JSONObject(t);
				} catch (JSONException e1) {
					e1.printStackTrace();
					callBack.failed(e1, 0, null);
					return;
				}

				if (t.contains("errorCode")) {
					try {
						callBack.failed(null, object.getInt("errorCode"), null);
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed(e, 0, null);
					}

				} else {
					UserInfo info = new UserInfo();
					try {
						JSONObject userObject = object.getJSONObject("user");
						// A missing or null company leaves cId unset, and the rest of the user
						// object is still parsed.
						if (!userObject.isNull("company")) {
							JSONObject companyObject = userObject.getJSONObject("company");
							info.setcId(companyObject.getInt("id"));
						}
						System.out.println("ject=" + userObject.toString());
						info.setName(userObject.getString("name"));
						info.setId(String.valueOf(userObject.getInt("id")));
						info.setAddress(userObject.getString("address"));
						info.setNickName(userObject.getString("nickName"));
						info.setEmail(userObject.getString("email"));
						info.setPicture(userObject.getString("picture"));
						info.setQq(userObject.getString("qq"));
						info.setQqId(userObject.getString("qqId"));
						info.setWeChat(userObject.getString("weChat"));
						info.setWeChatId(userObject.getString("weChatId"));
						info.setSinaWeiBo(userObject.getString("sinaWeiBo"));
						info.setSinaWeiBoId(userObject.getString("sinaWeiBoId"));
						info.setQqWeiBo(userObject.getString("qqWeiBo"));
						info.setQqWeiBoId(userObject.getString("qqWeiBoId"));
						info.setyLocation(userObject.getString("yLocation"));
						info.setCreateDate(userObject.getString("createDate"));
						info.setThirdCreateTime(userObject
								.getString("thirdCreateTime"));

					} catch (JSONException e) {
						e.printStackTrace();
						callBack.failed(e, 0, null);
						return;
					}
					callBack.successed(info);
				}
			}
		});

	}

}
