/*
 * Grid adapter for the user's own travel-note images; every behaviour comes unchanged from
 * TraImgAdapter.
 */
package com.calnotro.adapter;

import android.content.Context;

/**
 * 我的游记的图片格，和游记的一样
 */
public class MyTraImgAdapter extends TraImgAdapter {

	public MyTraImgAdapter(Context context, String[] paths) {
		super(context, paths);
	}
}
