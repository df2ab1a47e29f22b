/*
 * Feeds a staggered grid of product thumbnails, each with a name and a praise count. Items live in
 * the adapter's own list, filled by addItemLast and emptied by clearAllData, and getCount, getItem
 * and getView read only that list. The constructor scales the thumbnail to about a third of the
 * window width. getView then adds a position-based offset to each image's height so neighbouring
 * cells differ.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.ShowProductInfo;
import com.daldenix.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class StaggeredAdapter extends ArrayAdapter<ShowProductInfo> {

	private int imageWidth;

	private int imageHeight;

	private List<ShowProductInfo> mInfos;
	private Context context;

	public StaggeredAdapter(Context context, int textViewResourceId,
			int textViewResourceId2) {
		super(context, textViewResourceId, textViewResourceId2);
		mInfos = new ArrayList<ShowProductInfo>();
		this.context = context;

		imageWidth = context.getResources().getDimensionPixelOffset(
				R.dimen.showProduct_thumbnails_w);
		imageHeight = context.getResources().getDimensionPixelOffset(
				R.dimen.showProduct_thumbnails_h);
		int windowWidth = DeviceInfo.getWindowSize(context).getWidth();
		// For example, with a window 1080 wide and a margin of 10, showWidth is 1080/3 - 30 = 330.
		int showWidth = windowWidth
				/ 3
				- context.getResources().getDimensionPixelSize(
						R.dimen.relic_list_itemMargin) * 3;
		float scale = (float) showWidth / imageWidth;
		// The compound assignment truncates the scaled float back to an int. An image 300 wide and
		// 200 high becomes 220 high at scale 1.1.
		imageHeight *= scale;
		imageWidth = showWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		ShowProductInfo productInfo = mInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.entity_pinterest, null);
			vh = new ViewHolder();

			vh.imageView = (DynamicHeightImageView) convertView
					.findViewById(R.id.picture);
			vh.contentView = (TextView) convertView
					.findViewById(R.id.news_title);
			vh.praiseView = (TextView) convertView.findViewById(R.id.good_num);

			convertView.setTag(vh);
		}
		// Read from the tag for both new and reused views, since a new view stores its holder just
		// above.
		vh = (ViewHolder) convertView.getTag();
		// set image height
		int scaleheight = imageHeight
				+ (position * 177 % context.getResources().getDimensionPixelSize(
						R.dimen.relic_list_maxDiff));
		// The height is imageHeight plus position*177 modulo maxDiff. With maxDiff 100, positions
		// 1, 2 and 3 add 77, 54 and 31.
		vh.imageView
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, scaleheight));
		// set text

		vh.contentView.setText(productInfo.getName());
		vh.praiseView.setText(productInfo.getPraiseCount() + "");

		Utils.displayInGrid(context, vh.imageView,
				productInfo.getThumbnails());

		return convertView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public ShowProductInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	class ViewHolder {

		public DynamicHeightImageView imageView;
		public TextView contentView;
		public TextView praiseView;
	}

	/**
	 * 添加集合到最后一行
	 * 
	 * @param datas
	 */
	public void addItemLast(List<ShowProductInfo> datas) {
		// Does not call notifyDataSetChanged, so the caller has to refresh the grid after adding
		// items.
		mInfos.addAll(datas);
	}

	public void clearAllData() {

		mInfos.clear();

	}

}
