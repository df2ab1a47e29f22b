/*
 * Shows the signed-in user's companion list as a paged pull-to-refresh list. onCreate builds the
 * top and bottom bars and calls loading(). When the device is online, loading() calls init(),
 * which posts a request for page pageNum and appends the parsed rows to list, the same list the
 * adapter shows. onRefresh clears list and starts again from page 1, while onLoadMore moves to the
 * next page and appends to it. Tapping a row opens MycpDetailActivity. On return, onActivityResult
 * reads the public static flag_remove and flag_quit to either drop that row or lower its join
 * count.
 */
package com.calnotro.activity;

import android.app.Activity;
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

import com.calnotro.adapter.MycpAdapter;
import com.calnotro.bean.CompanyDetailInfo;
import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.XListView;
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

/**
 * 我的结伴列表界面
 */
public class MycpMainActivity extends FinalActivity implements
		XListView.IXListViewListener {

	/**
	 * When this equals 2 on return from the detail screen, the returned row is removed and the
	 * value goes back to 1. It is public static, so it can be set from outside this class.
	 */
	public static int flag_remove = 1;
	/**
	 * When nonzero on return, this amount is subtracted from the row's join count and the value
	 * goes back to 0; it is checked only when flag_remove is not 2.
	 */
	public static int flag_quit = 0;
	@ViewInject(id = R.id.xListView)
	XListView mListView;
	private MycpAdapter mycpAdapter;
	/**
	 * Holds every row loaded across all pages; it is the same instance given to MycpAdapter, so
	 * each change must be followed by notifyDataSetChanged.
	 */
	private List<CompanyDetailInfo> list = new ArrayList<CompanyDetailInfo>();
	/**
	 * Holds only the rows of the latest page; its size decides whether the list has reached its
	 * last page.
	 */
	private List<CompanyDetailInfo> temp = new ArrayList<CompanyDetailInfo>();
	private Handler mHandler;
	/**
	 * Stays null until the first refresh runs; onLoad passes it to setRefreshTime.
	 */
	private String dateTime = null;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm"); // 设置上次刷新的时间格式
	private Dialog loadingDialog;
	private CustomDialog tipdialog;

	int pageSize = 10;
	/**
	 * Starts at 1; onLoadMore increments it and onRefresh resets it to 1 before the next request.
	 */
	int pageNum = 1;// 当前页码

	@ViewInject(id = R.id.wl_cpmain_total)
	RelativeLayout total;

	/*
	 * 底部控件
	 */
	GridView gv_bottom;

	/*
	 * 顶部控件
	 */
	View v_top;

	/*
	 * 请求码 requestCode
	 */
	private int flag = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wl_cp_main);
		setUpBottom(total);
		setUpTop(total);
		loading();

		mycpAdapter = new MycpAdapter(this, list);
		mListView.setAdapter(mycpAdapter);

		mListView.setXListViewListener(this);
		mHandler = new Handler();

		itemClick();
	}

	/**
	 * When online, this enables both pull gestures, starts the request and shows a loading dialog.
	 * When offline, it shows a tip dialog, sets the static XListView flags, stops both indicators
	 * and disables pull-to-load.
	 */
	private void loading() {
		if (DeviceInfo.NetAvailable(MycpMainActivity.this)) {
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
			loadingDialog.show();

		} else {
			Log.i("__i__", "NooooNetAvailable");
			tipdialog = CustomerView.createCustomDialog(MycpMainActivity.this,
					"~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
			XListView.mPullLoading = true;
			XListView.flag_more = 1;
			onLoad();
			mListView.setPullLoadEnable(false);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("我的结伴");

		v_top = topView.createView();
		layout.addView(v_top);
	}

	/**
	 * 设置底部导航栏
	 */
	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottomView = new MyBottomView(this);
		View gv_bottom = bottomView.createView();
		layout.addView(gv_bottom);

		// 添加到屏幕底部
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources()
						.getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}

	/**
	 * 请求数据
	 */
	private void init() {

		// Cleared first so temp counts only the page about to arrive, not earlier pages.
		temp.clear();
		FinalHttp http = new FinalHttp();
		String uId = MyPreference.getInstance(this).getUserID();
		// The user id comes from stored preferences, while mId is always "1".
		String mId = "1";

		String device = "android";
		String scheme = "http://server.example:8082/api/together/searchMyTogether";

		// With pageSize 10 and pageNum 2 this ends in
		// "...&pageSize=10&pageNum=2&returnCount=trun&platform=calnotro_android&device=android".
		String url = scheme + "?" + "uId" + "=" + uId + "&"
				+ "mId" + "=" + mId + "&" + "pageSize" + "="
				+ pageSize + "&" + "pageNum" + "=" + pageNum + "&"
				+ "returnCount" + "=" + "trun" + "&"
				+ "platform" + "=" + "calnotro_android" + "&"
				+ "device" + "=" + device;

		
		System.out.println("MycpMainActivity url=" + url);

		http.post(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("MycpMainActivity errorNo: " + errorNo);
				loadingDialog.dismiss();
				tipdialog = CustomerView.createCustomDialog(
						MycpMainActivity.this, "~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
				tipdialog.show();
				XListView.mPullLoading = true;
				XListView.flag_more = 1;
				onLoad();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Each element of "togethers" supplies its own name, id, contact, startDate,
				// address and joinNum, while the picture and name come from its nested "user"
				// object.
				try {
					JSONObject ject = new JSONObject(t);

					System.out.println("MycpMainActivity  ject :"
							+ ject.length());
					JSONArray array = ject.getJSONArray("togethers");
					System.out.println("MycpMainActivity  array :"
							+ array.length());
					for (int i = 0; i < array.length(); i++) {

						JSONObject object = array.getJSONObject(i);
						JSONObject mject = object.getJSONObject("user");

						Log.i("__i__", "MycpMainActivity object =" + object);
						CompanyDetailInfo data = new CompanyDetailInfo();
						data.setTitle(object.getString("name"));
						data.settId(object.getString("id"));
						data.setContact(object.getString("contact"));
						data.setDateAndTime(object.getString("startDate"));
						data.setAdminPlace(object.getString("address"));
						
						System.out.println("id="+object.getString("id"));
						

						data.setJoinNumber(object.getString("joinNum"));
						data.setImg_url(mject.getString("picture"));
						data.setName(mject.getString("name"));
						// Each row goes into both lists: temp to count this page, and list to show
						// it.
						temp.add(data);

						list.add(data);

					}
					loadingDialog.dismiss();
					// The adapter shows the same list, which now holds all pages loaded so far.
					mycpAdapter.notifyDataSetChanged();

					// With pageSize 10, a page of 7 rows gives 7 < 10, so the flags are set. A
					// full page of 10 leaves them unset, so one more load may return 0 rows.
					if (temp.size() < pageSize) {
						System.out.println("少于pageSize个了———————");
						XListView.mPullLoading = true;
						XListView.flag_more = 1;
					}
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed response is handled exactly like a network failure.
					onFailure(e, 0, e.toString());
				}
			}
		});

	}

	/**
	 * Ends both the refresh and the load-more indicators, whichever is running, and shows the last
	 * refresh time.
	 */
	private void onLoad() {
		System.out.println("onLoad flag=" + XListView.flag_more);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(dateTime);
	}

	/**
	 * 列表项点击
	 */
	public void itemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("__i__", "你点击了条目：" + position);
				// Position 0 is never opened; position n maps to list index n-1, so tapping
				// position 3 opens list.get(2).
				int temposition =position - 1;
				if(temposition >= 0){
					String tId =list.get(temposition).gettId();
					Bundle bundle = new Bundle();
					bundle.putSerializable("tId", tId);
					Intent intent = new Intent(MycpMainActivity.this,
							MycpDetailActivity.class);
					intent.putExtra("tId", tId);
					intent.putExtra("position", temposition);
					// The request code flag (3) is what onActivityResult matches on; the index is
					// sent so it can come back in the result.
					startActivityForResult(intent, flag);
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The position extra defaults to 0 when it is absent, so row 0 would be the one changed.
		if (requestCode == flag && resultCode == Activity.RESULT_OK) {
			int position = data.getIntExtra("position", 0);
			System.out.println("进来了！！");
			System.out.println("flag_remove11=" + " " + " flag_quit="
					+ flag_remove + "    " + flag_quit);
			// Removal takes priority; when flag_remove is 2, flag_quit is not looked at on this
			// return.
			if (flag_remove == 2) {
				System.out.println("flag_remove11=" + flag_remove);
				flag_remove = 1;
				list.remove(position);
				mycpAdapter.notifyDataSetChanged();
			} else {
				if (flag_quit != 0) {
					System.out.println("flag_quit=" + flag_quit);
					// For example, joinNumber "5" with flag_quit 1 becomes "4". Integer.parseInt
					// throws NumberFormatException when the stored text is not a whole number.
					int num = Integer.parseInt(list.get(position)
							.getJoinNumber());
					System.out.println("flag_quit num=" + num);

					num = num - flag_quit;
					System.out.println("num-flag_quit=" + num);
					flag_quit = 0;
					list.get(position).setJoinNumber(num + "");
					mycpAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		System.out.println("refresh  refresh");
		// After 2000 ms the first page is fetched again in place of the rows shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				pageNum = 1;
				dateTime = dateFormat.format(new Date(System
						.currentTimeMillis())); // 刷新后的事件格式
				list.clear();
				// The list is emptied on screen right away, before loading() fetches page 1 again.
				mycpAdapter.notifyDataSetChanged();
				loading();
			}
		}, 2000);// 停留时间
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This calls init directly, so there is no network check and no new loading
				// dialog; the new page is appended to list.
				pageNum++;
				init();
			}
		}, 1000);// 停留时间
	}
	
	@Override
	protected void onDestroy() {
		Utils.closeImageLoader();
		super.onDestroy();
	}
}
