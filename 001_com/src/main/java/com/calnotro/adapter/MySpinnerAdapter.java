/*
 * Shows ImageModel pictures, each in a full-window item with a scaled image pinned to its
 * bottom-left or bottom-right corner. The constructor records the window size, and getImageWidth
 * scales that width per item. getView builds a fresh view on every call, decodes the item's
 * drawable resource, and derives the image height from the bitmap's aspect ratio.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnotro.util.camera.ImageModel;
import com.daldenix.calnotro.R;

public class MySpinnerAdapter extends BaseAdapter {
	ImageModel[] data;
	Context context;
	Resources resources;

	public MySpinnerAdapter(ImageModel[] data, Context context,
			Resources resources) {
		super();
		this.data = data;
		this.context = context;
		this.resources = resources;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The window size is read once here, so items keep these values even if the window size
		// changes later.
		winWidth = wm.getDefaultDisplay().getWidth();
		winHeight = wm.getDefaultDisplay().getHeight();
	}

	public int getImageWidth(int position) {
		// For example, a 1080-pixel window and a scale of 0.5 give a width of 540.
		return (int) (winWidth * data[position].getScale());
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public ImageModel getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static final int resourceID = R.layout.entity_camera_image;
	static final int imageID = R.id.image;
	final int winWidth;
	final int winHeight;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The recycled view is ignored, so every call inflates a new item and decodes its bitmap
		// again.
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.entity_camera_image, null);
		ImageView image = (ImageView) itemView.findViewById(R.id.image);
		RelativeLayout layout = (RelativeLayout) itemView
				.findViewById(R.id.layout);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(winWidth, winHeight);
		layout.setLayoutParams(lp1);
		
		Bitmap bitmap = getBitmap(position);
		int width = getImageWidth(position);
		// Keeps the bitmap's aspect ratio: a 200 by 300 bitmap drawn 540 wide gets a height of
		// 810. The float factor keeps 540 / 200 from truncating to 2.
		int height = (int) (width * 1.0f / bitmap.getWidth() * bitmap
				.getHeight());
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(width, height);
		// The side margin applies only on the chosen edge, while the bottom margin is set in both
		// cases.
		if (!data[position].isInRight()) {
			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp2.bottomMargin = data[position].getPaddingBottom();
			lp2.leftMargin = data[position].getPadding();
		} else {
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2.bottomMargin = data[position].getPaddingBottom();
			lp2.rightMargin = data[position].getPadding();
		}
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		image.setLayoutParams(lp2);
		image.setImageBitmap(bitmap);

		return itemView;
	}

	private Bitmap getBitmap(int position) {
		// getPath supplies a drawable resource ID rather than a file path, since decodeResource
		// takes an int.
		return BitmapFactory.decodeResource(resources,
				data[position].getPath());
	}

}
