/*
 * Shows one companion trip by its id, lists the people who joined it, and lets the user cancel the
 * trip. onCreate reads tId and position from the intent extras into static fields. If the network
 * is up, loading() then runs init, which fires the detail request and the participant request at
 * the same time and installs the delete-button listener. The detail response fills the header
 * views; the participant response fills list through MycpDetailedAdapter and closes the loading
 * dialog. Leaving by back or after a successful delete returns RESULT_OK with the list position to
 * the caller.
 */
package com.calnotro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.adapter.MycpDetailedAdapter;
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
 * 我的结伴的详情
 */
public class MycpDetailActivity extends FinalActivity {
	/**
	 * Static, so the id is shared by every instance and read by all three requests; the most
	 * recently created instance sets it.
	 */
	public static String tId;
	@ViewInject(id = R.id.wl_detail_total)
	RelativeLayout total;
	@ViewInject(id = R.id.wl_tv_adminName)
	TextView adminName;// 发起人名称
	@ViewInject(id = R.id.wl_tv__adminContactNumber)
	TextView adminContactNumber;// 联系方式
	@ViewInject(id = R.id.wl_tv_adminDate)
	TextView adminDate;// 出发日期
	@ViewInject(id = R.id.wl_tv_adminTime)
	TextView adminTime;// 出发时间
	@ViewInject(id = R.id.wl_detail_constant_send)
	TextView adminSend;// 发起人
	@ViewInject(id = R.id.wl_tv_adminTitle)
	TextView adminTitle;// 结伴标题
	@ViewInject(id = R.id.wl_tv_adminPlace)
	TextView adminPlace;// 集合地点
	@ViewInject(id = R.id.wl_tv_joinNumber)
	TextView joinNumber;// 结伴人数
	@ViewInject(id = R.id.wl_tv_constant_adminDanwei)
	TextView admindanwei;// 名称单位
	@ViewInject(id = R.id.wl_iv_adminIcon)
	ImageView adminIcon;// 图片
	@ViewInject(id = R.id.wl_tv_constant_adminJoin)
	TextView adminJoin;// 参与人
	@ViewInject(id = R.id.wl_iv_adminDeleteIcon)
	ImageView adminDeleteIcon;
	@ViewInject(id = R.id.wl_tv_adminNumberIcon)
	ImageView adminNumberIcon;// 小人
	@ViewInject(id = R.id.wl_detail_phoneIcon)
	ImageView adminphoneIcon;// 小电话

	/**
	 * Both failing requests assign here, so it holds whichever error dialog was created last.
	 */
	private CustomDialog tipdialog;
	private static int flag_delete = 0;
	View v_top;
	@ViewInject(id = R.id.wl_mycp_list)
	ListView listView;
	private MycpDetailedAdapter mycpDetaileAdapter;
	private List<CompanyDetailInfo> list = new ArrayList<CompanyDetailInfo>();// 数据源
	private Dialog loadingDialog;// 加载对话框
	GridView gv_bottom;// 底部
	/**
	 * Static like tId; the delete path returns this value, while onBack rereads the position from
	 * the intent.
	 */
	private static int position;

	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = this.getIntent().getExtras();
		// The activity must be started with extras, since getExtras returns null otherwise and
		// this line throws; position defaults to 0 when absent.
		tId = (String) extras.get("tId");
		position=extras.getInt("position");
		System.out.println("tId tId =" + tId);
		this.setContentView(R.layout.wl_cp_detail);
		finalBitmap = FinalBitmap.create(this);
		setUpBottom(total);
		setUpTop(total);
		loading();

	}
	  @Override
     protected void onResume() {
         super.onResume();
        
     }
	private void init() {
		// Clearing first keeps participants from an earlier call from being listed twice.
		list.clear();
		// The two requests run concurrently and may finish in either order; only the participant
		// request closes the loading dialog on success.
		getCompanyById();
		queryJoin();
		disCompany();
	}

	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("我的结伴");
		// The top bar's back button and the hardware back key both go through onBack, so both
		// report the same result.
		topView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		v_top = topView.createView();
		layout.addView(v_top);
	}

	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottom = new MyBottomView(this);
		View gv_bottom = bottom.createView();
		layout.addView(gv_bottom);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				this.getResources().getDimensionPixelSize(
						R.dimen.bottom_line_height));
		// Full width, with the height taken from bottom_line_height, pinned to the parent's bottom
		// edge.
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(param);

	}

	// 删除
	public void disCompany() {
		// Only installs the listener; nothing is sent until the user confirms in the dialog.
		adminDeleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MycpDetailActivity.this);
				builder.setMessage("确定解除结伴");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String platform = "calnotro_android";
								String device = "android";
								String urls = "http://api.travelapp.example:8082/api/together/deleteTogether";
								String url = urls + "?" + "id=" + tId + "&"
										+ "platform=" + platform + "&"
										+ "device=" + device;
								System.out
										.println("MycpDetailActivity delete url="
												+ url);
								FinalHttp http = new FinalHttp();
								http.post(url, new AjaxCallBack<String>() {
									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										Toast.makeText(
												MycpDetailActivity.this,
												"结伴解除失败！", Toast.LENGTH_SHORT)
												.show();

									}

									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										Log.i("__i__", "delete company ="
												+ t);
										// Success is an exact string match, so any other body,
										// even equivalent JSON with different spacing, shows
										// nothing and keeps the screen open.
										if (t.equals("{\"result\":\"success\"}")) {
											Toast.makeText(
													MycpDetailActivity.this,
													"结伴已解除！",
													Toast.LENGTH_SHORT).show();
											Intent intent=new Intent();
											intent.putExtra("position", position);
											setResult(RESULT_OK, intent);
											// Before finishing, a counter on CompanyActivity is
											// incremented and MycpMainActivity.flag_remove is set
											// to 2, alongside the RESULT_OK carrying the stored
											// position.
											CompanyActivity.flag_mycompany++;
											MycpMainActivity.flag_remove = 2;
											finish();
										}

									}

								});
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				Dialog dialog = builder.create();
				dialog.show();

			}
		});
	}

	// 根据id查看结伴详情
	public void getCompanyById() {
		FinalHttp http = new FinalHttp();
		String device = "android";
		String platform = "calnotro_android";
		String urls = "http://api.travelapp.example:8082/api/together/searchTogetherById";
		String url1 = urls + "?" + "id=" + tId + "&" + "platform=" + platform
				+ "&" + "device=" + device;
		http.post(url1, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingDialog.dismiss();
				tipdialog = CustomerView.createCustomDialog(
						MycpDetailActivity.this, "~网络异常~", "亲，网络加载失败，请稍后再试！",
						"确认");
				// after the user has left the screen there is no window to show it in
				if (!isFinishing()) {
					tipdialog.show();
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("__i__", "MycpDetailActivity byid =" + t);
				try {
					JSONObject ject = new JSONObject(t);
					System.out.println("MycpDetailActivity user ject=" + ject);
					// Expected shape: a together object holding the trip fields and a nested user
					// object with the organiser's name and picture.
					JSONObject object = ject.getJSONObject("together");
					JSONObject mject=object.getJSONObject("user");
					adminName.setText(mject.getString("name"));
					Log.i("__i__", "MycpDetailActivity user object=" + object);
					adminTitle.setText(object.getString("name"));
					adminContactNumber.setText(object.getString("contact"));
					// 获取时间
					String startDate = object.getString("startDate");
					StringUtil util = new StringUtil();
					adminDate.setText("出发日期：" + util.date(startDate));
					adminTime.setText("出发时间：" + util.time(startDate));
					adminPlace.setText("集合地点：" + object.getString("address"));
					String number=object.getString("joinNum");
					adminDeleteIcon.setImageResource(R.drawable.delete);
					// A JSON null read with getString comes back as the text "null", which is
					// shown as 0 participants.
					if (number.equals("null")) {
						joinNumber.setText("0");
					}else{
						joinNumber.setText(number);
					}
					String path=mject.getString("picture");
					// Only a non-empty value other than "null" is loaded through FinalBitmap;
					// otherwise the bundled icon3 image is shown.
					if (path != null && !path.equals("") && !path.equals("null")) {
						finalBitmap.display(adminIcon, path);
					} else {
						adminIcon.setImageResource(R.drawable.icon3);
					}
					// These fixed labels and icons are set only after every data field parsed, so
					// a parse error leaves them unset.
					adminSend.setText("发起人");
					adminphoneIcon.setImageResource(R.drawable.phoneicon);
					adminNumberIcon.setImageResource(R.drawable.number);
					adminJoin.setText("参与人");
					admindanwei.setText("人");
				} catch (JSONException e) {
					e.printStackTrace();
					// Reuses the failure path, so the dialog closes and a network error is shown;
					// header views filled before the failing key keep their new text.
					onFailure(e, 0, e.toString());
				}
			}
		});
	}

	// 根据传过来的tid查询参与者;
	public void queryJoin() {
		FinalHttp http = new FinalHttp();
		String device = "android";
		int pageNum = 1;
		// Sent exactly as written, together with the fixed page size of 100 and page 1.
		String returnCount = "trun";
		int pageSize = 100;
		String platform = "calnotro_android";
		System.out.println("MycpDetailActivity tid =" + tId);
		String urls = "http://api.travelapp.example:8082/api/together/searchJoinTogether";
		String url2 = urls + "?" + "tId=" + tId + "&" + "pageSize=" + pageSize
				+ "&" + "pageNum=" + pageNum + "&" + "returnCount="
				+ returnCount + "&" + "platform=" + platform + "&" + "device="
				+ device;
		Log.i("url2", "MycpDetailActivity url2 =" + url2);
		http.post(url2, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingDialog.dismiss();
				tipdialog = CustomerView.createCustomDialog(
						MycpDetailActivity.this, "~网络异常~", "亲，网络加载失败，请稍后再试！",
						"确认");
				// after the user has left the screen there is no window to show it in
				if (!isFinishing()) {
					tipdialog.show();
				}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject ject = new JSONObject(t);
					// Each entry carries contact and tId itself, and the participant's name, id
					// and picture in its nested user object.
					JSONArray array = ject.getJSONArray("joinTogethers");
					Log.i("__i__", "MycpDetailActivity array.length()="
							+ array.length());
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						JSONObject mject=object.getJSONObject("user");
						CompanyDetailInfo data = new CompanyDetailInfo();
						Log.i("__i__", "MycpDetailActivity 参与人 object="
								+ object);
						data.setName(mject.getString("name"));
						data.setContact(object.getString("contact"));
						data.setuId(mject.getString("id"));
						data.settId(object.getString("tId"));
						data.setImg_url(mject.getString("picture"));
						Log.i("__i__", "MycpDetailActivity 参与人id=" + mject.getString("id"));
						list.add(data);
					}
					// A new adapter is built on every success and bound to the same list instance.
					mycpDetaileAdapter = new MycpDetailedAdapter(list, MycpDetailActivity.this);
					listView.setAdapter(mycpDetaileAdapter);
					    mycpDetaileAdapter.notifyDataSetChanged();
					// The only place the loading dialog is closed on success; if this request
					// fails, its failure path closes it instead.
					loadingDialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error goes through the failure path, closing the dialog and showing
					// the network-error message.
					onFailure(e, 0, e.toString());
				}
			}
		});
	}

	// 快速创建加载对话框，在用户数据未加载出来前调用
	private void loading() {
		// 如果有网络则出现加载对话框，否则弹出网络异常提示
		if (DeviceInfo.NetAvailable(this)) {
			// init starts the requests before the dialog exists; they complete asynchronously and
			// dismiss it afterwards.
			init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
			loadingDialog.show();

		} else {
			tipdialog = CustomerView.createCustomDialog(this, "~网络异常~",
					"亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}
	}
  public void onBack(){
	  Intent intent=new Intent();
	  // The position comes from the intent again, defaulting to 0, rather than from the static
	  // field.
	  intent.putExtra("position", this.getIntent().getIntExtra("position", 0));
      setResult(RESULT_OK, intent);
      finish();
  }
  @Override
  public void onBackPressed() {
  	onBack();
  }
	public void removeMine() {
		flag_delete = 0;
		// Assumes joinNumber already holds a number from the detail request; e.g. "3" becomes "2",
		// while empty or non-numeric text makes parseInt throw NumberFormatException.
		int count = Integer.parseInt(joinNumber.getText().toString());
		joinNumber.setText(String.valueOf(count - 1));
	}

}
