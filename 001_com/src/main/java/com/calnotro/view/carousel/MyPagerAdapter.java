/*
 * Feeds MyFragment pages to a ViewPager and also listens to its scrolling to grow and shrink the
 * pages. getItem gives the middle page (index data.length / 2) the big scale and every other page
 * the small one. It passes on the size last set through setPagerSize, so that call must come
 * before pages are created. getRootView finds each page's view again through the fragment tag that
 * FragmentPagerAdapter uses, binds title, image and link, and returns the scalable root.
 * onPageSelected records the page and forwards it to the optional OnPagerSelectedListener.
 */
package com.calnotro.view.carousel;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldenix.calnotro.R;

public class MyPagerAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener {
	private Context context;
	private int lastPage = 9;
	private FragmentManager fm;
	private ViewPagerModel[] data;
	private MyLinearLayout cur = null;
	private MyLinearLayout next = null;
	private MyLinearLayout last = null;
	private float scale;
	private int height = 0;
	private int width = 0;
	private ViewPager pager;
	private OnPagerSelectedListener pagerSelectedListener;

	public MyPagerAdapter(Context context, ViewPagerModel[] data,
			FragmentManager fm, ViewPager pager) {
		super(fm);
		this.fm = fm;
		this.context = context;
		this.data = data;
		this.pager=pager;
	}

	@Override
	public Fragment getItem(int position) {
		System.out.println("wpnine  " + position);
		// With 5 pages, index 2 is built big and the others small.
		if (position == this.data.length / 2) {
			scale = MyLinearLayout.BIG_SCALE;
		} else {
			scale = MyLinearLayout.SMALL_SCALE;
		}
		Log.d("position", String.valueOf(position));
		Fragment fragment = MyFragment.newInstance(context, position,
					scale, width, height);
		// FragmentPagerAdapter calls getItem only when no fragment with this tag exists, so cur is
		// null here.
		cur= getRootView(position);
		next = getRootView(position + 1);
		last= getRootView(position - 1);
		return fragment;
	}
	
	public void setPagerSize(int width,int height){
		this.height=height;
		this.width=width;
	}

	/**
	 * The pages have their views once the fragments are added here: bind each page's title, image
	 * and link then, so no page waits for a scroll to show them.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		// The loop runs over every index. Pages that are not yet added give null, and pages that
		// are added get their bindings again on every update.
		for (int i = 0; i < data.length; i++) {
			getRootView(i);
		}
	}

	@Override
	public int getCount() {
		return this.data.length;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (positionOffset >= 0f && positionOffset <= 1f) {
			// Squaring slows the change at the start of a swipe. An offset of 0.5 becomes 0.25, so
			// the current page loses a quarter of DIFF_SCALE and the next page gains it.
			positionOffset = positionOffset * positionOffset;
			cur = getRootView(position);
			next = getRootView(position + 1);
			last= getRootView(position - 1);
			if (cur != null) {

				cur.setScaleBoth(MyLinearLayout.BIG_SCALE
						- MyLinearLayout.DIFF_SCALE * positionOffset);
			}
			if (next != null) {
				next.setScaleBoth(MyLinearLayout.SMALL_SCALE
						+ MyLinearLayout.DIFF_SCALE * positionOffset);
			}
			if(last != null){
				// The previous page shrinks below SMALL_SCALE by the same amount that the next
				// page grows.
				last.setScaleBoth(MyLinearLayout.SMALL_SCALE
						- (MyLinearLayout.DIFF_SCALE * positionOffset));
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		lastPage = position;
		if(pagerSelectedListener!=null){
			pagerSelectedListener.OnPagerSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Any failure is caught and returns null: no fragment for the tag, no view yet, or an index of
	 * -1 or data.length at the ends. Callers treat null as no page to scale.
	 */
	private MyLinearLayout getRootView(final int position) {
		try {
			View view = fm.findFragmentByTag(
					this.getFragmentTag(position)).getView();
			MyLinearLayout ly = (MyLinearLayout) view
					.findViewById(R.id.root);
			TextView tx_title=(TextView) view.findViewById(R.id.title);
			tx_title.setText(data[position].getTitle());
			ImageView iv_image = (ImageView) view.findViewById(R.id.image);
			iv_image.setImageResource(data[position].getImage());
			if (data[position].getLinked()!=null) {
				// Each call attaches a fresh listener, replacing the one from the previous call.
				iv_image.setOnClickListener(new View.OnClickListener() {
					Class cl;
					{
						// The initializer copies the link class when the listener is built.
						cl = data[position].getLinked();
					}
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, cl);
						context.startActivity(intent);
					}
				});
			}

			return ly;
		} catch (Exception e) {
			return null;
		}
	}

	private String getFragmentTag(int position) {
		// This is the name FragmentPagerAdapter gives its fragments while item ids equal
		// positions. Overriding getItemId would make these lookups find nothing.
		return "android:switcher:" + pager.getId() + ":"
				+ position;
	}
	
	public void setOnPagerSelectedListener(OnPagerSelectedListener listener){
		this.pagerSelectedListener = listener;
	}

}
