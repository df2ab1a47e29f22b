/*
 * Turns a list of section maps into views appended to a ViewGroup: for each map it adds a divider
 * unless told not to, picks a ShowView subclass by the type key, builds it from the KeyValue list
 * under the data key, and records it in views. getLayer reads that list by position, and
 * clearCache empties it while calling clearView on each.
 */
package com.calnotro.view.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldenix.calnotro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Control {

	/**
	 * Map keys shared with BuildingActivity, which writes them when it builds each section.
	 */
	public final static String					INFO_TYPE		= "type";
	public final static String					INFO_DATA		= "data";
	public final static String					INFO_STYLE		= "style";
	public final static String					INFO_DIVIDER	= "divider";

	public List<ShowView>	views = new ArrayList<ShowView>();

	public Control(Context ct, ViewGroup v, List<Map<String, Object>> data) {
		System.out.println("size   "+data.size());
		// Every entry must be a non-null map with an Integer under INFO_TYPE, or the loop throws.
		for (Map<String, Object> info : data) {
			Object dividerObj = info.get(INFO_DIVIDER);
			// A missing divider entry counts as true, so sections are separated unless a map sets
			// it to false.
			boolean divider = dividerObj == null ? true : ((Boolean) dividerObj).booleanValue();
			addDivider(ct, v, divider);
			int type = ((Integer) info.get(INFO_TYPE)).intValue();
			switchType(ct, type, v, info);
		}
	}

	private void addDivider(Context ct, ViewGroup v, boolean add) {
		if (add) {
			View divider = LayoutInflater.from(ct).inflate(
					R.layout.frag_relic_divider, null);
			divider.setPadding(ct.getResources().getDimensionPixelSize(R.dimen.show_dividerPadding),
					0, ct.getResources().getDimensionPixelSize(R.dimen.show_dividerPadding),
					0);
			v.addView(divider);
		}
	}

	public  void switchType(Context ct, int type, ViewGroup v,
			Map<String, Object> data) {
		ShowView view = null;
		switch (type) {
		case ShowView.TYPE_TOP:
			view = new FragTop();
			break;
		case ShowView.TYPE_TEXT:
			view = new FragText();
			break;
		case ShowView.TYPE_PHOTO:
			view = new FragPhoto();
			break;
		case ShowView.TYPE_GRID:
			FragGrid frag = new FragGrid();
			// Style only applies to grids; without it FragGrid keeps its default green.
			Object styleObj = data.get(INFO_STYLE);
			if (styleObj != null) {
				int style = ((Integer) styleObj).intValue();
				frag.setColorType(style);
			}
			view = frag;
			break;
		case ShowView.TYPE_ROOM:
			view = new FragDetail();
			break;
		}
		// An unknown type adds no view, though its divider has already been added, so views can be
		// shorter than data.
		if (view != null) {
			View temp = view.createView(ct,
					(List<KeyValue>) (data.get(INFO_DATA)));
			v.addView(temp);
			views.add(view);
		}
	}
	
	/**
	 * Indexes only the views actually created, in the order they were added.
	 */
	public ShowView getLayer(int i){
		return views.get(i);
	}
	
	public void clearCache(){
		while(views.size()>0){
			ShowView show = views.remove(0);
			show.clearView();
		}
	}
}
