/*
 * Previews the selected pictures in a pager, working on copies of Bimp's bitmap and path lists
 * made when the activity object is created, so deletions stay local. Confirming writes the copies
 * back to Bimp and sets Bimp.max to the new count, while exiting discards them. Deleting the last
 * picture confirms at once.
 */
package com.calnotro.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.calnotro.pic.Bimp;
import com.daldenix.calnotro.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 预览选中的图片（从第"ID"张开始）：删除当前这张，确定后改动存回Bimp，取消则不改
 */
public class PhotoActivity extends FinalActivity {
	@ViewInject(id = R.id.photo)
	ViewPager pager;
	@ViewInject(id = R.id.photo_bt_exit, click = "exit_btn")
	Button exit_btn;
	@ViewInject(id = R.id.photo_bt_del, click = "del_btn")
	Button del_btn;
	@ViewInject(id = R.id.photo_bt_enter, click = "enter_btn")
	Button enter_btn;
	/**
	 * The two copies must stay index-aligned; del_btn removes the same position from both.
	 */
	private List<Bitmap> bmp = new ArrayList<Bitmap>(Bimp.bmp);
	private List<String> drr = new ArrayList<String>(Bimp.drr);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo);
		pager.setAdapter(new PhotoAdapter());
		// The starting page comes from the ID extra, default 0.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	public void exit_btn(View v) {
		finish();
	}

	public void del_btn(View v) {
		int position = pager.getCurrentItem();
		bmp.remove(position);
		drr.remove(position);
		// With nothing left, the empty lists are saved and the screen closes instead of showing an
		// empty pager.
		if (bmp.isEmpty()) {
			enter_btn(v);
		} else {
			// A fresh adapter makes the pager rebuild its pages. setCurrentItem then shows the
			// picture that moved into the deleted slot, or the last one when the final item was
			// removed.
			pager.setAdapter(new PhotoAdapter());
			pager.setCurrentItem(position);
		}
	}

	public void enter_btn(View v) {
		Bimp.bmp.clear();
		Bimp.bmp.addAll(bmp);
		Bimp.drr.clear();
		Bimp.drr.addAll(drr);
		// Setting max to the path count marks every kept path as already decoded, so
		// AddImgAdapter.update decodes none of them again.
		Bimp.max = drr.size();
		finish();
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return bmp.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView that instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(PhotoActivity.this);
			img.setImageBitmap(bmp.get(position));
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
