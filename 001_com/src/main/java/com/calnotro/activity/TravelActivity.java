/*
 * Shows a list of travelogues in a pull-down list. onCreate builds the bottom and top bars, then
 * loading checks the network and calls trael_init, which posts the request and parses the JSON
 * into info. On success a new adapter is built over info, and after a one-second background delay
 * initArrays hands info back to the main thread as arrays. Pull-to-refresh and load-more do not
 * refetch: they wait a second and then re-notify the adapter. Publishing a travelogue returns with
 * request code 1, which reloads everything.
 */
package com.calnotro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.calnotro.adapter.TravelAdapter;
import com.calnotro.bean.TravelInfo;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.BottomButtonModel;
import com.calnotro.view.bottom.MyBottomOnClick;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.calnotro.widget.PullDownView;
import com.calnotro.widget.ScrollOverListView;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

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
 * @描述: 通过下拉刷新载入游记数据
 */
public class TravelActivity extends FinalActivity {
	/**
	 * FinalActivity injects these fields when setContentView runs, so they can be used after that
	 * call.
	 */
	@ViewInject(id = R.id.travel_listview)
	PullDownView pullDownView;
	@ViewInject(id = R.id.travel_layout)
	RelativeLayout travel_layout; // 整个布局
	private View v_top; // 顶部View
	private GridView bottomGridView;// bottom下按钮
	private ScrollOverListView listView;
	private Dialog loadingDialog;
	/**
	 * This list is filled by the initArrays handler and then points to the same list object as
	 * info. Its emptiness decides the footer state after a refresh or a load-more.
	 */
	private List<TravelInfo> arrays = new ArrayList<TravelInfo>();
	private TravelAdapter adapter;
	/**
	 * The travelogues parsed from the latest response. The list is cleared and refilled on each
	 * success, and the adapter is built over it.
	 */
	private List<TravelInfo> info = new ArrayList<TravelInfo>();
	/**
	 * Each request asks for page 1 with 100 entries; no code here changes these values.
	 */
	int pageSize=100;	//每页显示条数
	int pageNum=1;		//页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.travel);
		// The bars go onto travel_layout, which is only injected once setContentView has run.
		bottom_init(travel_layout);
		top_init(travel_layout);
		loading();
		pullDownView.enableAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		pullDownView.setOnPullDownListener(new  PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// A refresh waits about one second on a worker thread, then notifies the adapter
				// with the data it already has. It never calls the server again.
				getNewString(new Handler() {
					public void handleMessage(Message msg) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pullDownView.notifyDidRefresh(arrays.isEmpty());
					};
				});
			}

			@Override
			public void onLoadMore() {
				getNewString(new Handler() {
					public void handleMessage(Message msg) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pullDownView.notifyDidLoadMore(arrays.isEmpty());// 修改脚注Footer
					};
				});
			}
		});
	}

	/***
	 * 底部按钮栏
	 * 
	 */
	private void bottom_init(RelativeLayout layout) {
		// The first two buttons open their activities directly. The third uses a custom click that
		// starts the publish screen for a result with request code 1.
		BottomButtonModel[] data = {
						new BottomButtonModel(R.drawable.company, "我的游记", MyTravelActivity.class),
						new BottomButtonModel(R.drawable.icon_main, "首页", MainActivity.class),
						new BottomButtonModel(R.drawable.write_icon, "发布游记",
								new MyBottomOnClick() {
									@Override
									public void onClick(View view, int position) {
										Intent intent = new Intent(
												TravelActivity.this, FbTravelActivity.class);
										startActivityForResult(intent, 1);
									}
								}), };
		MyBottomView bottomView = new MyBottomView(TravelActivity.this);
		bottomGridView = bottomView.createView(data);
		layout.addView(bottomGridView);
		// The bottom bar fills the width, takes its height from a dimension resource and sits at
		// the bottom of the parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomGridView.setLayoutParams(params);
	}

	/**
	 * 顶部标题栏
	 */
	public void top_init(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("游记");
		v_top = topView.createView();
		layout.addView(v_top);
	}
	/***
	 * 游记信息加载
	 */
	public void trael_init() {
		final FinalHttp http = new FinalHttp();
		StringBuffer sf=new StringBuffer();
		
		// The query fixes mId to 1 and adds platform and device markers. The parameters go in the
		// URL even though the request is sent as a POST.
		sf.append("http://api.museum.example:8082/api/travelogue/findAllTravelogues?");
		sf.append("pageSize="+pageSize);
		sf.append("&pageNum="+pageNum);
		sf.append("&mId=1");
		sf.append("&returnCount=turn&platform=calnotro_android&device=android");
		System.out.println("travel_url=" + sf.toString());
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// loadingDialog is assigned in loading() right after this method returns, so it
				// already exists by the time either callback runs.
				loadingDialog.dismiss();
				CustomDialog tipdialog = CustomerView.createCustomDialog(TravelActivity.this,
						"~服务器超时~", "亲，服务器连接忙碌中，请稍后再试！", "确认");
				tipdialog.show();
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					System.out.println("t==" + t);
					loadingDialog.dismiss();
						// The response must have a top-level "travelogues" array. Each item holds
						// title, content, createDate, pictures and a nested "user" with name and
						// picture. A missing key throws, and the handler below only prints the
						// error, so no new adapter is set.
						JSONObject json = new JSONObject(t);
					JSONArray array = json.getJSONArray("travelogues");
					// 重新加载时先清空旧数据
					info.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						JSONObject mject=object.getJSONObject("user");
						TravelInfo tr_data = new TravelInfo();
						tr_data.setName(mject.getString("name"));
						tr_data.setTitle(object.getString("title"));
						tr_data.setContent(object.getString("content"));
						tr_data.setTime(object.getString("createDate"));
						tr_data.setImg(object.getString("pictures"));
						tr_data.setTximg(mject.getString("picture"));
						info.add(tr_data);
					}
				
					// Each successful load replaces the adapter with a new one over the refilled
					// info.
					adapter = new TravelAdapter(TravelActivity.this, info);
					listView.setAdapter(adapter);
					// The adapter is notified again after the one-second hand-off, and then the
					// pull-down view is told the data load is done.
					initArrays(new Handler() {
						public void handleMessage(Message msg) {
							arrays = (List<TravelInfo>) msg.obj;
							System.out.println("arrays===" + arrays.size());
							adapter.notifyDataSetChanged();
							pullDownView.notifyDidDataLoad(false);
						};
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发表游记后返回刷新数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload happens only when the publish screen returns RESULT_OK. It shows the loading
		// dialog again and refetches page 1.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			loading();
		}
	}

	/**
	 * A worker thread sleeps 1000 ms, then sends a message with info as obj to the handler.
	 * handleMessage runs on the looper of the thread that created the handler.
	 */
	private void initArrays(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
				System.out.println("initarray=" + info.size());
				handler.obtainMessage(0, info).sendToTarget();
			}
		}).start();
	}

	/**
	 * Does the same as initArrays without the log. Refresh and load-more use it to re-notify with
	 * the current info.
	 */
	private void getNewString(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
				handler.obtainMessage(0, info).sendToTarget();
			}
		}).start();
	}
	/***
	 * 数据的加载方式（分有网和没网的状态下）
	 */
	private void loading() {
		// The request is sent before the dialog is created. Either callback later dismisses that
		// dialog.
		if (DeviceInfo.NetAvailable(this)) {
			// Offline, no request is made and only the warning dialog appears.
			trael_init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");// 创建一个加载对话框
			loadingDialog.show();// 显示该对话框

		} else {
			final CustomDialog tipdialog = CustomerView.createCustomDialog(this,
					"~网络异常~", "网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		} 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image loader shared through Utils is closed when this screen is destroyed.
		Utils.closeImageLoader();
	}
}
