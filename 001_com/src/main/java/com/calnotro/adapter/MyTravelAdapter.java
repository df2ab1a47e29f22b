/*
 * Binds a list of TravelInfo entries to rows that show an avatar, title, name, body text, time and
 * a grid of pictures, and lets the user delete a row. A body longer than 60 characters gets a
 * toggle link that switches between 3 and 15 visible lines. That open or closed state lives in
 * isSelected, indexed by list position, and each toggle calls notifyDataSetChanged so getView
 * applies it again. The delete button posts a delete request for the row's id and removes the
 * entry from the shared list at once, without waiting for the reply.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.bean.TravelInfo;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTravelAdapter extends BaseAdapter {

	private boolean flag = true;
	private int selected = 0;
	private Context context;
	/**
	 * Sized once from the list given to the constructor, so an entry's toggle state is looked up
	 * by its position in the list, not by any id.
	 */
	private boolean[] isSelected;// 存放每个游记正文展开与否的状态

	private List<TravelInfo> info;
	/**
	 * Reassigned on every getView call, so it holds the holder of the row bound most recently.
	 */
	private ViewHolder holder;
	private MyTraImgAdapter adapter;

	public MyTravelAdapter(Context context, List<TravelInfo> info) {
		this.info = info;
		this.context = context;
		isSelected = new boolean[info.size()];// 数组内默认值为false
	}

	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public Object getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On a reused view this new holder is dropped and the one stored as the view's tag is used
		// instead.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mytraveladapter, null);
			holder.tx = (ImageView) convertView
					.findViewById(R.id.mytraveladapter_tx_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.mytraveladapter_title_tv);
			holder.name = (TextView) convertView
					.findViewById(R.id.mytraveladapter_name_tv);
			holder.qw = (TextView) convertView
					.findViewById(R.id.mytraveladapter_qw_tv);
			holder.js = (TextView) convertView
					.findViewById(R.id.mytraveladapter_js_tv);
			holder.gv = (GridView) convertView
					.findViewById(R.id.mytraveladapter_gridview);
			holder.time = (TextView) convertView
					.findViewById(R.id.mytraveladapter_time_tv);
			holder.del_btn = (ImageView) convertView
					.findViewById(R.id.mytraveladapter_del_btn);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// 复用的视图也要更新当前位置
		holder.del_btn.setTag(position);

		holder.title.setText(info.get(position).getTitle());
		holder.name.setText(info.get(position).getName());
		holder.js.setText(info.get(position).getContent());

		System.out.println("line=" + holder.js.getLineCount());

		setSelected(position);

		// Only bodies over 60 characters get the toggle. A 61-character body shows it; a
		// 60-character body hides it and stays at 3 lines because its flag is never set.
		if (info.get(position).getContent().length() > 60) {
			holder.qw.setVisibility(View.VISIBLE);
			holder.js.setMaxLines(3);
			holder.qw.setText("全文");
			holder.qw.setOnClickListener(new OnClickListener() {
				// Copies the position into the listener so a click flips the flag of the entry
				// this row was bound to.
				int po;
				{
					po = position;
				}

				@Override
				public void onClick(View v) {
					if (isSelected[po]) {
						isSelected[po] = false;
					} else {
						isSelected[po] = true;
					}
					// Binding the rows again runs the isSelected check below, which applies the
					// new line limit and link text.
					notifyDataSetChanged();
				}
			});
		} else {
			holder.qw.setVisibility(View.GONE);
		}

		// Runs after the toggle setup, so a set flag overrides the 3-line limit applied just
		// above.
		if (isSelected[position]) {
			holder.js.setMaxLines(15);// 游记正文展开
			holder.qw.setText("收起");
		} else {
			holder.js.setMaxLines(3);// 游记正文收起
			holder.qw.setText("全文");
		}

		String path = info.get(position).getImg();
		// The text "null" is treated the same as a missing path.
		if (path == null || path.equals("") || path.equals("null")) {
			holder.gv.setVisibility(View.GONE);
		} else {
			holder.gv.setVisibility(View.VISIBLE);
		}
		System.out.println("path=" + path);
		// Comma-separated paths feed the picture grid, so "a.jpg,b.jpg" gives two items. An empty
		// string still yields one element, so the grid gets an adapter even while it is hidden.
		String[] paths = path == null ? new String[0] : path.split(",");
		if (paths.length != 0) {
			adapter = new MyTraImgAdapter(context, paths);
			holder.gv.setAdapter(adapter);
		}

		String tx_path = info.get(position).getTximg();
		Utils.displayInUserList(context, holder.tx, tx_path);
		holder.time.setText(info.get(position).getTime());

		holder.del_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("po=" + position);
				// Shadows the captured position with the tag. The tag is set again on every
				// getView, so a recycled row deletes the entry it shows now.
				int position = Integer.parseInt(v.getTag().toString());
				FinalHttp http = new FinalHttp();
				StringBuffer sf = new StringBuffer(
						"http://cloud.example:8082/api/travelogue/delTravelogue?");
				sf.append("id=" + info.get(position).getId());
				sf.append("&platform=app&device=android");
				System.out.println("sf==" + sf.toString());
				http.post(sf.toString(), new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("errorNo===" + errorNo);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							System.out.println("t===" + t);
							// Throws JSONException when the body is not a JSON object, and that
							// skips the toast.
							new JSONObject(t);
							if (!t.contains("errorCode")) {
								Toast.makeText(context, "删除成功",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				// Runs right after the request is sent, so the row disappears whether or not the
				// server later reports success.
				info.remove(position);
				MyTravelAdapter.this.notifyDataSetChanged();

			}

		});
		return convertView;
	}

	public void setSelected(int position) {
		selected = position;
	}

	class ViewHolder {

		ImageView tx;
		TextView title;
		TextView name;
		TextView qw;
		TextView js;
		GridView gv;
		TextView time;
		ImageView del_btn;
	}

}
