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
	static String TAG = "UserManage";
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
		params.put("cId", String.valueOf(cId));

		http.post("http://cloud.example:8082/api/user/login", params,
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
						JSONObject ject = object.getJSONObject("user");
						JSONObject cject = ject.getJSONObject("company");
						System.out.println("ject=" + ject.toString());
						info.setName(ject.getString("name"));
						info.setId(ject.getString("id"));
						info.setAddress(ject.getString("address"));
						info.setNickName(ject.getString("nickName"));
						info.setEmail(ject.getString("email"));
						info.setPicture(ject.getString("picture"));
						info.setcId(cject.getInt("cId"));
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
					object = new JSONObject(t);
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
		params.put("id", String.valueOf(id));
		params.put("platform", URLConstans.getPlatformName());
		params.put("device", "android");

		try {
			File file = new File(path);
			params.put("picture", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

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
							JSONObject ject = new JSONObject(t);
							if (t.contains("errorCode")) {
								callBack.failed(null,
										ject.getInt("errorCode"), null);
							} else {
								UserInfo info = new UserInfo();
								info.setResult(ject.getString("result"));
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
					JSONObject ject = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, ject.getInt("errorCode"), null);
					} else {
						UserInfo info = new UserInfo();
						info.setResult(ject.getString("result"));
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
					Log.d("result===", t);
					JSONObject ject = new JSONObject(t);
					if (t.contains("errorCode")) {
						callBack.failed(null, ject.getInt("errorCode"), null);
					} else {
						UserInfo info = new UserInfo();
						info.setResult(ject.getString("result"));
						callBack.successed(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.failed(e, 0, null);
				}

			}

		});
	}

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

		default:
			break;
		}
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
						JSONObject ject = object.getJSONObject("user");
						if (!ject.isNull("company")) {
							JSONObject cject = ject.getJSONObject("company");
							info.setcId(cject.getInt("id"));
						}
						System.out.println("ject=" + ject.toString());
						info.setName(ject.getString("name"));
						info.setId(String.valueOf(ject.getInt("id")));
						info.setAddress(ject.getString("address"));
						info.setNickName(ject.getString("nickName"));
						info.setEmail(ject.getString("email"));
						info.setPicture(ject.getString("picture"));
						info.setQq(ject.getString("qq"));
						info.setQqId(ject.getString("qqId"));
						info.setWeChat(ject.getString("weChat"));
						info.setWeChatId(ject.getString("weChatId"));
						info.setSinaWeiBo(ject.getString("sinaWeiBo"));
						info.setSinaWeiBoId(ject.getString("sinaWeiBoId"));
						info.setQqWeiBo(ject.getString("qqWeiBo"));
						info.setQqWeiBoId(ject.getString("qqWeiBoId"));
						info.setyLocation(ject.getString("yLocation"));
						info.setCreateDate(ject.getString("createDate"));
						info.setThirdCreateTime(ject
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
						JSONObject ject = object.getJSONObject("user");
						if (!ject.isNull("company")) {
							JSONObject cject = ject.getJSONObject("company");
							info.setcId(cject.getInt("id"));
						}
						System.out.println("ject=" + ject.toString());
						info.setName(ject.getString("name"));
						info.setId(String.valueOf(ject.getInt("id")));
						info.setAddress(ject.getString("address"));
						info.setNickName(ject.getString("nickName"));
						info.setEmail(ject.getString("email"));
						info.setPicture(ject.getString("picture"));
						info.setQq(ject.getString("qq"));
						info.setQqId(ject.getString("qqId"));
						info.setWeChat(ject.getString("weChat"));
						info.setWeChatId(ject.getString("weChatId"));
						info.setSinaWeiBo(ject.getString("sinaWeiBo"));
						info.setSinaWeiBoId(ject.getString("sinaWeiBoId"));
						info.setQqWeiBo(ject.getString("qqWeiBo"));
						info.setQqWeiBoId(ject.getString("qqWeiBoId"));
						info.setyLocation(ject.getString("yLocation"));
						info.setCreateDate(ject.getString("createDate"));
						info.setThirdCreateTime(ject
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
