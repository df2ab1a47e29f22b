/*
 * Shows a fixed set of 26 museum overview pictures in a horizontal Gallery under a top bar whose
 * back button closes the screen, starting at the position passed in the intent. initData builds
 * one FragGrid_Model per picture URL, and PictureAdapter turns each into an ImageView filled
 * through Utils.display.
 */
package com.calnotro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnotro.util.Utils;
import com.calnotro.view.show.FragGrid_Model;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PictureShowActivity extends FinalActivity {
	@ViewInject(id = R.id.pictureshow_gallery)
	Gallery gallery;

	@ViewInject(id = R.id.pictureshow_layout)
	RelativeLayout layout;


	private View v_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.pictureshow);
		top_init(layout);

		initData();
	}

	public void top_init(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("跋涉百年-图片浏览");
		topView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		v_top = topView.createView();
		layout.addView(v_top);
	}

	public void initData() {
		Intent  intent= getIntent();
		// The "key" extra must hold a decimal integer string, or Integer.valueOf throws
		// NumberFormatException. Positions run 0 to 25, so "3" opens 4.jpg.
		int select=Integer.valueOf(intent.getStringExtra("key"));
		FragGrid_Model data[] = new FragGrid_Model[26];
		String url = "http://file.app-host.example:8084/File/resources/image/orn/museum/1/overviewPictures/";
		// Picture files are numbered from 1, so array index i maps to file i + 1.
		for (int i = 0; i < 26; i++) {
			data[i] = new FragGrid_Model();
			data[i].setImage_str(url + (i + 1) + ".jpg");
		}
		System.out.println("data===" + data[0].getImage_str()+"select="+select);

		PictureAdapter adapter = new PictureAdapter(this, data);
		gallery.setAdapter(adapter);
		gallery.setSpacing(10);
		gallery.setSelection(select);
	}

	public class PictureAdapter extends BaseAdapter {
		private Context context;
		private FragGrid_Model[] data;

		public PictureAdapter(Context context, FragGrid_Model[] data) {
			this.context = context;
			this.data = data;

		}

		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public FragGrid_Model getItem(int position) {
			return data[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;

			// Reuses the recycled view when the Gallery supplies one and creates a full-size
			// ImageView only otherwise. The URL is applied again in both cases so a reused view
			// shows the right picture.
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
				imageView.setAdjustViewBounds(false);
			} else {

				imageView = (ImageView) convertView;
			}

			Utils.display(context, imageView, getItem(position).getImage_str(), null, null);
			return imageView;
		}
	}
}
