/*
 * Feeds a grid of museum pictures in which each cell's image height varies a little with its
 * position, which gives a staggered look. The constructor derives a base cell size from the screen
 * width once. getView then sizes each recycled cell from that size and hands the thumbnail URL to
 * the shared image loader. addItemLast, clearAllData and getData change or expose the backing list
 * that getCount and getItem read.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotro.bean.MuseumPictureInfo;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class StaggeredMuseumPictureAdapter extends BaseAdapter {
	private Context context;

	private List<MuseumPictureInfo> mInfos = new ArrayList<MuseumPictureInfo>();
	private int imageWidth;

	private int imageHeight;

	/**
	 * Scales a 500 by 500 base to a third of the window width, less one item margin. For example,
	 * a 1080-pixel window with a 20-pixel margin gives needsWidth 340, scale 0.68 and height 340,
	 * which the compound assignment truncates to int.
	 */
	public StaggeredMuseumPictureAdapter(Context context) {
		this.context = context;
		imageWidth = 500;
		imageHeight = 500;
		// 所需要的宽度
		int needsWidth = DeviceInfo.getWindowSize(context).getWidth() / 3
				- (context.getResources()
						.getDimensionPixelSize(R.dimen.relic_list_itemMargin));
		// 重新计算缩放大小
		float scaleFactor = (float) needsWidth / imageWidth;

		imageHeight *= scaleFactor;
		imageWidth = needsWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MuseumPictureInfo pictureInfo = mInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.entity_museum_pictures, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Adds position*1024 mod (imageWidth/3) so that neighbouring cells differ. With imageWidth
		// 340 the divisor is 113, so position 1 adds 7 and position 2 adds 14. An imageWidth below
		// 3 would make the divisor zero.
		holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (imageHeight) + ((position * 1024) % (imageWidth / 3))));

		// The emptiness check looks at the picture field, but the loader is given the thumbnail
		// URL; the loading drawable shows until the image arrives.
		if (pictureInfo.getPicture() != null
				&& !pictureInfo.getPicture().equals("")) {

			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setImageResource(R.drawable.image_loading);

			Utils.displayInGrid(context, holder.imageView, pictureInfo.getThumbsPicture());

		} else {
			holder.imageView.setImageResource(R.drawable.image_failedload);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public MuseumPictureInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged before the grid
	 * redraws.
	 */
	public void addItemLast(List<MuseumPictureInfo> datas) {
		mInfos.addAll(datas);
	}

	public void clearAllData() {
		mInfos.clear();
	}
	
	/**
	 * Returns the live backing list itself, so edits made through it change what the adapter
	 * shows.
	 */
	public List<MuseumPictureInfo> getData(){
		return mInfos;
	}

}
