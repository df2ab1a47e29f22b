/*
 * Lists the group outings the signed-in user joined, paged through XListView with pull-to-refresh
 * and load-more. init() posts a request for the current pageNum using the user id from
 * MyPreference. Each parsed item is appended to list, which MyJoinAdapter shows, and to temp,
 * which holds only the current page. A short page sets XListView's static flags so no more pages
 * load. Tapping a row opens MyJoinDetailActivity for a result, and an OK result removes that row.
 * Refresh clears list and restarts from page 1 through loading(); load-more increments pageNum and
 * calls init().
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.calnotro.adapter.MyJoinAdapter;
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
 * 我的参与
 */
public class MyJoinMainActivity extends FinalActivity implements
		XListView.IXListViewListener {

	/**
	 * Holds every loaded page and backs the adapter.
	 */
	private List<CompanyDetailInfo> list = new ArrayList<CompanyDetailInfo>();
	private Handler mHandler;
	/**
	 * Cleared at the start of each init(), so its size is the item count of the latest page only.
	 */
	private List<CompanyDetailInfo> temp = new ArrayList<CompanyDetailInfo>();
	/**
	 * Formats the refresh time shown by XListView as month-day hour:minute.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	/**
	 * Stays null until the first pull-to-refresh, so earlier onLoad calls pass null to
	 * setRefreshTime.
	 */
	private String dateTime = null;
	@ViewInject(id = R.id.wl_cpmain_total)
	RelativeLayout total;
	GridView gv_bottom;
	@ViewInject(id = R.id.xListView)
	XListView mListView;
	private MyJoinAdapter myJoinAdapter;
	private CustomDialog tipdialog;
	private Dialog loadingDialog;
	/**
	 * Request code 0. It is a final compile-time constant, which lets onActivityResult use it as a
	 * case label.
	 */
	private final int flag = 0;
	View v_top;
	/**
	 * Also the threshold that marks the last page: a page with fewer items than this stops further
	 * loading.
	 */
	int pageSize = 10;// 分页尺寸
	int pageNum = 1;// 分页起始页号 从1开始

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wl_cp_main);
		setUpBottom(total);
		setUpTop(total);
		// The request starts before the adapter exists. Its callbacks call notifyDataSetChanged,
		// so they rely on the next lines assigning myJoinAdapter first.
		loading();
		myJoinAdapter = new MyJoinAdapter(list, this);
		mListView.setAdapter(myJoinAdapter);
		// 设置监听器
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		itemClick();
	}

	/**
	 * 判断网络情况
	 */
	private void loading() {
		if (DeviceInfo.NetAvailable(this)) {
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
			loadingDialog.show();
		} else {
			tipdialog = CustomerView.createCustomDialog(this, "~网络异常~",
					"亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
			// Offline, these flags mark that there is no more to load. onLoad then stops the
			// header and footer animations, and pull-loading is turned off.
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
		MyTopView top = new MyTopView(this);
		top.setTitle("我的参与");
		v_top = top.createView();
		layout.addView(v_top);
	}

	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottom = new MyBottomView(this);
		View gv_bottom = bottom.createView();
		layout.addView(gv_bottom);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}

	/**
	 * listview的item点击事件
	 */
	public void itemClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("__i__", "你点击了条目：" + position);
				// 防止加载项的影响，需要对选取的条目进行偏移量的运算
				int temposition = position - 1;
				if (temposition >= 0) {
					String tId = list.get(temposition).gettId();
					Bundle bundle = new Bundle();
					bundle.putSerializable("tId", tId);
					Intent intent = new Intent(MyJoinMainActivity.this,
							MyJoinDetailActivity.class);
					intent.putExtras(bundle);
					// Sent along so the detail screen can return it if the user left the group.
					intent.putExtra("position", temposition);
					startActivityForResult(intent, flag);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case flag:
			if (resultCode == Activity.RESULT_OK) {
				// Removes the row at the returned index, or index 0 if the extra is missing.
				int position_delete = data.getIntExtra("position", 0);
				list.remove(position_delete);
				myJoinAdapter.notifyDataSetChanged();

			}
			break;

		default:
			break;
		}
	}

	/**
	 * 查找我参与的结伴数据
	 */
	public void init() {
		// Clearing first makes temp reflect only this request's page.
		temp.clear();
		FinalHttp fh = new FinalHttp();
		String uId = MyPreference.getInstance(this).getUserID();
		String device = "android";
		String servicePath = "http://api.example:8082/api/together/searchMyJoinTogether";
		String returnCount = "trun";
		String platform = "calnotro_android";
		StringBuilder sb = new StringBuilder(servicePath);
		sb.append("?").append("uId=").append(uId).append("&")
				.append("pageSize=").append(pageSize).append("&")
				.append("pageNum=").append(pageNum).append("&")
				.append("returnCount=").append(returnCount).append("&")
				.append("platform=").append(platform).append("&")
				.append("device=").append(device);
		String url = sb.toString();
		System.out.println("MyJoinMainActivity searchMyJoinTogether url=" + url);
		fh.post(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Like the success path, this dismisses the dialog that loading() created right
				// after calling init().
				loadingDialog.dismiss();
				tipdialog = CustomerView.createCustomDialog(
						MyJoinMainActivity.this, "~服务器超时~",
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
					JSONObject object = new JSONObject(t);
					JSONArray array = object.getJSONArray("togethers");
					System.out.println("MyJoinMainActivity array="
							+ array.length());
					Log.i("__i__", "MyJoinMainActivity array=" + array.length());
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob = array.getJSONObject(i);
						System.out.println("MyJoinMainActivity objectlength="
								+ ob.length());
						System.out.println("MyJoinMainActivity object=" + ob);
						JSONObject mject = ob.getJSONObject("user");
						CompanyDetailInfo data = new CompanyDetailInfo();
						data.settId(ob.getString("id"));
						data.setTitle(ob.getString("name"));
						System.out.println("MyJoinMainActivity id="
								+ ob.getString("id"));
						data.setName(mject.getString("name"));
						data.setContact(ob.getString("contact"));
						data.setDateAndTime(ob.getString("startDate"));
						data.setAdminPlace(ob.getString("address"));
						data.setImg_url(mject.getString("picture"));
						data.setJoinNumber(ob.getString("joinNum"));
						temp.add(data);
						// Appending rather than replacing lets successive pages accumulate under
						// the list.
						list.add(data);
					}
					myJoinAdapter.notifyDataSetChanged();
					// With pageSize 10, a page of 7 items marks the end. A full page of exactly 10
					// leaves loading enabled, and the next load may come back with fewer.
					if (temp.size() < pageSize) {
						System.out.println("少于pageSize个了————————");
						XListView.mPullLoading = true;
						XListView.flag_more = 1;
					}
					onLoad();
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse errors reuse the failure path, which also shows the dialog and stops
					// the refresh and load animations.
					onFailure(e, 0, e.toString());
				}
			}
		});
	}

	/**
	 * Ends both pull animations and shows the last refresh time.
	 */
	private void onLoad() {
		System.out.println("onLoad flag=" + XListView.flag_more);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(dateTime);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		System.out.println("refresh  refresh");
		// The refresh work runs after a 2-second delay on mHandler, which was created on the UI
		// thread in onCreate.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum = 1;
				dateTime = dateFormat.format(new Date(System
						.currentTimeMillis()));
				// 重新取第一页，替换已显示的条目
				list.clear();
				myJoinAdapter.notifyDataSetChanged();
				// When online, loading() turns pull-load and refresh back on, shows the dialog and
				// refetches page 1.
				loading();
			}
		}, 2000);
	}

	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before init(), so the first pull after page 1 asks for page 2.
				pageNum++;
				init();
			}
		}, 1000);

	}

	@Override
	protected void onDestroy() {
		Utils.closeImageLoader();
		super.onDestroy();
	}

}
