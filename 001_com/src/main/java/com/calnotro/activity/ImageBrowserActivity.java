/*
 * Shows one image loaded from the disk path in the EXTRAS_IMAGE extra, with PhotoViewAttacher
 * adding zoom gestures to the ImageView. The image is decoded to a size derived from the screen's
 * shorter side, and the header and bottom bar are added around it. onDestroy releases the
 * attacher.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.calnotro.util.Utils;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserActivity extends FinalActivity {
	@ViewInject(id = R.id.browser_total)
	RelativeLayout layout_total;
	private PhotoViewAttacher mAttacher;
	@ViewInject(id = R.id.browser_image)
	ImageView iv_image;

	/**
	 * Callers must put the image path under this key; the value is read as a disk path by
	 * Utils.getBitmapFromDisk.
	 */
	public static final String EXTRAS_IMAGE = "image_url";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_browser);
		setUpImage(iv_image);
		setUpBottom(layout_total);
		setUpTop(layout_total);
	}
	public void setUpImage(ImageView iv){
		Intent intent = getIntent();
		String imageUrl = intent.getStringExtra(EXTRAS_IMAGE);
		System.out.println("enter   "+imageUrl);
		Size screen = DeviceInfo.getWindowSize(this);
		// min becomes the shorter screen side. For example, 1080x1920 gives 1080, so 540 is passed
		// for both sizes; 480x800 gives 480, which is raised to 640, so 320 is passed.
		int min = 0;
		if(screen.getHeight()>screen.getWidth()){
			min = screen.getWidth();
		}else {
			min = screen.getHeight();
		}
		// With this floor, the size passed to getBitmapFromDisk is never below 320.
		if(min<=640){
			min = 640;
		}
		Bitmap bitmap = Utils.getBitmapFromDisk(imageUrl, min/2, min/2);
		iv.setImageBitmap(bitmap);
		// The attacher is created after the bitmap is set, so it works on the image already in the
		// view.
		mAttacher = new PhotoViewAttacher(iv);
	}
	public void setUpTop(ViewGroup layout) {
		MyTopView top_layer = new MyTopView(this);
		top_layer.setTitle("图片");
		top_layer.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageBrowserActivity.this.finish();
			}
		});
		View v_top = top_layer.createView();
		layout.addView(v_top);
	}
	protected void setUpBottom(ViewGroup layout) {

		MyBottomView layer = new MyBottomView(this);
		View v_bottom = layer.createView();
		layout.addView(v_bottom);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		v_bottom.setLayoutParams(lp);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mAttacher != null){
			// cleanup releases the attacher's hold on the ImageView; the null check covers an
			// onCreate that failed before the attacher was made.
			mAttacher.cleanup();
		}
	}
}
