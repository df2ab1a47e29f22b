/*
 * Shows the message wall as a pull-down list and sends users to the compose screen. loading checks
 * the network, then message_init requests entries through Messagewall.SearchMessageWall while a
 * loading dialog shows; success stores them in info behind a new MessageAdapter. initArrays and
 * getNewString each wait one second on a plain thread, then post info to a Handler that notifies
 * the adapter and PullDownView; refresh and load-more repost the list already held rather than
 * requesting again. Posting needs a logged-in user, and returning from compose with RESULT_OK
 * reloads.
 */
package com.calnotro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnotro.adapter.MessageAdapter;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.top.MyTopView;
import com.calnotro.widget.PullDownView;
import com.calnotro.widget.ScrollOverListView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.Messagewall;
import com.daldenix.network.info.MessageWallInfo;
import com.daldenix.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 留言墙界面
 * 
 *
 */
@SuppressLint("HandlerLeak")
public class MessageWallActivity extends FinalActivity {
	private View v_top;
	private EditText message_edit;
	/**
	 * click names the send_btn(View) method below as the button's handler.
	 */
	@ViewInject(click = "send_btn", id = R.id.message_btn)
	Button send_btn;
	@ViewInject(id = R.id.message_layout)
	RelativeLayout message_layout;
	@ViewInject(id = R.id.message_listview)
	PullDownView pullDownView;//可刷新 下拉动listview
	private ScrollOverListView listView;//真实的listview视图
	private MessageAdapter adapter;//listview的适配器
	private String uId;//登录用户id
	private List<MessageWallInfo> info = new ArrayList();//留言数据
	/**
	 * Set by initArrays to the very list held in info; its emptiness is passed to PullDownView as
	 * the no-more-data flag, and before the first load it is this empty list.
	 */
	private List<MessageWallInfo> arrays = new ArrayList();
	private Time time = new Time();//获取当前时间
	private Dialog loadingDialog;//加载时弹窗
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置没有标题
		setContentView(R.layout.messagewall);
		// message_layout and pullDownView are filled by the injection done in setContentView, so
		// they can only be used after it.
		top_init(message_layout);
		time.setToNow();
		loading();
		// 设置可以自动获取更多，滚动到底自动加载
		pullDownView.enableAutoFetchMore(true, 0);
		listView = pullDownView.getListView();
		pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			// 刷新数据  永远刷新到顶部，所以下拉刷新，弹回时listview在顶部(focus)
			@Override
			public void onRefresh() {
				getNewString(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						System.out.println("load="+arrays.isEmpty());
						// 刷新listview和PulldownView
						// 参数指定是否还有更多数据，指定后，下拉到底时，会显示更多，反之，则会显示已经全部加载
						pullDownView.notifyDidRefresh(arrays.isEmpty());
					}
				});
			}
            //加载更多，弹回时，listview钙在底部（focus）
			@Override
			public void onLoadMore() {
				getNewString(new Handler() {
					@Override
					public void handleMessage(Message msg) {
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								pullDownView.notifyDidLoadMore(arrays.isEmpty());
					}
				});
			}
		});
	}
	//留言墙顶部视图
	public void top_init(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("留言墙");
		v_top = topView.createView();
		layout.addView(v_top);
	}
	//用于初始化数据，构建好adaptet。开启子线程加载数据，在回调函数中调用主线程完成对listview的数据初始化
	public void message_init() {
		// On success, replaces info with the result and builds a new adapter around it. arrays is
		// filled one second later by initArrays. On failure, the code is logged and a tip dialog
		// replaces the loading dialog.
		Messagewall.SearchMessageWall(1, 100, 1, new HttpCallBack(){
			public void successed(Object result){
				loadingDialog.dismiss();
				// Each success replaces the adapter, so an earlier adapter and its list are
				// dropped.
				info = (ArrayList)result;
				adapter = new MessageAdapter(MessageWallActivity.this,info);
				listView.setAdapter(adapter);
				initArrays(new Handler() {
					@SuppressWarnings("unchecked")
					@Override
					public void handleMessage(Message msg) {
						// msg.obj is the info list reference, not a copy, so arrays and info now
						// refer to one list.
						arrays = (List) msg.obj;
						System.out.println("arrays==="+arrays.size());
						adapter.notifyDataSetChanged();
						pullDownView.notifyDidDataLoad(false);
					}
				});
			}
			public void failed(Throwable t, int errorNo, String strMsg){
				System.out.println("arg1="+errorNo);
				loadingDialog.dismiss();
				CustomDialog tipdialog = CustomerView.createCustomDialog(
						MessageWallActivity.this, "~服务器超时~", "亲，服务器连接忙碌中，请稍后再试！", "确认");
				tipdialog.show();
			}
		});	
	}
	// 发送按钮，未登录时提示并跳转登录界面，已登录时进入发表留言界面
	@SuppressWarnings("unused")
	public void send_btn(View v) {
		// Logged-out users get the Toast and the login screen; nothing reloads when they come
		// back.
		if (!Utils.isUersId(MessageWallActivity.this)) {
			Toast.makeText(MessageWallActivity.this, "亲，您还没有登录！请登录后再留言", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);

		} else {
			Intent intent = new Intent(this, FaMessageActivity.class);
			startActivityForResult(intent, 1);
		}

	}
	//跳转到发表留言界面返回后，加载留言数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the compose screen's request code 1 with RESULT_OK triggers a fresh network load
		// and adapter.
		if(requestCode == 1 && resultCode == RESULT_OK){
			loading();
		}
	}
	// 进入发表留言界面
	public void send_message(String text) {
		// Started without a result, so returning from here does not reload; text is not used.
		Intent intent = new Intent(this, FaMessageActivity.class);
		startActivity(intent);
	}
	
	private void initArrays(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If the sleep is interrupted the message is still sent, just earlier.
					Thread.sleep(1000);
				} catch (Exception e) {
					Thread.interrupted();
					e.printStackTrace();
				}
				System.out.println("initarray="+info.size());
				handler.obtainMessage(0, info).sendToTarget();
			}
		}).start();
	}
	
	//开启子线程加载数据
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
				// No request is made here; the handler receives the same info list already shown.
				handler.obtainMessage(0, info).sendToTarget();
			}
		}).start();

	}
	
	// 加载
	private void loading(){
		// message_init starts the request before loadingDialog is created. Both callbacks dismiss
		// loadingDialog, so the dialog has to exist by the time the response arrives.
		if (DeviceInfo.NetAvailable(MessageWallActivity.this)) {
			message_init();
			
			loadingDialog = CustomerView.createLoadingDialog(this,
					"加载中..");
			loadingDialog.show();
		} else {
			CustomDialog tipdialog = CustomerView.createCustomDialog(
					this, "~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the shared image loader when this screen is destroyed.
		Utils.closeImageLoader();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
