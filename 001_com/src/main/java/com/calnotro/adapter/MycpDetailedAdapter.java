/*
 * Lists the participants of one companion group, each row with an icon, name and contact, and lets
 * the user remove a row after confirming. Confirming posts an exit request built from the group id
 * in MycpDetailActivity.tId and the row's user id. On an exact success reply it bumps the counters
 * in CompanyActivity and MycpMainActivity and calls removeMine on the owning activity. It then
 * drops the item from the shared list and refreshes. Any other reply or a failure leaves the list
 * as it is, with a toast on failure.
 */
package com.calnotro.adapter;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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

import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.MycpDetailActivity;
import com.calnotro.activity.MycpMainActivity;
import com.calnotro.bean.CompanyDetailInfo;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 我的结伴详情适配器
 */
public class MycpDetailedAdapter extends BaseAdapter {
	private List<CompanyDetailInfo> data;
	private LayoutInflater mInflater;
	/**
	 * Serves as the context for inflating views, loading images, dialogs and toasts, and as the
	 * target of removeMine after a successful exit.
	 */
	private MycpDetailActivity mActivity;
	private FinalBitmap finalBitmap;

	public MycpDetailedAdapter(List<CompanyDetailInfo> list,
			MycpDetailActivity ac) {
		this.data = list;
		this.mActivity = ac;
		mInflater = LayoutInflater.from(ac);
		finalBitmap = FinalBitmap.create(ac);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewContiner continer;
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
			convertView.setTag(continer);
		} else {
			continer = (ViewContiner) convertView.getTag();
		}
		// 复用的视图也要更新当前位置
		continer.imageView.setTag(position);

		// 加载图片
		String path = data.get(position).getImg_url();
		// A missing, empty or "null" image address falls back to the icon3 drawable.
		if (path == null || path.equals("") || path.equals("null")) {
			continer.icon.setImageResource(R.drawable.icon3);
		} else {
			finalBitmap.display(continer.icon, data.get(position).getImg_url());
		}

		continer.name.setText(data.get(position).getName());
		Log.i("__i__",
				"MycpDetailedAdapter 参与人适配器="
						+ data.get(position).getName());
		// The contact text goes into the view found by the wl_item_number id.
		continer.contact.setText(data.get(position).getContact());
		// Every row gets the same delete image; the click handler finds its entry through the tag
		// set above.
		continer.imageView.setImageResource(R.drawable.delete);

		continer.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				Builder builder = new Builder(mActivity);
				builder.setMessage("确认删除");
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
								// Read from the icon's tag, which is rebound on every getView, so
								// recycled rows act on the item they currently show. Its item is
								// kept for the async callback, as rows removed meanwhile shift the
								// positions.
								int position = Integer.parseInt(v.getTag()
										.toString());
								final CompanyDetailInfo item = data.get(position);
								String source = "http://cloud.example:8082/api/together/exitTogether";
								String uId = data.get(position).getuId();
								// Read from a static field, so the activity must set it before the
								// user confirms. Whichever group it names at that moment is the
								// one used.
								String tId = MycpDetailActivity.tId;
								String platform = "app";
								String device = "android";
								// Gives a query of the form
								// ?tId=<tId>&uId=<uId>&platform=app&device=android.
								String urlPath = new StringBuilder(
										source).append("?")
										.append("tId=").append(tId).append("&")
										.append("uId=").append(uId).append("&")
										.append("platform=").append(platform)
										.append("&").append("device=")
										.append(device).toString();
								System.out
										.println("MycpDetailActivity exit url="
												+ urlPath);
								FinalHttp mFinalHttp = new FinalHttp();
								mFinalHttp.post(urlPath,new AjaxCallBack<String>() {

									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										Toast.makeText(mActivity, "退出失败！",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										Log.i("__i__", "delete company =" + t);
										// Only this exact body counts as success; any other reply,
										// even valid JSON, changes nothing and shows no toast.
										if (t.equals("{\"result\":\"success\"}")) {
											Toast.makeText(mActivity, "退出成功！",
													Toast.LENGTH_SHORT).show();
											CompanyActivity.flag_mycompany++;
											MycpMainActivity.flag_quit++;
											// Runs before the entry leaves the list and before the
											// refresh.
											mActivity.removeMine();
											data.remove(item);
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
		return convertView;
	}

	class ViewContiner {

		ImageView icon;
		TextView name;
		TextView contact;
		ImageView imageView;
	}

}
