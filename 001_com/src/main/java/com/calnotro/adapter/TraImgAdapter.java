/*
 * Feeds a grid with one cell per image address held in the paths array. The count and items come
 * straight from that array. Each cell's ImageView is filled asynchronously through
 * Utils.displayInGrid.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

/**
 * 游记的图片格：每格显示一张网络图片
 */
public class TraImgAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One entry per cell, so the array length is the grid size; an empty array gives an empty
	 * grid.
	 */
	private String[] paths;

	public TraImgAdapter(Context context, String[] paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.length;
	}

	@Override
	public Object getItem(int position) {
		return paths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the grid has no recycled cell to hand back; the image is set in both
		// cases, so a reused cell shows this position's picture and not its old one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.traimgadapter, parent, false);
		}
		Utils.displayInGrid(context, (ImageView) convertView.findViewById(R.id.traimgadapter_img), paths[position]);
		return convertView;
	}
}
