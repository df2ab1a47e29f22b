/*
 * Shows the logged-in user's travel logs in a pull-down list. onCreate sends users without a login
 * to LoginActivity. Otherwise loading() checks the network, and trael_init posts one request for
 * up to 100 entries, parses each into a TravelInfo appended to the shared info list, and binds
 * MyTravelAdapter to that same list. initArrays and getNewString each wait about one second on a
 * worker thread, then hand info to a Handler that redraws the list and tells PullDownView the
 * load, refresh or load-more has finished. Pull-to-refresh and load-more send no request; they
 * only redraw what info already holds.
 */
package com.calnotro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnotro.adapter.MyTravelAdapter;
import com.calnotro.bean.TravelInfo;
import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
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
 * 旅游日志页面
 */
public class MyTravelActivity extends FinalActivity {
	@ViewInject(id=R.id.mytravel_listview)PullDownView pullDownView;//下拉控件
     
	private ScrollOverListView listView;	
	/**
	 * Starts empty and, after the first successful load, is replaced by the info list itself, so
	 * its isEmpty() then reports whether any entry was parsed.
	 */
	private List<TravelInfo> arrays = new ArrayList<TravelInfo>();//上拉/下拉产生的新数据
	@ViewInject(id=R.id.mytravel_layout)RelativeLayout my_layout;//布局

	private Dialog loadingDialog;// 加载对话框

	private MyTravelAdapter adapter;
	/**
	 * Backing list for the adapter; entries are only appended, never cleared, so each successful
	 * response adds to what is already shown.
	 */
	private List<TravelInfo> info = new ArrayList<TravelInfo>();

	int pageSize = 100;// 返回的条数
	int pageNum = 1;
	private View bottomGridView;
	private View v_top;
	
 @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.setContentView(R.layout.mytravel);
	bottom_init(my_layout);
	top_init(my_layout);
	
	// Without a user id the activity finishes right after starting LoginActivity, so no list
	// listener or request is set up.
	if (!Utils.isUersId(MyTravelActivity.this)) {
		Toast.makeText(MyTravelActivity.this, "亲，您还没有登录，请登录后再查看！", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(MyTravelActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}else{
	  // 快速创建加载对话框
	  loading();
	  pullDownView.enableAutoFetchMore(true, 0);
	//获取listview
	  listView = pullDownView.getListView();

	  pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {

		@Override
		public void onRefresh() {
			// The Handler is created here, so handleMessage runs on the looper of the thread that
			// calls onRefresh, not on the worker thread that sends the message.
			getNewString(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// 隐藏头部
					pullDownView.notifyDidRefresh(arrays.isEmpty());
				}
			});
		}

		@Override
		public void onLoadMore() {			
			getNewString(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 刷新数据
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullDownView.notifyDidDataLoad(true);
					// 隐藏底部
					pullDownView.notifyDidLoadMore(arrays.isEmpty());
				}
			});
		}

	});
	}
}
private void bottom_init(RelativeLayout layout) {
	MyBottomView bottom = new MyBottomView(this);
	bottomGridView = bottom.createView();
	layout.addView(bottomGridView);
	// Full width, with the height taken from bottom_line_height, pinned to the parent's bottom
	// edge.
	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
			this.getResources().getDimensionPixelSize(
					R.dimen.bottom_line_height));
	param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	bottomGridView.setLayoutParams(param);	
}
public void top_init(ViewGroup layout) {
 MyTopView topview = new MyTopView(this);
 topview.setTitle("我的游记");
 v_top=topview.createView();
 layout.addView(v_top);
}

	public void trael_init() {
		if (!Utils.isUersId(MyTravelActivity.this)) {
			Toast.makeText(MyTravelActivity.this, "亲，您还没有登录，请登录后再查看！", Toast.LENGTH_LONG).show();
		}else{
		FinalHttp http = new FinalHttp();
		StringBuffer sf = new StringBuffer();
		sf.append("http://api.travelapp.example:8082/api/travelogue/findTravelogues?");
		sf.append("pageSize=" + pageSize);
		sf.append("&pageNum=" + pageNum);
		sf.append("&mId=1");
		// pageNum and pageSize are the fixed field values, so every call asks for the same first
		// page of 100.
		sf.append("&uId=" + MyPreference.getInstance(this).getUserID());
		sf.append("&returnCount=turn&platform=calnotro_android&device=android");
		System.out.println("myTravl_url=" + sf.toString());
		http.post(sf.toString(), new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("errorNO" + errorNo + strMsg);
				loadingDialog.dismiss();
				CustomDialog tipdialog = CustomerView.createCustomDialog(MyTravelActivity.this,
						"~服务器超时~", "亲，服务器连接忙碌中，请稍后再试！", "确认");
				tipdialog.show();

			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					System.out.println("reuls=" + t);
					loadingDialog.dismiss();
					JSONObject object = new JSONObject(t);
					JSONArray array=object.getJSONArray("travelogues");
				    // Fewer rows than requested means the last page was reached, e.g. 37 entries
				    // against a pageSize of 100 marks loading as done.
				    if (array.length()<pageSize) {
				    	 pullDownView.notifyDidDataLoad(true);					
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject ject = array.getJSONObject(i);
						// Author name and avatar come from the nested user object, the rest from
						// the entry itself; any missing key throws JSONException and stops the
						// loop, leaving earlier entries in info.
						JSONObject mject=ject.getJSONObject("user");
						TravelInfo tr_data = new TravelInfo();
						tr_data.setName(mject.getString("name"));
						tr_data.setTitle(ject.getString("title"));
						tr_data.setContent(ject.getString("content"));
						tr_data.setTime(ject.getString("createDate"));
						tr_data.setImg(ject.getString("pictures"));
						tr_data.setTximg(mject.getString("picture"));
						tr_data.setId(ject.getString("id"));
						info.add(tr_data);
					}
					
					// Built once and holding a reference to info, so later appends appear after
					// notifyDataSetChanged without rebinding.
					if(adapter==null){
						adapter=new MyTravelAdapter(MyTravelActivity.this, info);
						listView.setAdapter(adapter);
					}
					initArrays(new Handler() {
						@SuppressWarnings("unchecked")
						@Override
						public void handleMessage(Message msg) {
							// msg.obj is the info list, so arrays and info are the same list from
							// here on.
							arrays = (List<TravelInfo>) msg.obj;
							System.out.println("arrays===" + arrays.size());
							adapter.notifyDataSetChanged();
							pullDownView.notifyDidDataLoad(true);
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}}
	
	// 初始化arrays
	private void initArrays(final Handler handler) {
		// The one-second sleep delays the handler; an interruption clears the thread's interrupt
		// flag and the message is still sent.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
					Thread.interrupted();
					ex.printStackTrace();
				}
				System.out .println("initarray="+info.size());
				handler.obtainMessage(0, info).sendToTarget();
			}
		}).start();
	}

	// 获取新的
	private void getNewString(final Handler handler) {
		// Same delay as initArrays, but it only passes the current info list on; nothing is
		// fetched.
		new Thread(new Runnable() {
			public void run() { 
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
					Thread.interrupted();
					ex.printStackTrace();
				}
				handler.obtainMessage(0, info).sendToTarget();
			}
		}).start();
	}

	// 快速创建加载对话框，在用户数据未加载出来前调用
	private void loading() {
		// 如果有网络则出现加载对话框，否则弹出网络异常提示
		if (DeviceInfo.NetAvailable(this)) {
			// The request starts before the dialog is created; its callbacks run asynchronously
			// and dismiss the dialog later.
			trael_init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
			loadingDialog.show();

		} else {
			CustomDialog tipdialog = CustomerView.createCustomDialog(this,
					"~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.closeImageLoader();
	}

}
