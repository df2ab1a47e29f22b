/*
 * Shows the pictures held in MuseumPicturesActivity.picList in a horizontal Gallery, between a top
 * title bar and a bottom bar. The gallery starts at the index passed in the "position" extra.
 * Tapping a picture opens a share dialog for its full-size URL. GalleryAdapter wraps the same
 * list, so picList must be filled before this activity starts, because onCreate reads it only
 * once.
 */
package com.calnotro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.sharesdk.framework.ShareSDK;

import com.calnotro.bean.MuseumPictureInfo;
import com.calnotro.util.Utils;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.common.Share;
import com.daldenix.util.device.DeviceInfo;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ImageGalleryActivity extends FinalActivity {
	@ViewInject(id = R.id.imagegallery_layout)
	RelativeLayout layout;

	@ViewInject(id = R.id.imagegallery_img)
	Gallery gallery;

	private List<MuseumPictureInfo> list;

	private View v_top;

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagegallery);
		// The list is held by reference, so the adapter and the click listener both index the same
		// entries.
		list = MuseumPicturesActivity.picList;
		this.setUpTop(layout);
		this.setUpBottom(layout);
		// The value is used as a gallery index; when no extra is given it falls back to 1, so
		// setSelection shows the second picture.
		position = getIntent().getIntExtra("position", 1);
		GalleryAdapter adapter = new GalleryAdapter(this, list);
		gallery.setAdapter(adapter);
		gallery.setSpacing(10);
		gallery.setSelection(position);
		gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The share SDK is initialised on every tap, just before the share dialog is
				// opened with this activity as context.
				ShareSDK.initSDK(ImageGalleryActivity.this);
				// share the full-size picture instead of the thumbnail
				Share.showShare(false, null,list.get(position).getPicture().replaceAll("/picturesThumbnails/", "/pictures/"), "南通博物苑", "南通博物苑",
						ImageGalleryActivity.this);
			}
		});
	}

	/**
	 * Adapter whose positions are direct indexes into the wrapped list, so getItemId simply
	 * returns the position.
	 */
	public class GalleryAdapter extends BaseAdapter {

		private List<MuseumPictureInfo> mlist;
		private Context context;

		public GalleryAdapter(Context context, List<MuseumPictureInfo> mlist) {
			super();
			this.mlist = mlist;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A new ImageView is built only when the Gallery has no recycled view to hand back.
			// Its size is the screen width by three quarters of that width, so a 720 px screen
			// gives 720 x 540, and CENTER_CROP fills that box.
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						DeviceInfo.getWindowSize(context).getWidth(),
						DeviceInfo.getWindowSize(context).getWidth() * 3 / 4));

				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = (ImageView) convertView;
			}

			// The picture is loaded on every call, so a recycled view shows the image for its new
			// position rather than its old one.
			Utils.displayInGallery(context,imageView, mlist.get(position).getPicture());
			return imageView;
		}

	}

	/**
	 * 设置顶部面
	 * 
	 * @param layout
	 */
	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("图片浏览");
		// The created view is kept in v_top and appended to the layout after any children it
		// already has.
		v_top = topView.createView();
		layout.addView(v_top);
	}

	/**
	 * 设置底部视图
	 * 
	 * @param layout
	 */
	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottomView = new MyBottomView(this);
		View gv_bottom = bottomView.createView();
		layout.addView(gv_bottom);
		// Height comes from the bottom_line_height dimension, and ALIGN_PARENT_BOTTOM pins the bar
		// to the foot of the RelativeLayout. The params are set after addView, so they replace the
		// defaults addView gave.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}
}
