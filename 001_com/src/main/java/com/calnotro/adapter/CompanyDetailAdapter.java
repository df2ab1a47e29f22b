/*
 * Lists the members of one group with avatar, name and contact. A delete button shows only on the
 * row whose uId equals the logged-in user's ID from MyPreference. Tapping it asks for
 * confirmation, then posts an exit request with FinalHttp, built from CompanyDetailActivity.tId
 * and that user ID. On the exact success reply the activity's removeMine runs and the row is
 * removed from data and the list refreshed; a failed request only shows a toast.
 */
package com.calnotro.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.activity.CompanyDetailActivity;
import com.calnotro.bean.CompanyDetailInfo;
import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class CompanyDetailAdapter extends BaseAdapter {

	private List<CompanyDetailInfo> data;
	private LayoutInflater mInflater;
	private FinalBitmap finalBitmap;
	private CompanyDetailActivity mActivity;

	public CompanyDetailAdapter(CompanyDetailActivity mActivity,
			List<CompanyDetailInfo> list) {
		this.data = list;
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity);
		finalBitmap = FinalBitmap.create(mActivity);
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewContiner continer;
		
		// A holder is made and tagged only for new rows. Recycled rows reuse it, so the delete
		// tag, image and visibility are all set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wl_host_detail_item, null);
			continer = new ViewContiner();
			continer.icon = (ImageView) convertView.findViewById(R.id.wl_host_item_icon);
			continer.name = (TextView) convertView.findViewById(R.id.wl_host_item_name);
			continer.contact = (TextView) convertView.findViewById(R.id.wl_host_item_number);
			continer.delete = (ImageView) convertView
					.findViewById(R.id.wl_host_item_delete);
			convertView.setTag(continer);
		} else {
			continer = (ViewContiner) convertView.getTag();
		}
		// Set on every bind, so the confirm handler reads the position of the row now shown, not
		// the one the view was first inflated for.
		continer.delete.setTag(position);
		String path = data.get(position).getImg_url();
		System.out.println("getImg_url="+path);
		// Null, empty or the text "null" show the bundled icon3.
		if (path == null || path.equals("") || path.equals("null")) {
			continer.icon.setImageResource(R.drawable.icon3);
		} else {
			finalBitmap.display(continer.icon, path);
		}
		continer.name.setText(data.get(position).getName());
		continer.contact.setText(data.get(position).getContact());
		final String id = data.get(position).getuId();
		System.out.println("data.get(position).getuId="+id);
		String uId = MyPreference.getInstance(mActivity).getUserID();
		System.out.println("---------------"+id);
		
		// getuId must not be null here, since equals is called on it. A null stored user ID simply
		// hides the button.
		if (id.equals(uId)) {
			
			Log.i("Join__i__", "id="+id);
			Log.i("Join__i__", "uid="+uId);
			
			// Visibility is set in both branches, so a recycled row never keeps another row's
			// delete button.
			continer.delete.setVisibility(View.VISIBLE);
			continer.delete.setImageResource(R.drawable.delete);
			continer.delete.setOnClickListener(new OnClickListener() {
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
									
									// Read from the tapped view's tag at confirm time. This local
									// shadows the outer position and is the index removed on
									// success.
									int position = Integer.parseInt(v.getTag()
											.toString());
									String tId = CompanyDetailActivity.tId;
									String uId = MyPreference.getInstance(
											mActivity).getUserID();
									// 退出结伴的URL

									String url = "http://api.company.example:8082/api/together/exitTogether";
									String device = "android";
									String platform = "app";
									// All parameters travel in the query string: tId, uId,
									// platform=app and device=android.
									final String url_i = url + "?" + "tId=" + tId + "&" + "uId="+ uId + "&" + "platform=" + platform + "&" + "device=" + device;
									Log.i("__i__", "MyJoinDetailedAdapter 退出结伴url=" + url_i);
											
									// The POST runs asynchronously; the dialog handler returns
									// without waiting for the reply.
									FinalHttp http = new FinalHttp();
									http.post(url_i, new AjaxCallBack<String>() {

										@Override
										public void onFailure(Throwable t,
												int errorNo, String strMsg) {
											super.onFailure(t, errorNo, strMsg);
											System.out.println("errorNo="+errorNo);
											// On failure neither data nor removeMine is touched,
											// so the row stays.
											Toast.makeText(mActivity, "退出失败！", Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											Log.i("__i__", "MyJoinDetailedAdapter 退出结伴="+t);
											// Success requires the body to equal this exact JSON
											// text. Any other reply, even with extra whitespace,
											// shows nothing and skips removeMine and the row's removal.
											if (t.equals("{\"result\":\"success\"}")) {
												Toast.makeText(mActivity, "成功退出结伴！", Toast.LENGTH_SHORT).show();
												// Removal goes through data and
												// notifyDataSetChanged, so the row disappears from
												// this adapter at once.
												mActivity.removeMine();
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
			continer.delete.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewContiner {
		ImageView icon;
		TextView name;
		TextView contact;
		ImageView delete;
	}

}
