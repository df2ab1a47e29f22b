/*
 * Shows one building's page. initView asks the base class to fill three display slots (top banner,
 * introduction, relics), and the base class later hands the loaded slot data to
 * notifyLoadComplete. That callback copies each non-null map into showData and calls loadContent.
 * loadContent builds a Control over show_container and fills the top layer's gallery with one
 * model per entry of getPictures(). The Control is the heavy state kept here, and onDestroy clears
 * its cache.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calnotro.view.show.BuildingActivity;
import com.calnotro.view.show.Control;
import com.calnotro.view.show.FragGallery_Adapter;
import com.calnotro.view.show.FragGrid_Model;
import com.calnotro.view.show.FragTop;
import com.calnotro.view.show.KeyValue;
import com.calnotro.view.show.ShowView;
import com.daldenix.calnotro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class ZGActivity extends BuildingActivity {
	/**
	 * Null until notifyLoadComplete runs loadContent, so onDestroy must check it before clearing.
	 */
	Control control;
	GridView gv_bottom;

	@ViewInject(id = R.id.show_container)
	LinearLayout layout_container;

	View v_top;

	/**
	 * Filled by notifyLoadComplete in slot order, skipping null maps, and handed to Control as the
	 * page content.
	 */
	List<Map<String, Object>> showData = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show);
		initData();
		initView();
	}

	private void initView() {
		// 设置顶部
		loadHead(0);
		// 文化艺术长廊，即简介
		loadIntroduction(1);
		// 张謇先生遗物，即遗物介绍
		loadRelicData(2);
	}

	public void loadContent() {
		setUpContent(layout_container);
	}

	/**
	 * 加载内容，（每个项目请修改该布局配置）
	 * 
	 * @param layout_container
	 *            显示内容的容器。
	 */
	public void setUpContent(ViewGroup layout_container) {
		
		// The cast below expects layer 0 to be the top layer queued by loadHead(0). The gallery's
		// placeholder data is then replaced by one FragGrid_Model per picture, and the hint gets
		// that count.
		control = new Control(this, layout_container, showData);

		FragTop layer = (FragTop) control.getLayer(0);
		View view = layer.getView();
		Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
		FragGallery_Adapter galleryAdapter = (FragGallery_Adapter) gallery.getAdapter();
		FragGrid_Model[] models = new FragGrid_Model[getPictures().length];
		for (int i = 0; i < getPictures().length; i++) {
			models[i] = new FragGrid_Model(getPictures()[i]);
		}
		galleryAdapter.setData(models);

		layer.changeHint(view, models.length);
	}

	private void loadHead(int index) {
		List<KeyValue> values = new ArrayList<KeyValue>();
		// A one-item placeholder so the top slot has gallery data before loading; setUpContent
		// later swaps in the real pictures.
		FragGrid_Model[] models_icon = new FragGrid_Model[] { new FragGrid_Model("") };
		KeyValue[] value = new KeyValue[] {new KeyValue(R.id.title1, getBuildingName(getBuildingId())), new KeyValue(R.id.gallery, models_icon) };
		for (int i = 0; i < value.length; i++) {
			values.add(value[i]);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// Each slot is a map with three keys: type, data (a list of view id to value pairs) and
		// divider.
		map.put("type", ShowView.TYPE_TOP);
		map.put("data", values);
		map.put("divider", false);
		setIndex(index, map);
	}

	@Override
	protected String getBuildingId() {
		return "2";
	}

	@Override
	protected String getMuseumId() {
		return getString(R.string.museumId);
	}

	@Override
	protected int getFragSize() {
		// One per slot filled in initView, indexes 0 to 2.
		return 3;
	}

	@Override
	protected void notifyLoadComplete(List<Map<String, Object>>[] list) {
		// Lists are taken in slot order, and null maps are skipped, so a slot that produced
		// nothing adds no content.
		for (List<Map<String, Object>> maps : list) {
			for (Map<String, Object> map : maps) {
				if (map != null) {
					showData.add(map);
				}
			}
		}
		loadContent();
	}

	@Override
	protected Class relicMoreBtnEnterNext() {
		return RelicInBuildingActivity.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// control exists only once loading has finished. Clearing its cache and dropping the
		// reference lets its views be collected; System.gc only requests a collection.
		if (control != null) {
			control.clearCache();
			control = null;
			System.gc();
		}
	}
}
