/*
 * Lists the CompanyDetailInfo members of a join detail screen and lets the current user leave.
 * Each row shows an icon, a name and a contact, and only the row whose uId equals the stored user
 * ID shows a delete button. Pressing that button opens a confirmation dialog, and confirming posts
 * an exit request with FinalHttp. On an exact success reply, the adapter sets two static flags,
 * calls removeMine on the activity, increments CompanyActivity.flag_myjoin and drops the row.
 */
package com.calnotro.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.MyJoinDetailActivity;
import com.calnotro.bean.CompanyDetailInfo;
import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MyJoinDetailedAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CompanyDetailInfo> data;
	private FinalBitmap finalBitmap;
	private MyJoinDetailActivity mActivity;
	/**
	 * flag_remove and flag_delete start as null and are set to flag_success and
	 * flag_success_delete only after a confirmed exit. Because they are static, every instance and
	 * any other class share them.
	 */
	public static String flag_remove = null;
	public  static final String flag_success = "success";
	public  static final String flag_success_delete = "success_delete";
	public static String flag_delete = null;

	public MyJoinDetailedAdapter(List<CompanyDetailInfo> list,
			MyJoinDetailActivity activity) {
		this.data = list;
		this.mActivity = activity;
		mInflater = LayoutInflater.from(activity);
		finalBitmap = FinalBitmap.create(activity);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewContiner continer;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wl_detail_item, null);
			continer = new ViewContiner();
			continer.icon = (ImageView) convertView
					.findViewById(R.id.wl_item_icon);
			continer.name = (TextView) convertView
					.findViewById(R.id.wl_item_name);
			continer.contact = (TextView) convertView
					.findViewById(R.id.wl_item_number);
			continer.imageView = (ImageView) convertView
					.findViewById(R.id.wl_item_delete);

			convertView.setTag(continer); // setTag：给view添加一个格外的数据

		} else {
			continer = (ViewContiner) convertView.getTag(); // getTag：获取保存在此视图中的数据
		}
		// The position is stored on the button at every bind, not only on inflation, because
		// recycled rows change position. The confirm handler reads it back.
		continer.imageView.setTag(position);

		String path = data.get(position).getImg_url();
		if (path != null && !path.equals("")&&!path.equals("null")) {
			finalBitmap.display(continer.icon, path);
		} else {
			continer.icon.setImageResource(R.drawable.icon3);
		}
		continer.name.setText(data.get(position).getName());
		continer.contact.setText(data.get(position).getContact());
		String id = data.get(position).getuId();
		System.out.println("data.get(position).getuId=" + id);
		// Each bind reads the current user ID from MyPreference, so which row has the button
		// follows the stored ID at the next refresh.
		String uId = MyPreference.getInstance(mActivity).getUserID();
		System.out.println("---------------" + id);
		// getuId must not return null, because equals is called on it. Rows of other users hide
		// the button, so a recycled row that showed it loses it here.
		if (id.equals(uId)) {
			Log.i("Join__i__", "id="+id);
			Log.i("Join__i__", "uid="+uId);
			continer.imageView.setVisibility(View.VISIBLE);
			continer.imageView.setImageResource(R.drawable.delete);
			// A new listener is set at every bind, replacing the one left from the row's previous
			// position.
			continer.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mActivity);
					builder.setMessage("确认退出结伴？");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The position is parsed from the button's tag, so it names
									// the row the button was last bound to when the user confirms.
									final int position = Integer.parseInt(v.getTag().toString());
									
									String tId = MyJoinDetailActivity.tId;
									String uId = MyPreference.getInstance(mActivity).getUserID();
									String scheme = "http://api.example:8082/api/together/exitTogether";
									String device = "android";
									String platform = "app";
									
									// The query carries tId from MyJoinDetailActivity.tId, the
									// stored user ID, and fixed platform and device values.
									StringBuilder sb = new StringBuilder();
									sb.append(scheme).append("?").append("tId=")
									.append(tId).append("&").append("uId=").append(uId).append("&").append("platform=")
									.append(platform).append("&").append("device=").append(device);
									 String url=sb.toString();
									 Log.i("__i__", "MyJoinDetailedAdapter 退出结伴url=" + url);
									 FinalHttp mFinalHttp = new FinalHttp();
									 mFinalHttp.post(url, new AjaxCallBack<String>() {

											@Override
											public void onFailure(Throwable t,
													int errorNo, String strMsg) {
												super.onFailure(t, errorNo, strMsg);
												System.out.println("errorNo="+errorNo);
												// On failure, only a toast is shown, and the list
												// and flags stay unchanged.
												Toast.makeText(mActivity, "退出失败！", Toast.LENGTH_SHORT).show();
											}

											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												Log.i("__i__", "MyJoinDetailedAdapter 退出结伴=" + t);
												// Only a body exactly equal to this JSON text counts
												// as success. Any other reply, even one differing in
												// whitespace, changes nothing and shows no message.
												if(t.equals("{\"result\":\"success\"}")){
													
													Toast.makeText(mActivity, "成功退出结伴！", Toast.LENGTH_SHORT).show();
													// The flags, the activity and the counter are
													// updated before the row is removed.
													// notifyDataSetChanged then redraws the list, so
													// later rows move up one position and get their tags
													// reset.
													flag_remove = flag_success;
													flag_delete = flag_success_delete;
													mActivity.removeMine();
													CompanyActivity.flag_myjoin++;
													data.remove(position);
													notifyDataSetChanged();
												}
										
											}
										});
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			});

		} else {
			continer.imageView.setVisibility(View.GONE);
		}
		return convertView;

	}

	class ViewContiner {
		ImageView icon;
		TextView name;
		TextView contact;
		ImageView imageView;
	}

}
