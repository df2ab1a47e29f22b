/*
 * Shows the signed-in user's avatar and name from MyPreference, then fetches the user's collected
 * exhibits and lists them in an ExpandableListView. loading() starts data_init only when the
 * network is up, and shows a loading dialog that the request callbacks dismiss. data_init posts
 * the user id with a fixed mId. It turns each key of the response's showProductMap into a group
 * title in parentList and flattens that key's nested showProducts into one child list, then binds
 * both through ExpandAdapter. Logout resets the side menu's user fields and the stored login
 * before closing the screen.
 */
package com.calnotro.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenu;
import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.adapter.ExpandAdapter;
import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.ShowProductManage;
import com.daldenix.network.info.CommentInfo;
import com.daldenix.network.info.ShowProductInfo;
import com.daldenix.util.device.DeviceInfo;
import com.daldenix.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心，获取个人收藏的文物
 */
public class PersonalActivity extends FinalActivity {

	@ViewInject(id = R.id.personal_listview)
	private ExpandableListView personal_listview;
	@ViewInject(id = R.id.personal_tx_img)
	private CircularImage personal_tx_img;
	@ViewInject(id = R.id.personal_name_tv)
	private TextView personal_name_tv;
	/**
	 * In each ViewInject, click names the method called with the tapped View, so renaming
	 * personal_back_img, personal_logout or personal_zx_layout breaks that binding.
	 */
	@ViewInject(id = R.id.personal_back_img, click = "personal_back_img")
	private ImageView personal_back_img;
	@ViewInject(id = R.id.personal_logout, click = "personal_logout")
	private TextView personal_logout;
	@ViewInject(id = R.id.personal_zx_layout, click = "personal_zx_layout")
	private RelativeLayout personal_zx_layout;
	/**
	 * Group titles: data_init appends one per showProductMap key, and sc_init and getChildList
	 * size their output from this list.
	 */
	private List<String> parentList = new ArrayList<String>();
	/**
	 * Child lists filled by sc_init; data_init builds its own list and does not use this one.
	 */
	private List<List<ShowProductInfo>> childList = new ArrayList<List<ShowProductInfo>>();
	/**
	 * Product list received by sc_init; getChildList hands out this same list object for each
	 * group.
	 */
	private List<ShowProductInfo> child_info = new ArrayList<ShowProductInfo>();
	private List<CommentInfo> info = new ArrayList<CommentInfo>();
	private FinalBitmap fb;
	private ExpandAdapter adapter;
	/**
	 * Created in loading() just after data_init starts the request; the response callbacks dismiss
	 * it.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal);

		System.out
				.println("http://cloud.app-host.example:8082/api/showProduct/searchCollectShowProductsByUserId?");
		// Avatar and name are filled only for a logged-in user, but loading() below runs either
		// way.
		if (MyPreference.getInstance(this).IsLogin()) {
			// 头像
			fb = FinalBitmap.create(this);
			fb.display(personal_tx_img, MyPreference.getInstance(this)
					.getUserHead());
			personal_name_tv.setText(MyPreference.getInstance(this)
					.getLoginName());
		}
		System.out.println("parentList.silze" + parentList.size());
		// 获取用户收藏的展品id
		loading();
	}

	/**
	 * Fetches the user's collected products through ShowProductManage and builds childList by
	 * group position: groups 0 and 1 get new empty lists and group 2 gets the fetched list. With
	 * three titles in parentList childList becomes [[], [], products], and with one title just
	 * [[]]; titles past the third get no child list. Lists are appended to the field, so each call
	 * grows childList further.
	 */
	public void sc_init() {
		ShowProductManage.ShowProdUserId(
				MyPreference.getInstance(this).getUserID(),
				new HttpCallBack() {

					@Override
					public void successed(Object result) {
						System.out.println("arg0=" + result.toString());
						loadingDialog.dismiss();
						// The callback result is cast straight to a list of ShowProductInfo, so
						// ShowProdUserId must deliver one.
						child_info = (ArrayList<ShowProductInfo>) result;
						for (int i = 0; i < parentList.size(); i++) {
							if (i == 0) {
								childList.add(0, new ArrayList<ShowProductInfo>());
							}
							if (i == 1) {
								childList.add(1, new ArrayList<ShowProductInfo>());
							}
							if (i == 2) {
								childList.add(child_info);
							}
						}

						adapter = new ExpandAdapter(PersonalActivity.this,
								parentList, childList);
						personal_listview.setAdapter(adapter);
						personal_listview.setGroupIndicator(null); // 去掉默认带的箭头
						personal_listview.setDivider(null);// 去掉指示条
					}

					@Override
					public void failed(Throwable t, int errorNo, String strMsg) {
						System.out.println("arg1=" + errorNo);
						loadingDialog.dismiss();
						// Every failure, whatever errorNo, shows the same server-busy dialog.
						CustomDialog tipdialog = CustomerView.createCustomDialog(
								PersonalActivity.this, "~服务器超时~", "亲，服务器连接忙碌中，请稍后再试！", "确认");
						tipdialog.show();
					}
				});
	}

	public void personal_zx_layout(View v) {

	}

	/**
	 * Resets the side menu to its logged-out state, then clears the stored login, then closes this
	 * screen.
	 */
	public void personal_logout(View v) {
		ResideMenu go = ResideMenuOperation.getMenu();
		go.setUserName(null);
		go.setUserIcon(null);
		go.setLoginBtn(false);
		MyPreference.getInstance(this).Logout();
		finish();
	}

	public void personal_back_img(View v) {
		finish();
	}

	/**
	 * Returns a new outer list that holds the same child_info object once per group, for at most
	 * three groups: five titles give three entries, all the one list, so a change to it shows in
	 * every group.
	 */
	public List<List<ShowProductInfo>> getChildList() {
		List<List<ShowProductInfo>> list = new ArrayList<List<ShowProductInfo>>();
		for (int i = 0; i < parentList.size(); i++) {
			if (i == 0) {
				list.add(child_info);
			}
			if (i == 1) {
				list.add(child_info);
			}
			if (i == 2) {
				list.add(child_info);
			}
		}
		return list;
	}

	private void data_init() {
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer(
				"http://cloud.app-host.example:8082/api/showProduct/searchShowProductByUidAndSptIdAndMid?");
		// uId, mId=1, platform and device all travel as query parameters in the URL.
		sf.append("uId=" + MyPreference.getInstance(this).getUserID());
		sf.append("&mId=1");
		sf.append("&platform=calnotro_android&device=android");
		System.out.println("sf=" + sf.toString());
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Dismisses the loading dialog only if loading() has created it.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					loadingDialog.dismiss();
					JSONObject ject = new JSONObject(t);
					
					// A showProductMap whose JSON text is shorter than five characters counts as
					// no collection: an empty object {} has length 2 and goes to the no-collection
					// dialog in the else branch. A null or missing value goes there too.
					if (!ject.isNull("showProductMap")
							&& ject.getString("showProductMap").length() >=5) {
						JSONObject wject = ject.getJSONObject("showProductMap");
						System.out.println("wject.names()=" + wject.names());
						List<List<ShowProductInfo>> list_data = new ArrayList<List<ShowProductInfo>>();
						// Each key of showProductMap becomes one group, and its title is appended
						// to the parentList field in the order names() returns.
						for (int i = 0; i < wject.names().length(); i++) {
							JSONArray array = wject.getJSONArray(wject.names()
									.get(i).toString());
							parentList.add(wject.names().get(i).toString());
							List<ShowProductInfo> listinfo = new ArrayList<ShowProductInfo>();
							// Each element of the key's array carries its own showProducts array,
							// and all of them merge into listinfo, keeping only id and pictures
							// per product. For example, a key with two elements of three products
							// each yields one group of six.
							for (int j = 0; j < array.length(); j++) {
								JSONObject mject = array.getJSONObject(j);
								JSONArray marray = mject
										.getJSONArray("showProducts");
								for (int m = 0; m < marray.length(); m++) {
									JSONObject nject = marray.getJSONObject(m);
									ShowProductInfo swdata = new ShowProductInfo();
									swdata.setId(nject.getInt("id"));
									swdata.setPictures(nject
											.getString("pictures"));
									System.out.println("hh=" + swdata.getId());
									listinfo.add(swdata);
								}
							}
							list_data.add(listinfo);
						}
						System.out.println("parentList=" + parentList.size()
								+ "=" + list_data.size());
						// Each key adds one title and one child list inside the loop, so group i's
						// title lines up with list_data entry i.
						adapter = new ExpandAdapter(PersonalActivity.this,
								parentList, list_data);
						personal_listview.setAdapter(adapter);
						personal_listview.setGroupIndicator(null); // 去掉默认带的箭头
						personal_listview.setDivider(null);// 去掉指示条
					} else {
						CustomDialog tipdialog = CustomerView
								.createCustomDialog(PersonalActivity.this, "亲",
										"亲，您还没收藏哦！", "确认");
						tipdialog.show();
					}
				} catch (JSONException e) {
					// A malformed reply or a missing id, pictures or showProducts field lands here
					// and shows the server-busy dialog; the loading dialog was already dismissed
					// at the top of the try.
					e.printStackTrace();
					CustomDialog tipdialog = CustomerView.createCustomDialog(
							PersonalActivity.this, "~服务器超时~", "亲，服务器连接忙碌中，请稍后再试！", "确认");
					tipdialog.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.closeImageLoader();
	}

	private void loading() {
		// With no network the request is never made and no loading dialog is created; only the
		// network-error dialog appears.
		if (DeviceInfo.NetAvailable(this)) {
			data_init();
			loadingDialog = CustomerView.createLoadingDialog(
					PersonalActivity.this, "加载数据中..");
			loadingDialog.show();
		} else {
			CustomDialog tipdialog = CustomerView.createCustomDialog(this,
					"~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}
	}
}
