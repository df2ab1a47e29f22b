/*
 * Fragment for one carousel page. newInstance stores the page index, starting scale and page size
 * in the arguments. onCreateView inflates entity_pager, sizes its MyLinearLayout root to the
 * stored width and height, and applies the scale. Title, image and link are bound later by
 * MyPagerAdapter once this view exists.
 */
package com.calnotro.view.carousel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldenix.calnotro.R;

public  class MyFragment extends Fragment {

	public static Fragment newInstance(Context context, int pos,
			float scale,int width,int height) {
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		b.putInt("width", width);
		b.putInt("height", height);
		// Storing the values as arguments means the fragment gets the same values back when the
		// framework re-creates it.
		return Fragment.instantiate(context, MyFragment.class.getName(), b);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 构造视图
		if (container == null) {
			// With no container there is nothing to place the page in, so no view is created.
			return null;
		}
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(  
				getArguments().getInt("width"), getArguments().getInt(  
				"height"));  
		LinearLayout l = (LinearLayout) inflater.inflate(
				R.layout.entity_pager, container, false);
		MyLinearLayout root = (MyLinearLayout) l
				.findViewById(R.id.root);
		root.setLayoutParams(params);
		float scale = getArguments().getFloat("scale");
		root.setScaleBoth(scale);
		return l;
	}

	
}
