/*
 * Lists joinable entries with an icon, title and join count, each row carrying an add button. The
 * button checks login first. A logged-out user gets a toast and is sent to LoginActivity.
 * Otherwise AddActivity is opened for a result with request code 2, carrying the entry's tId and
 * its row position.
 */
package com.calnotro.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.activity.AddActivity;
import com.calnotro.activity.CompanyActivity;
import com.calnotro.activity.LoginActivity;
import com.calnotro.bean.CompanyDetailInfo;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CompanyAdapter extends BaseAdapter {

	private List<CompanyDetailInfo> data;
	private LayoutInflater mInflater;
	private FinalBitmap finalBitmap;
	private CompanyActivity mActivity;

	public CompanyAdapter(CompanyActivity mActivity,
			List<CompanyDetailInfo> list) {
		this.data = list;
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity.getApplicationContext());
		finalBitmap = FinalBitmap.create(mActivity.getApplicationContext());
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
		ViewContiner continer = null;
		// New rows get their holder stored in the tag and recycled rows reuse it, so every field
		// below is set again on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wl_host_item, null);
			continer = new ViewContiner();
			continer.icon = (ImageView) convertView
					.findViewById(R.id.wl_item_icon);
			continer.title = (TextView) convertView
					.findViewById(R.id.wl_item_title);
			continer.number = (TextView) convertView
					.findViewById(R.id.wl_item_number);
			continer.add = (ImageView) convertView.findViewById(R.id.wl_item_add);
			convertView.setTag(continer);
			continer.add.setTag(position);
		} else {
			continer = (ViewContiner) convertView.getTag();
		}
		String path = data.get(position).getImg_url();
		// Null, empty or the text "null" all show the bundled icon1 instead of loading a remote
		// image.
		if (path == null || path.equals("") || path.equals("null")) {
			continer.icon.setImageResource(R.drawable.icon1);
		} else {
			finalBitmap.display(continer.icon, path);
		}
		continer.title.setText(data.get(position).getTitle());
		// The literal text "null" shows as 0. getJoinNumber must not return a real null, since
		// equals is called on it.
		if (data.get(position).getJoinNumber().equals("null")) {
			continer.number.setText("0");
		} else {
			continer.number.setText(data.get(position).getJoinNumber());
		}
		continer.add.setImageResource(R.drawable.add);

		// A new listener is set on every bind, so its captured position always matches the row
		// currently shown, even after recycling.
		continer.add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int point = position;
				final String tId = data.get(point).gettId();

				// Login is judged by Utils.isUersId on the activity; only a logged-in user reaches
				// AddActivity.
				if (!Utils.isUersId(mActivity)) {
					Toast.makeText(mActivity, "您还没有登录！请先登录",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, AddActivity.class);
					intent.putExtra("tId", tId);
					intent.putExtra("position", point);
					// The result comes back to mActivity tagged with request code 2.
					mActivity.startActivityForResult(intent, 2);
				}
			}
		});
		return convertView;
	}

	class ViewContiner {
		ImageView icon;
		TextView title;
		TextView number;
		ImageView add;
	}

}
