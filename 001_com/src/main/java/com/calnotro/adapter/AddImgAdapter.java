/*
 * Feeds the image grid of the travel-note editor from Bimp: one cell per decoded bitmap in
 * Bimp.bmp, plus a final add cell. update decodes the paths appended to Bimp.drr since the last
 * call, tracked by Bimp.max, then refreshes.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnotro.pic.Bimp;
import com.daldenix.calnotro.R;

import java.io.IOException;

/**
 * 发布游记的图片格：先是Bimp中选中的图片，最后一格是添加图片
 */
public class AddImgAdapter extends BaseAdapter {
	private Context context;

	public AddImgAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 载入新选中的图片（Bimp.drr中第max张以后的）并刷新
	 */
	public void update() {
		// Bimp.max counts the paths already decoded; with max 2 and 5 paths, indexes 2, 3 and 4
		// are decoded.
		while (Bimp.max < Bimp.drr.size()) {
			try {
				Bimp.bmp.add(Bimp.revitionImageSize(Bimp.drr.get(Bimp.max)));
				Bimp.max++;
			} catch (IOException e) {
				// 读不出的图片不发
				e.printStackTrace();
				// The unreadable path is removed instead of advancing max, so the next path slides
				// into that index and bmp stays aligned with drr.
				Bimp.drr.remove(Bimp.max);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The extra cell is the add button, so an empty selection still shows one cell.
		return Bimp.bmp.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.addimgadapter, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.addimgadapter_img);
		// The position equal to the bitmap count is the final add cell.
		if (position == Bimp.bmp.size()) {
			img.setImageResource(R.drawable.yj_add_bj);
		} else {
			img.setImageBitmap(Bimp.bmp.get(position));
		}
		return convertView;
	}
}
