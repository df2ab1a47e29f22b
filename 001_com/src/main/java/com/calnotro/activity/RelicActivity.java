/*
 * Builds the museum's relic screen on top of BuildingActivity: a top bar titled 文物, a bottom bar
 * whose button opens SearchActivity, and a scrolling container filled by a Control from the
 * showData list. onCreate lays out the bars and an empty content area first. Then loadHead
 * requests the museum's boutique items for a banner section, and loadRelicDataInMuseum requests
 * the relic sections. Sections arriving through notifyLoadComplete are appended to showData and
 * the content is rebuilt. The overridden getters supply the building id, museum id, fragment count
 * and next screen class to the base class.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calnotro.api.BoutiqueInfo;
import com.calnotro.api.BoutiqueManager;
import com.calnotro.view.bottom.MyBottomView_Button;
import com.calnotro.view.show.BuildingActivity;
import com.calnotro.view.show.Control;
import com.calnotro.view.show.FragGrid_Model;
import com.calnotro.view.show.KeyValue;
import com.calnotro.view.show.ShowView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class RelicActivity extends BuildingActivity {
	// 视图
	GridView gv_bottom;

	// 配置
	@ViewInject(id = R.id.show_total)
	RelativeLayout layout_total;

	@ViewInject(id = R.id.show_container)
	LinearLayout layout_container;

	@ViewInject(id = R.id.show_scroll)
	ScrollView layout_scroll;

	// 头部布局
	View v_top;

	Control control;

	/**
	 * Section maps shown by Control; this class only appends to it and never clears it.
	 */
	List<Map<String, Object>> showData = new ArrayList<Map<String, Object>>();

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_show);
		initData();
		initView();
		// The banner goes to slot 0 through setIndex, and the relic load is given 1.
		loadHead(0);
		// 开始加载网络数据
		loadRelicDataInMuseum(1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected String getBuildingId() {
		return "-1";
	}

	@Override
	protected String getMuseumId() {
		return getString(R.string.museumId);
	}

	@Override
	protected int getFragSize() {
		return 2;
	}

	/**
	 * Flattens every list in data into showData, skipping null maps, then rebuilds the content;
	 * lists [[a, null], [b]] add a and b in that order.
	 */
	@Override
	protected void notifyLoadComplete(List<Map<String, Object>>[] data) {
		for (List<Map<String, Object>> info : data) {
			for (Map<String, Object> map : info) {
				if (map != null) {
					showData.add(map);
				}
			}
		}
		loadContent();
	}

	@Override
	protected Class relicMoreBtnEnterNext() {
		return RelicInMuseumTypeActivity.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the Control's cache and reference when the screen is destroyed, then asks the VM
		// to collect garbage.
		if (control != null) {
			control.clearCache();
			control = null;
			System.gc();
		}

	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		setUpBottom(layout_total);
		setUpTop(layout_total);
		setUpContent(layout_container);
	}

	private void loadContent() {
		setUpContent(layout_container);
	}

	/*
	 * 中间内容
	 */
	public void setUpContent(ViewGroup layout_container) {
		// Each call builds a new Control over the whole showData list, so the content reflects
		// every section added so far.
		control = new Control(this, layout_container, showData);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Top and bottom margins equal the bar heights so the scroll area sits between the two
		// bars rather than under them.
		params.setMargins(0,
				getResources().getDimensionPixelSize(R.dimen.top_height), 0,
				getResources().getDimensionPixelSize(R.dimen.bottom_height));
		layout_scroll.setLayoutParams(params);
	}

	public void loadHead(final int index) {
		BoutiqueManager load = new BoutiqueManager();
		load.searchBoutiqueByMid(getString(R.string.museumId), new HttpCallBack() {

			@Override
			public void successed(Object result) {
				List<BoutiqueInfo> data = (List<BoutiqueInfo>) result;
				FragGrid_Model[] models;
				// Makes one gallery model per boutique, with its main picture and name. A null or
				// empty result still yields a single model with an empty picture, so models[0]
				// below always exists.
				if (data != null && data.size() > 0) {
					models = new FragGrid_Model[data.size()];
					for (int i = 0; i < data.size(); i++) {
						models[i] = new FragGrid_Model(data.get(i)
								.getMainPicture());
						models[i].setName(data.get(i).getName());
					}
				} else {
					models = new FragGrid_Model[] { new FragGrid_Model("") };
				}

				List<KeyValue> list = new ArrayList<KeyValue>();
				KeyValue value[] = new KeyValue[2];
				// The section title is the first boutique's name, and the gallery gets every
				// model.
				value[0] = new KeyValue(R.id.title2, models[0].getName());
				value[1] = new KeyValue(R.id.gallery, models);
				for (int i = 0; i < value.length; i++) {
					list.add(value[i]);
				}

				// Section map handed to setIndex: type marks it as the top banner, data holds the
				// title and gallery values, and divider is set to false.
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("type", ShowView.TYPE_TOP);
				map1.put("data", list);
				map1.put("divider", false);
				setIndex(index, map1);
			}

			@Override
			public void failed(Throwable e, int errorNo, String strMsg) {
				// Any failure is passed to the base class's onFailed.
				onFailed();
			}

		});
	}

	/*
	 * 顶部标题
	 */
	@Override
	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("文物");
		v_top = topView.createView();
		layout.addView(v_top);

	}

	private void setUpBottom(ViewGroup layout) {
		MyBottomView_Button bottomView = new MyBottomView_Button(
				getApplicationContext());
		// The bottom button starts SearchActivity from the application context.
		bottomView.createView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent(getApplicationContext(),
						SearchActivity.class);
				startActivity(data);
			}
		}, (RelativeLayout) layout);
	}

}
