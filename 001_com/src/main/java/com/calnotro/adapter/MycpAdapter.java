/*
 * Shows the user's companion groups in a list, each row with an icon, a title and a member count,
 * and lets the user delete one after confirming. A tap on a row's delete icon opens a dialog.
 * Confirming posts the group's id to the server. Only an exact success reply makes the adapter
 * drop the item from its list, bump CompanyActivity.flag_mycompany and refresh. A failure or any
 * other reply leaves the list unchanged, with a toast shown only on failure.
 */
package com.calnotro.adapter;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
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
import com.calnotro.bean.CompanyDetailInfo;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 我的结伴适配器
 */
public class MycpAdapter extends BaseAdapter {

	/**
	 * The list is shared with the caller, and the success callback removes entries from this same
	 * list.
	 */
	private List<CompanyDetailInfo> data;
	private LayoutInflater mInflater;
	private FinalBitmap finalBitmap;
	private Context context;

	public MycpAdapter(Context context, List<CompanyDetailInfo> list) {
		this.data = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// One loader created per adapter and reused for every row's icon.
		finalBitmap = FinalBitmap.create(context);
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
		ViewContiner continer;
		// Only new views look up their child views; a reused view takes the container stored as
		// its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wl_host_item, null);
			continer = new ViewContiner();
			continer.icon = (ImageView) convertView
					.findViewById(R.id.wl_item_icon);
			continer.name = (TextView) convertView
					.findViewById(R.id.wl_item_title);
			continer.number = (TextView) convertView
					.findViewById(R.id.wl_item_number);
			continer.imageView = (ImageView) convertView
					.findViewById(R.id.wl_item_add);
			convertView.setTag(continer);
		} else {
			continer = (ViewContiner) convertView.getTag();
		}
		// 复用的视图也要更新当前位置
		continer.imageView.setTag(position);
		// 加载图片
		String path = data.get(position).getImg_url();
		// A missing, empty or "null" address falls back to the bundled icon3 drawable.
		if (path == null || path.equals("") || path.equals("null")) {
			continer.icon.setImageResource(R.drawable.icon3);
		} else {
			finalBitmap.display(continer.icon, data.get(position).getImg_url());
		}
		System.out.println("getImg_url()" + data.get(position).getImg_url());
		continer.name.setText(data.get(position).getTitle());

		String number = data.get(position).getJoinNumber();
		Log.i("__i__", "MycpAdapter number =" + number);
		// The server's count can arrive as the text "null", which is shown as 0.
		if (number.equals("null")) {
			continer.number.setText("0");
		} else {
			continer.number.setText(data.get(position).getJoinNumber());
		}

		continer.imageView.setImageResource(R.drawable.delete);

		// A new listener is attached on every bind, replacing the one set for whatever item the
		// recycled row showed before.
		continer.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				Builder builder = new Builder(context);
				builder.setMessage("确认解除结伴");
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
								// The position comes from the icon's tag, which is rebound on
								// every getView, so a recycled row acts on the item it currently
								// shows. Its item is kept for the async callback, as rows removed
								// meanwhile shift the positions.
								int position = Integer.parseInt(v.getTag()
										.toString());
								final CompanyDetailInfo item = data.get(position);
								String id = data.get(position).gettId();
								Log.i("__i__", " delete id = " + id);
								String source = "http://cloud.example:8082/api/together/deleteTogether";
								String platform = "app";
								String device = "android";
								// The id is appended unchanged, giving a query of the form
								// ?id=<id>&platform=app&device=android.
								String strUrl = new StringBuilder(
										source).append("?")
										.append("id=").append(id).append("&")
										.append("platform=").append(platform)
										.append("&").append("device=")
										.append(device).toString();
								System.out.println("urlurlurlurl=" + strUrl);
								FinalHttp finalHttp = new FinalHttp();

								finalHttp.post(strUrl, new AjaxCallBack<String>() {
									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										System.out.println("errorNo=" + t);
										System.out.println("strMsg=" + strMsg);
										Toast.makeText(context, "结伴解除失败!",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										Log.i("__i__", "delete company =" + t);
										// Success requires the body to equal this exact JSON text.
										// An equal body with other spacing or extra fields counts
										// as no success, and no toast is shown.
										if (t.equals("{\"result\":\"success\"}")) {
											Toast.makeText(context, "结伴解除成功！",
													Toast.LENGTH_SHORT).show();
											// Bumped once for each group removed here.
											CompanyActivity.flag_mycompany++;
											data.remove(item);
											// Binding again writes every visible row's tag anew,
											// so the remaining positions stay in step with the
											// shortened list.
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
		ImageView imageView;
		TextView number;
	}
}
