/*
 * Shows one network image, whose URL comes from the intent extra under EXTRAS_IMAGE, between a top
 * bar and a bottom bar. The top bar's back button finishes the screen. Zoom and pan support
 * through PhotoViewAttacher is attached only once the image has finished loading, and it is
 * cleaned up in onDestroy if it was ever created.
 */
package com.calnotro.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnotro.util.Utils;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * description: 图片浏览
 * 
 */
public class NetImageBrowserActivity extends FinalActivity {

	/**
	 * Intent extra key under which callers pass the image URL.
	 */
	public static final String EXTRAS_IMAGE = "image_url";

	@ViewInject(id = R.id.browser_image)
	ImageView iv_image;

	@ViewInject(id = R.id.browser_total)
	RelativeLayout layout_total;

	private PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_image_browser);
		setUpImage(iv_image);

		setUpBottom(layout_total);
		setUpTop(layout_total);
	}

	public void setUpImage(ImageView iv) {
		String imageUrl = getIntent().getStringExtra(EXTRAS_IMAGE);
		// While loading and on failure, the wwmr_bj drawable is shown; when the URL is empty,
		// image_failedload is shown instead. The image is cached in memory and on disk and decoded
		// as RGB_565.
		Utils.display(
				this,
				iv_image,
				imageUrl,
				new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.wwmr_bj)
						.showImageForEmptyUri(R.drawable.image_failedload)
						.showImageOnFail(R.drawable.wwmr_bj).cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// 图片加载完成后才支持图片缩放等操作
						mAttacher = new PhotoViewAttacher(iv_image);
					}
				});
	}

	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("图片");
		topView.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		View v_top = topView.createView();
		layout.addView(v_top);
	}

	protected void setUpBottom(ViewGroup layout) {

		MyBottomView bottomView = new MyBottomView(this);
		View v_bottom = bottomView.createView();
		layout.addView(v_bottom);

		// 底部添加到屏幕底部
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,

				getResources()
						.getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		v_bottom.setLayoutParams(params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mAttacher is still null when loading never completed, so there is nothing to clean up
		// then.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}
}
