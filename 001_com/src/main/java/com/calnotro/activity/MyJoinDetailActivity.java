/*
 * Shows one group outing (结伴), picked by tId, together with the people who joined it. onCreate
 * reads tId from the intent extras. loading() checks the network and then starts two separate POST
 * requests. getCompanyById fills the header views with the organizer, title, date, place and join
 * count. queryJoin parses the participants into list and binds MyJoinDetailedAdapter. The shared
 * loading dialog closes when the participant list arrives or when either request fails. On
 * leaving, onBack hands the caller's row position back as a result whenever the adapter's static
 * flag_remove has been set.
 */
package com.calnotro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.adapter.MyJoinDetailedAdapter;
import com.calnotro.bean.CompanyDetailInfo;
import com.calnotro.util.StringUtil;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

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
 * 我的参与 (详细)
 */
public class MyJoinDetailActivity extends FinalActivity{

	/**
	 * Participants parsed by queryJoin are appended here, and nothing in this class clears the
	 * list.
	 */
	private List<CompanyDetailInfo> list = new ArrayList<CompanyDetailInfo>();
	@ViewInject(id = R.id.wl_detail_total)
	RelativeLayout total;
	GridView gv_bottom;
	@ViewInject(id = R.id.wl_tv_adminTitle)
	TextView adminTitle;
	@ViewInject(id = R.id.wl_tv_adminTime)
	TextView adminTime;
	@ViewInject(id = R.id.wl_tv_adminPlace)
	TextView adminPlace;
	@ViewInject(id = R.id.wl_iv_adminIcon)
	ImageView adminIcon;
	@ViewInject(id = R.id.wl_tv_adminName)
	TextView adminName;
	@ViewInject(id = R.id.wl_tv__adminContactNumber)
	TextView adminContactNumber;
	@ViewInject(id = R.id.wl_tv_adminDate)
	TextView adminDate;
	View v_top;
	@ViewInject(id = R.id.wl_detail_constant_send)
	TextView adminSend;
	@ViewInject(id = R.id.wl_tv_constant_adminJoin)
	TextView adminJoin;
	@ViewInject(id = R.id.wl_detail_phoneIcon)
	ImageView adminphoneIcon;//发送人手机图标
	@ViewInject(id = R.id.wl_tv_adminNumberIcon)
	ImageView adminNumberIcon;//参与人手机图标
	@ViewInject(id = R.id.wl_tv_constant_adminDanwei)
	TextView admindanwei;
	@ViewInject(id = R.id.wl_tv_joinNumber)
	TextView joinNumber;
	@ViewInject(id = R.id.wl_mycp_list)
	ListView listView;
	private MyJoinDetailedAdapter myJoinDetailedAdapter;
	private CustomDialog tipdialog;
	private Dialog loadingDialog;
	/**
	 * Static, so the id of the most recently opened detail screen is the value every reader sees.
	 * Both request builders read it.
	 */
	public static String tId=null;
	private FinalBitmap finalBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wl_cp_detail);
		Bundle bunble = getIntent().getExtras();
		// Requires extras carrying "tId": getExtras() returns null for an intent without extras,
		// and the chained get would then throw.
		tId = (String) bunble.get("tId");
		// Runs before the bars are added. Any dialog it shows does not depend on them.
		loading();
		setUpBottom(total);
		setUpTop(total);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		getCompanyById();
		queryJoin();

	}
	
	
	public void setUpTop(ViewGroup layout) {
		MyTopView top = new MyTopView(this);
		top.setTitle("我的参与");
		top.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();

			}
		});
		v_top = top.createView();
		layout.addView(v_top);
	}
	

	/**
	 * 参与人数减一
	 */
	public void removeMine() {
		// Works only while the label holds a plain integer: "3" becomes "2", and any other text
		// makes parseInt throw NumberFormatException.
		int number = Integer.parseInt(joinNumber.getText().toString().trim());
		number--;
		joinNumber.setText(number+"");
		
	}
	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottom = new MyBottomView(this);
		View gv_bottom = bottom.createView();
		layout.addView(gv_bottom);
		// The bottom bar gets the full width and a height from the bottom_line_height dimension.
		// The next line pins it to the parent's bottom edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}
	/**
	 * 根据结伴ID查询结伴详细信息
	 */
	public void getCompanyById() {
		FinalHttp fh = new FinalHttp();
		 // Created here because this request's onSuccess uses it to load the organizer's avatar.
		 finalBitmap = FinalBitmap.create(MyJoinDetailActivity.this);
		Log.i("__i__", "MyJoinDetailActivity tid=" + tId);
		String device = "android";//android手机
		String platform ="calnotro_android";
		// 请求的接口主地址
		String servicePath = "http://api.example:8082/api/together/searchTogetherById";
		StringBuilder sb = new StringBuilder(servicePath);
		// tId is appended without URL encoding, so the query string assumes the id needs none.
		sb.append("?").append("id=").append(tId).append("&").append("platform=")
		.append(platform).append("&").append("device=")
		.append(device);
		String url = sb.toString();
		System.out.println("根据结伴Id查询结伴详细信息 url =" + url);
		fh.post(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Relies on loadingDialog having been assigned in loading(), which happens right
				// after init() starts the requests.
				loadingDialog.dismiss();
				tipdialog = CustomerView.createCustomDialog(
						MyJoinDetailActivity.this, "~服务器超时~",
						"亲，服务器连接忙碌中，请稍后再试！", "确认");
				// after the user has left the screen there is no window to show it in
				if (!isFinishing()) {
					tipdialog.show();
				}
			}

			@Override
			public void onSuccess(String t) {
				// This callback leaves the loading dialog open. queryJoin's success path closes
				// it.
				super.onSuccess(t);
				try {
					JSONObject ject = new JSONObject(t);
					JSONObject object = ject.getJSONObject("together");
					Log.i("object", "MyJoinDetailActivity ject=" + ject);
					JSONObject mject = object.getJSONObject("user");
					adminName.setText(mject.getString("name"));
					adminTitle.setText(object.getString("name"));
					adminContactNumber.setText(object.getString("contact"));
					String date_all = object.getString("startDate");
					StringUtil su = new StringUtil();
					adminDate.setText("出发日期："+su.date(date_all));
					adminTime.setText("出发时间："+su.time(date_all));
					adminPlace.setText("集合地点："+object.getString("address"));
					String number= object.getString("joinNum");
					// org.json's getString returns the text "null" for a JSON null, so a missing
					// count shows as "0", which removeMine can still parse.
					if (number.equals("null")) {
						joinNumber.setText("0");
					}else {
						joinNumber.setText(number);
					}
					String image_url = mject.getString("picture");
					// A null, empty or literal "null" picture all fall back to the bundled icon3
					// image.
					if (image_url == null || image_url.isEmpty() || image_url.equals("null")) {
						adminIcon.setImageResource(R.drawable.icon3);//默认图片
					}else {
						finalBitmap.display(adminIcon, image_url);
					}
					adminSend.setText("发起人");
					adminphoneIcon.setImageResource(R.drawable.phoneicon);//发送人手机图标
					adminNumberIcon.setImageResource(R.drawable.number);//参与人手机图标
					adminJoin.setText("参与人");
					admindanwei.setText("人");
					
				} catch (JSONException e) {
					e.printStackTrace();
					// Malformed JSON goes through the same failure path, so the user sees the same
					// server-busy dialog.
					onFailure(e, 0, e.toString());
				}
			}
		});
	}
	/**
	 * 根据结伴id查询参加结伴的所有人信息
	 */
	public void queryJoin() {
		FinalHttp fh = new FinalHttp();
		// Asks for page 1 with up to 100 rows, and no later page is ever requested, so only the
		// first 100 participants can appear.
		int pageSize =100 ; ///分页尺寸
		int pageNum =1;  ///分页起始页号
		String returnCount ="trun";
		String device = "android";//android手机
		String platform ="app";
		// 请求的接口主地址
		String servicePath = "http://api.example:8082/api/together/searchJoinTogether";
		StringBuilder sb = new StringBuilder(servicePath);
		sb.append("?").append("tId=").append(tId).append("&").append("pageSize=")
		.append(pageSize).append("&").append("pageNum=").append(pageNum)
		.append("&").append("returnCount=").append(returnCount).append("&")
		.append("platform=").append(platform).append("&")
		.append("device=").append(device);
		String url = sb.toString();
		System.out.println("适配参与人数据url=" + url);
		fh.post(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingDialog.dismiss();
				tipdialog = CustomerView.createCustomDialog(
						MyJoinDetailActivity.this, "~服务器超时~",
						"亲，服务器连接忙碌中，请稍后再试！", "确认");
				// after the user has left the screen there is no window to show it in
				if (!isFinishing()) {
					tipdialog.show();
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					Log.i("__i__","MyJoinDetailActivity");
					JSONObject object = new JSONObject(t);
					JSONArray array = object.getJSONArray("joinTogethers");
					System.out.println("MyJoinDetailActivity  array="
							+ array.length());
					for (int i = 0; i < array.length(); i++) {
						CompanyDetailInfo data = new CompanyDetailInfo();
						JSONObject ob = array.getJSONObject(i);
						Log.i("__i__","MyJoinDetailActivity object="+ob);
						JSONObject mject = ob.getJSONObject("user");
						data.setuId(mject.getString("id"));
						System.out.println("mject.getString=" + mject.getString("id"));
						data.setName(mject.getString("name"));
						data.setContact(ob.getString("contact"));
						data.setImg_url(mject.getString("picture"));
						data.settId(ob.getString("tId"));
						list.add(data);

					}
					// Closes the loading dialog only after every row has parsed. A parse error
					// instead reaches onFailure, which also closes it.
					loadingDialog.dismiss();
					// A new adapter is built over the shared list on each success and given this
					// activity.
					myJoinDetailedAdapter = new MyJoinDetailedAdapter(list,MyJoinDetailActivity.this);
					listView.setAdapter(myJoinDetailedAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(e, 0, e.toString());
				}
			}
		});
	}

	private void loading() {
		if (DeviceInfo.NetAvailable(this)) {
			// The requests start before the dialog exists, and their callbacks depend on it having
			// been assigned by the time they run.
			init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
			loadingDialog.show();
		} else {
			// Offline, no request is sent and loadingDialog stays unassigned.
			tipdialog = CustomerView.createCustomDialog(this, "~网络异常~",
					"亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}
	}
	public void onBack() {
		// The adapter's static flag counts as set when it is non-null and not the text "null". It
		// is reset here so the next detail screen starts unset.
		if (MyJoinDetailedAdapter.flag_remove != null && !MyJoinDetailedAdapter.flag_remove.equals("null")) {
			MyJoinDetailedAdapter.flag_remove  =null;
			Intent intent=new Intent();
			// Echoes the row index the list screen put in the intent, defaulting to 0, so that
			// screen knows which row to drop.
			intent.putExtra("position", getIntent().getIntExtra("position", 0));
			setResult(Activity.RESULT_OK, intent);// 通过意图把int 值返回给源Activity
			finish();
		}else {
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// onBack finishes the activity, and super then runs the default back handling.
		onBack();
		super.onBackPressed();
	}

}
