/*
 * Shows the details of one record identified by tId, along with its list of participants, and lets
 * a logged-in user join it. onCreate adds the bottom and top bars. loading() then checks the
 * network and fires two independent posts. getCompanyById fills the header views and wires the add
 * icon, while queryJoin rebuilds list and the ListView adapter. Joining goes through AddActivity;
 * its result appends the current user locally, bumps the count and records the change in flagNum.
 * onBack turns that change into a flag extra for whoever started this screen.
 */
package com.calnotro.activity;

import android.app.Dialog;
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

import com.calnotro.adapter.CompanyDetailAdapter;
import com.calnotro.bean.CompanyDetailInfo;
import com.calnotro.service.MyPreference;
import com.calnotro.util.StringUtil;
import com.calnotro.util.Utils;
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
 * @ClassName: CompanyDetailActivity
 * @Description: 结伴出行详情信息
 */
public class CompanyDetailActivity extends FinalActivity {
    // 当数据加载时，弹出的提示框
 	private Dialog loadingDialog;

 	/**
 	 * Holds the most recently created error dialog; the no-network branch and both request failure
 	 * paths each replace it.
 	 */
 	private CustomDialog tipdialog;
 	private CompanyDetailAdapter companyDetailAdapter;
 	/**
 	 * The same list object backs every adapter made here: queryJoin clears and refills it from the
 	 * server, and onActivityResult appends the current user to it.
 	 */
 	private List<CompanyDetailInfo> list = new ArrayList<CompanyDetailInfo>();

    @ViewInject(id = R.id.wl_detail_total)
    RelativeLayout total;
    @ViewInject(id = R.id.wl_tv_adminTitle)
    TextView adminTitle;
	@ViewInject(id = R.id.wl_tv_adminName)
	TextView adminName;
	@ViewInject(id = R.id.wl_tv__adminContactNumber)
	TextView adminContactNumber;
	@ViewInject(id = R.id.wl_tv_adminDate)
	TextView adminDate;
	@ViewInject(id = R.id.wl_tv_adminTime)
	TextView adminTime;	
	@ViewInject(id = R.id.wl_tv_adminPlace)
	TextView adminPlace;
	@ViewInject(id = R.id.wl_tv_joinNumber)
	TextView joinNumber;

	@ViewInject(id = R.id.wl_iv_adminIcon)
	ImageView adminIcon;
	@ViewInject(id = R.id.wl_detail_phoneIcon)
	ImageView adminphoneIcon;
	@ViewInject(id = R.id.wl_tv_adminNumberIcon)
	ImageView adminNumberIcon;
	@ViewInject(id = R.id.wl_iv_adminAddcon)
	ImageView adminAdd;
	@ViewInject(id = R.id.wl_detail_constant_send)
	TextView adminSend;
	@ViewInject(id = R.id.wl_tv_constant_adminJoin)
	TextView adminJoin;
	@ViewInject(id = R.id.wl_tv_constant_adminDanwei)
	TextView admindanwei;

	private FinalBitmap finalBitmap;

	@ViewInject(id = R.id.wl_host_list)
	ListView listView;
	
	View v_top;
	GridView gv_bottom;

	/**
	 * Paging sent by queryJoin; nothing in this class changes these, so at most the first 100
	 * participants are requested.
	 */
	int pageSize = 100;
	int pageNum = 1;
	
    /**
     * Static, so it is shared by every instance; the request URLs and the add-icon click all read
     * it after onCreate has set it.
     */
    public static String tId = null;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wl_host_detail);
        // The launching intent must carry extras containing a String under "tId", otherwise
        // onCreate throws here.
        tId = (String) getIntent().getExtras().get("tId");
        System.out.println("CompanyDetailActivity tId="+tId);
        setUpBottom(total);
        setUpTop(total);
        loading();
    }

    protected void onResume() {
		super.onResume();
	}

    public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		topView.setTitle("结伴");
		v_top = topView.createView();
		layout.addView(v_top);
	}

	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottomView = new MyBottomView(this);
		View gv_bottom = bottomView.createView();
		layout.addView(gv_bottom);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}
	
    private void init(){
  		// Both requests are started back to back and neither waits for the other, so the header
  		// and the participant list may be filled in either order.
  		getCompanyById();
  		queryJoin();
    }

    private void getCompanyById(){
    	FinalHttp http = new FinalHttp();
    	finalBitmap = FinalBitmap.create(this);
		Log.i("__i__", "CompanyDetailActivity tid="+tId);
    	String device = "android";
    	String platform = "calnotro_android";
    	String url_0 = "http://api.server.example:8082"+"/api/together/searchTogetherById";
		String url = url_0+"?"+
				"id="+tId+"&"+
				"platform="+platform+"&"+
				"device="+device;
		System.out.println("根据结伴Id查询结伴详细信息 url ="+url);
			http.post(url, new AjaxCallBack<String>() {									
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Whichever request fails dismisses the shared loading dialog, and the error
					// dialog is only created and shown while the activity is not finishing.
					loadingDialog.dismiss();
					tipdialog = CustomerView.createCustomDialog(CompanyDetailActivity.this, "~服务器超时~",
							"亲，服务器连接忙碌中，请稍后再试！", "确认");
					// after the user has left the screen there is no window to show it in
					if (!isFinishing()) {
						tipdialog.show();
					}
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try{
						// Expects
						// {"together":{"name","contact","startDate","address","joinNum","user":{"name","picture"}}};
						// any missing key throws JSONException, which is routed to onFailure so
						// the user sees the timeout dialog.
						JSONObject ject = new JSONObject(t);
						JSONObject object = ject.getJSONObject("together");
						Log.i("object", "CompanyDetailActivity ject="+ject);
						JSONObject mject = object.getJSONObject("user");
						
						adminName.setText(mject.getString("name"));
						adminTitle.setText(object.getString("name"));
						adminContactNumber.setText(object.getString("contact"));
						
						String startDate = object.getString("startDate");
						StringUtil util = new StringUtil();
						adminDate.setText("出发日期："+util.date(startDate));
						adminTime.setText("出发时间："+util.time(startDate));
						adminPlace.setText("集合地点："+object.getString("address"));
						String number = object.getString("joinNum");
						// org.json returns a JSON null as the text "null", which is shown as 0;
						// addMine and removeMine later parse this text as an integer, e.g. "3"
						// becomes "4" after joining.
						if(number.equals("null"))
							joinNumber.setText("0");
						else
							joinNumber.setText(number);
						String path = mject.getString("picture");
						// An empty, absent or "null" picture falls back to the bundled icon3
						// drawable instead of loading a URL.
						if(path!=null&&!path.equals("")&&!path.equals("null")){
							finalBitmap.display(adminIcon, path);
						}else{
							adminIcon.setImageResource(R.drawable.icon3);
						}
						
						adminSend.setText("发起人");
						adminphoneIcon.setImageResource(R.drawable.phoneicon);
						adminNumberIcon.setImageResource(R.drawable.number);
						adminJoin.setText("参与人");
						admindanwei.setText("人");
						adminAdd.setImageResource(R.drawable.add);
						// The add icon only becomes clickable once the details have loaded
						// successfully.
						adminAdd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(!Utils.isUersId(CompanyDetailActivity.this)){
									Toast.makeText(CompanyDetailActivity.this, "您还没有登录！请先登录", Toast.LENGTH_LONG).show();
									Intent intent = new Intent(CompanyDetailActivity.this, LoginActivity.class);
									startActivity(intent);
								}else{
									Intent intent=new Intent(CompanyDetailActivity.this,AddActivity.class);
									intent.putExtra("tId", tId);
									// Request code 1 is the one onActivityResult checks before
									// treating the reply as a successful join.
									startActivityForResult(intent, 1);
								}
							}
						});
					}catch (JSONException e) {
						e.printStackTrace();						
						onFailure(e, 0, e.toString());
					}
				}
			});
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1 counts. The new entry combines the phone returned by
		// AddActivity with the name, id and head image stored in MyPreference.
		if (requestCode==1&&resultCode==RESULT_OK) {
			String phone = data.getStringExtra("phone");
			
			CompanyDetailInfo host = new CompanyDetailInfo();
			host.setContact(phone);
			MyPreference preference = new MyPreference(this);
			System.out.println("zzzzzzzzzzzzzzzzzzzzzzzz:"+preference.getUserName()+"   "+preference.getLoginName()+"  "+preference.getUserID());
			host.setName(preference.getUserName());
			host.setuId(preference.getUserID());
			host.setImg_url(preference.getUserHead()); 
			System.out.println("head   "+preference.getUserHead());
			
			
			list.add(host);
			
			// The count shown in joinNumber goes up by one, and flagNum is incremented so that
			// onBack can report the join.
			addMine();
			// without the members' reply there is no adapter yet
			if (companyDetailAdapter == null) {
				companyDetailAdapter = new CompanyDetailAdapter(this, list);
				listView.setAdapter(companyDetailAdapter);
			}
			// The adapter wraps list itself, so notifying it is enough to show the appended entry.
			companyDetailAdapter.notifyDataSetChanged();
		}
	}
	
	public void queryJoin(){
		// Clearing first keeps a repeated call from duplicating entries, since list is shared with
		// onActivityResult.
		list.clear();
		FinalHttp http = new FinalHttp();
		String device = "android";
		String returnCount = "trun";
		String platform = "app";
		String url_0 = "http://api.server.example:8082"+"/api/together/searchJoinTogether";
		String url = url_0+"?"+
				"tId="+tId+"&"+
				"pageSize="+pageSize+"&"+
				"pageNum="+pageNum+"&"+
				"returnCount="+returnCount+"&"+
				"platform="+platform+"&"+
				"device="+device;
		System.out.println("适配参与人数据url="+url);
			http.post(url, new AjaxCallBack<String>() {									
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					loadingDialog.dismiss();
					tipdialog = CustomerView.createCustomDialog(CompanyDetailActivity.this, "~服务器超时~",
							"亲，服务器连接忙碌中，请稍后再试！", "确认");
					// after the user has left the screen there is no window to show it in
					if (!isFinishing()) {
						tipdialog.show();
					}
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try{
						// The loading dialog is dismissed only when the participants arrive, so it
						// stays up until this reply even if the header loaded earlier.
						loadingDialog.dismiss();
						JSONObject json = new JSONObject(t);
						// Each element needs "contact", "tId" and a "user" object with "id",
						// "name" and "picture"; one bad element aborts the whole list through
						// onFailure.
						JSONArray array = json.getJSONArray("joinTogethers");
						for(int i=0;i<array.length();i++){
							CompanyDetailInfo data = new CompanyDetailInfo();
							JSONObject object = array.getJSONObject(i);
							Log.i("__i__", "CompanyDetailActivity object="+object);
							System.out.println("CompanyDetailActivity tid="+tId);
							JSONObject mject = object.getJSONObject("user");
							data.setuId(mject.getString("id"));
							System.out.println("mject.getString="+mject.getString("id"));
							data.setName(mject.getString("name"));
							data.setContact(object.getString("contact"));
							data.setImg_url(mject.getString("picture"));
							data.settId(object.getString("tId"));
							list.add(data);
						}
						// A new adapter is set on every successful load rather than reusing the
						// previous one.
						companyDetailAdapter = new CompanyDetailAdapter(CompanyDetailActivity.this,list);
						listView.setAdapter(companyDetailAdapter);
					}catch (JSONException e) {
						e.printStackTrace();					
						onFailure(e, 0, e.toString());
					}
				}
			});
	}
	
	public static final String flag_remove ="remove";
	public static final String flag_add ="add";
	public static final String flag_null ="null";
	
	/**
	 * Net change made on this screen: +1 for each addMine and -1 for each removeMine.
	 */
	public int flagNum=0;
	
	public String flag = flag_null;
	public void onBack() { 
		
		Intent intent = new Intent();
		// Only -1, 0 and 1 map to a flag. After one join, flagNum is 1 and "add" is sent; any
		// other value sends no flag extra at all.
		if(flagNum==0){
			intent.putExtra("flag", flag_null);
		}
		else if(flagNum ==-1){
			intent.putExtra("flag", flag_remove);
		}
		else if(flagNum == 1){
			intent.putExtra("flag", flag_add);
		}
		// The position received from the caller, default 0, is echoed back so the caller can find
		// the row to update.
		intent.putExtra("position", getIntent().getIntExtra("position", 0));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	public void onDestroy() {
		System.out.println("onDestroy--------------------");
		super.onDestroy();
	}


	private void loading() {
		// With no network neither request is made, and only the tip dialog appears.
		if (DeviceInfo.NetAvailable(this)) {
			init();
			loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
			loadingDialog.show();
		} else {
			tipdialog = CustomerView.createCustomDialog(this, "~网络异常~",
					"亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}
	}
	
	public void addMine(){
		// Requires joinNumber to hold integer text, which getCompanyById sets, e.g. "0" or the
		// server's joinNum.
		int count = Integer.parseInt(joinNumber.getText().toString());
		
		joinNumber.setText((count+1)+"");
		
		changeFlag(flag_add);
	}
	
	public void changeFlag(String flag){
		// Compares by reference, so only the flag_add and flag_remove constants themselves change
		// flagNum; any other string just replaces flag.
		if(flag==flag_add){
			flagNum++;
		}else if(flag==flag_remove){
			flagNum--;
		}
		
		this.flag = flag;
		
	}
	
	public void removeMine(){
		// This mirrors addMine: the shown count goes down by one and flagNum goes down by one, so
		// a join followed by a leave returns onBack to "null".
		int count = Integer.parseInt(joinNumber.getText().toString());
		
		joinNumber.setText((count-1)+"");
		
		changeFlag(flag_remove);
	}
	
	
}
