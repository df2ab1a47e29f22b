/*
 * Shows a paged list of "together" entries fetched over HTTP, with pull-to-refresh, load-more and
 * a three-button bottom bar. onCreate builds the bars, calls loading() for page 1 and binds
 * CompanyAdapter to the shared list. init() sends the request, and its callback parses the JSON
 * array "togethers" into CompanyDetailInfo rows appended to that list. Refresh resets to page 1
 * and load-more raises pageNum before calling init(). Results from the detail and launch screens,
 * and the static flags checked in onResume, either adjust a row's join count in place or clear the
 * list and reload.
 */
package com.calnotro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.adapter.CompanyAdapter;
import com.calnotro.bean.CompanyDetailInfo;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.XListView;
import com.calnotro.view.bottom.BottomButtonModel;
import com.calnotro.view.bottom.MyBottomOnClick;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyActivity extends FinalActivity implements XListView.IXListViewListener {
	/**
	 * The adapter renders list directly. list grows across pages, while temp holds only the rows
	 * of the latest response and is used to detect the last page.
	 */
	private CompanyAdapter companyAdapter;
	private List<CompanyDetailInfo> list = new ArrayList<CompanyDetailInfo>();
	private List<CompanyDetailInfo> temp = new ArrayList<CompanyDetailInfo>();

	/**
	 * Static formatter for the "last refreshed" label, giving month-day hour:minute text.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	private Handler mHandler;
	private String dateTime = null;

	private int flag_temp = 10;

	/**
	 * Sent as query parameters. pageNum starts at 1 and is set back to 1 by loading().
	 */
	int pageSize = 10;
	int pageNum = 1;

	/**
	 * flag_add, flag_add_btn and flag_send are request codes matched in onActivityResult.
	 */
	private final int flag_add = 1;
	public static final int flag_add_btn = 2;
	private static final int flag_send = 3;
	/**
	 * Public and static so other screens can change them. onResume reloads whenever either differs
	 * from its default of 4 or 5.
	 */
	public static int flag_mycompany = 4;
	public static int flag_myjoin = 5;

	/**
	 * Shown by loading() and dismissed in both HTTP callbacks.
	 */
	private Dialog loadingDialog;
	@ViewInject(id = R.id.xListView)
	XListView mListView;
	@ViewInject(id = R.id.wl_host_total)
	RelativeLayout total;
	View v_top;
	GridView gv_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		
		setContentView(R.layout.wl_host);
		setUpBottom(total);
		setUpTop(total);
		loading();
		companyAdapter = new CompanyAdapter(this, list);

		mListView.setAdapter(companyAdapter);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		itemClick();
	}

	/**
	 * Callers that reload clear list first, because init() only appends rows. Without a network,
	 * no request is made and load-more is turned off.
	 */
	private void loading() {
		pageNum = 1;
		if (DeviceInfo.NetAvailable(this)) {// 网络可用
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
			loadingDialog.show();
		} else {
			CustomDialog tipdialog = CustomerView.createCustomDialog(this,
					"~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
			// This static pair on XListView is set the same way wherever the code decides that no
			// further page exists.
			XListView.mPullLoading = true;
			XListView.flag_more = 1;
			onLoad();
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Putting both flags back to their defaults before reloading makes each change trigger
		// only one reload.
		if (flag_mycompany != 4 || flag_myjoin != 5) {
			System.out.println("flag_mycompany=" + flag_mycompany);
			flag_mycompany = 4;
			flag_myjoin = 5;
			list.clear();
			loading();
		}

	}

	// ////////////////----------TOP------------//////////////
	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("结伴");
		v_top = topView.createView();
		layout.addView(v_top);
	}

	// 底部控件
	private void setUpBottom(ViewGroup layout) {
		// Each button checks login with Utils.isUersId. A user who is not logged in gets a toast
		// and LoginActivity instead of the target screen.
		BottomButtonModel data[] = {
				new BottomButtonModel(R.drawable.company, "我的结伴",
						new MyBottomOnClick() {
							@Override
							public void onClick(View view, int position) {
								if (!Utils.isUersId(CompanyActivity.this)) {
									Toast.makeText(CompanyActivity.this,
											"您还没有登录！请先登录", Toast.LENGTH_LONG)
											.show();
									Intent intent = new Intent(
											CompanyActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else {
									ResideMenuOperation
											.changeActivity(MycpMainActivity.class);
								}
							}
						}),
				new BottomButtonModel(R.drawable.launch_company, "发起结伴",
						new MyBottomOnClick() {
							@Override
							public void onClick(View view, int position) {
								if (!Utils.isUersId(CompanyActivity.this)) {
									Toast.makeText(CompanyActivity.this,
											"您还没有登录！请先登录", Toast.LENGTH_LONG)
											.show();
									Intent intent = new Intent(
											CompanyActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											CompanyActivity.this,
											PopupActivity.class);
									// Returning RESULT_OK for flag_send clears the list and
									// reloads it in onActivityResult.
									startActivityForResult(intent, flag_send);
								}
							}
						}),
				new BottomButtonModel(R.drawable.join, "我的参与",
						new MyBottomOnClick() {
							@Override
							public void onClick(View view, int position) {
								if (!Utils.isUersId(CompanyActivity.this)) {
									Toast.makeText(CompanyActivity.this,
											"您还没有登录！请先登录", Toast.LENGTH_LONG)
											.show();
									Intent intent = new Intent(
											CompanyActivity.this,
											LoginActivity.class);
									startActivity(intent);
								} else {
									ResideMenuOperation
											.changeActivity(MyJoinMainActivity.class);
								}
							}
						}) };
		MyBottomView bottomView = new MyBottomView(this);
		gv_bottom = bottomView.createView(data);
		layout.addView(gv_bottom);
		// The bar takes its height from R.dimen.bottom_height and is pinned to the parent's bottom
		// edge.
		RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_height));
		bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(bottom);

	}

	public void itemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list has a header view, so item positions are shifted by one
				int temposition = position - 1;
				Log.i("__i__", "你点击了条目：" + temposition);

				Intent intent = new Intent(CompanyActivity.this,
						CompanyDetailActivity.class);

				// A tap on the header gives -1 and opens nothing.
				if (temposition >= 0) {
					String tId = list.get(temposition).gettId();
					System.out.println("tiddddddddddddd=" + tId);
					intent.putExtra("tId", tId);
					// The row index goes to the detail screen so its result can say which row's
					// join count to change.
					intent.putExtra("position", temposition);
					startActivityForResult(intent, flag_add);
				}

			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The join count is stored as a string, and "null" is read as 0. For example, "null" with
		// flag "add" becomes 1, and "3" with "remove" becomes 2. Any other flag leaves the number
		// unchanged, but it is still written back.
		if (requestCode == flag_add && resultCode == RESULT_OK) {
			int position = data.getIntExtra("position", 0);
			// ////---------------参加事件改变加一数目开始------------////////////////
			int num = Integer
					.parseInt(list.get(position).getJoinNumber().replace("null", "0"));
			String flag = data.getStringExtra("flag");
			System.out.println(flag);
			if (!flag.equals("null")) {
				if(flag.equals("add")){
					num++;
				}else if(flag.equals("remove")){
					num--;
				}
				list.get(position).setJoinNumber(String.valueOf(num));
				System.out.println("num   "+num);
				companyAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == flag_add_btn && resultCode == RESULT_OK) {// ///----新增结伴义结束----///
			System.out.println("flag_add_btn=2");
			int position = data.getIntExtra("position", 0);
			System.out.println("position wwwwwwwww=" + position);
			int num = Integer
					.parseInt(list.get(position).getJoinNumber().replace("null", "0"));
			num++;
			list.get(position).setJoinNumber(String.valueOf(num));
			companyAdapter.notifyDataSetChanged();
		} else if (requestCode == flag_send && resultCode == RESULT_OK) {// ////---发起结伴义结束----///
			list.clear();
			loading();
		}
	}

	private void init() {
		// Cleared on every request so temp.size() counts only this page.
		temp.clear();
		FinalHttp http = new FinalHttp();
		// The member id is fixed at "1".
		String mId = "1";
		String device = "android";
		String scheme = "http://api.example:8082/api/together/searchTogether";
		// With pageSize 10 and pageNum 2 this gives
		// "...?mId=1&pageSize=10&pageNum=2&returnCount=turn&platform=calnotro_android&device=android".
		// The parameters travel in the query string even though the request is a POST.
		String url = scheme + "?" + "mId=" + mId + "&" + "pageSize="
				+ pageSize + "&" + "pageNum=" + pageNum + "&"
				+ "returnCount=turn" + "&" + "platform=calnotro_android" + "&"
				+ "device=" + device;
		System.out.println("url1111=" + url);
		http.post(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// After a failure, the dialog closes, a timeout message appears, the list is
				// marked as having no further pages, and the pull indicators stop.
				loadingDialog.dismiss();
				CustomDialog tipdialog = CustomerView.createCustomDialog(
						CompanyActivity.this, "~服务器超时~",
						"亲，服务器连接忙碌中，请稍后再试！", "确认");
				tipdialog.show();
				XListView.mPullLoading = true;
				XListView.flag_more = 1;
				onLoad();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				try {
					loadingDialog.dismiss();
					// Each element supplies user.picture, name, id and joinNum. A missing key
					// throws JSONException, which goes to onFailure.
					JSONObject ject = new JSONObject(t);
					System.out.println("Company  ject :" + ject.length());
					JSONArray array = ject.getJSONArray("togethers");

					for (int i = 0; i < array.length(); i++) {
						CompanyDetailInfo data = new CompanyDetailInfo();
						JSONObject object = array.getJSONObject(i);

						data.setImg_url(object.getJSONObject("user").getString(
								"picture"));
						data.setTitle(object.getString("name"));
						data.settId(object.getString("id"));
						data.setJoinNumber(object.getString("joinNum"));
						System.out.println("Company joinNum="
								+ object.getString("joinNum"));

						temp.add(data);
						// Rows are appended, so each loaded page extends what is already shown.
						list.add(data);
					}
					Log.i("__i__", "wwwwwww =" + list.size());
					companyAdapter.notifyDataSetChanged();

					// fewer than a full page means there is nothing more to load
					if (temp.size() < pageSize) {
						System.out.println("少于pageSize个了————————");
						XListView.mPullLoading = true;
						XListView.flag_more = 1;
					}

					// Runs after every successful page, not only the last one, so the refresh and
					// load-more spinners always stop.
					onLoad();

				} catch (JSONException e) {
					e.printStackTrace();
					onFailure(e, 0, e.toString());
				}
			}

		});

	}

	/**
	 * dateTime stays null until the first pull-to-refresh sets it.
	 */
	private void onLoad() {
		System.out.println("onLoad flag=" + XListView.flag_more);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(dateTime);
	}

	@Override
	public void onRefresh() {
		System.out.println("refresh  refresh");
		// The reload is delayed by 2000 ms on the handler created in onCreate.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A refresh fetches the first page again in place of the rows shown.
				pageNum = 1;
				dateTime = dateFormat.format(new Date(System
						.currentTimeMillis()));
				list.clear();
				companyAdapter.notifyDataSetChanged();
				loading();

			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// For example, after the first page pageNum becomes 2, and init() appends that
				// page without clearing list.
				pageNum++;

				init();

			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		// The image loader is closed before the activity's own teardown in super.onDestroy().
		Utils.closeImageLoader();
		super.onDestroy();
	}

}
