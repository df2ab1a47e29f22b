/*
 * Shows one museum building (id "6") as a stack of sections through BuildingActivity. loadHead
 * registers the header at index 0, and the introduction and hall data are registered at 1 and 2,
 * three sections to match getFragSize. When the base class calls notifyLoadComplete, the non-null
 * section maps are gathered into showData. setUpContent then builds a Control over the container
 * and replaces the header's placeholder picture with getPictures(). onDestroy clears Control's
 * cache.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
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

public class XZGActivity extends BuildingActivity {

	@ViewInject(id = R.id.show_container)
	LinearLayout layout_container;
	GridView gv_bottom;

	List<Map<String, Object>> showData = new ArrayList<Map<String, Object>>();
	Control control;
	View v_top;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show);
		
		initData();
		initView();
	}

	/**
	 * The indexes 0, 1 and 2 must stay within getFragSize's count of 3.
	 */
	private void initView() {
		loadHead(0);
		loadIntroduction(1);
		loadingHallData(2);
	}

	private void loadContent() {
		setUpContent(layout_container);
	}

	/**
	 * 初始化各fragment视图
	 */
	public void setUpContent(ViewGroup layout_container) {
		// The Control is built only after every section map is in showData; layer 0 is the header
		// made from loadHead's data.
		control = new Control(this, layout_container, showData);
		// 顶部图片加载
		{
			FragTop layer = (FragTop) control.getLayer(0);

			View topView = layer.getView();
			Gallery gallery = (Gallery) topView.findViewById(R.id.gallery);
			FragGallery_Adapter galadapter = (FragGallery_Adapter) gallery
					.getAdapter();
			// Replaces the single empty placeholder model from loadHead with one model per
			// building picture, and the hint receives the same count.
			FragGrid_Model[] datas = new FragGrid_Model[getPictures().length];
			for (int i = 0; i < getPictures().length; i++) {
				datas[i] = new FragGrid_Model(getPictures()[i]);
			}
			galadapter.setData(datas);
			layer.changeHint(topView, datas.length);
		}
	}

	/**
	 * 加载头部
	 */
	private void loadHead(int index) {
		// The header data is four entries keyed by view id: the title, the gallery with one empty
		// placeholder picture, the panorama button and the address button.
		List<KeyValue> u_index = new ArrayList<KeyValue>();
		KeyValue[] temp_index = new KeyValue[4];
		FragGrid_Model[] picModel = new FragGrid_Model[] { new FragGrid_Model("") };
		temp_index[0] = new KeyValue(R.id.title1, getBuildingName(getBuildingId()));
		temp_index[1] = new KeyValue(R.id.gallery, picModel);
		temp_index[2] = new KeyValue(R.id.btn_show, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(XZGActivity.this, PanaromaActivity.class);
				// The panorama position is derived from the building id by
				// PanaromaActivity.turnBidToPanId.
				intent.putExtra("position_id", PanaromaActivity.turnBidToPanId(getBuildingId()));
				intent.putExtra("extras_title", getBuildingStrName(getBuildingId()));
				startActivity(intent);
			}
		});
		temp_index[3] = new KeyValue(R.id.address, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResideMenuOperation.changeActivity(LeadActivity.class);
			}
		});
		
		
		for (int i = 0; i < temp_index.length; i++) {
			u_index.add(temp_index[i]);
		}
		// Each section is a map with "type", "data" and "divider" keys; this one is the top type
		// with no divider.
		Map<String, Object> hall_index = new HashMap<String, Object>();
		hall_index.put("type", ShowView.TYPE_TOP);
		hall_index.put("data", u_index);
		hall_index.put("divider", false);

		setIndex(index, hall_index);
	}

	@Override
	protected String getBuildingId() {
		return "6";
	}

	@Override
	protected String getMuseumId() {
		return getString(R.string.museumId);
	}

	@Override
	protected int getFragSize() {
		return 3;
	}

	@Override
	protected void notifyLoadComplete(List<Map<String, Object>>[] arrays) {
		for (List<Map<String, Object>> l : arrays) {
			for (Map<String, Object> map : l) {
				// Null section maps are skipped, so showData holds only sections that loaded.
				if (map != null)
					showData.add(map);
			}
		}
		loadContent();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// control exists only after setUpContent has run, so the check covers a destroy that
		// happens before loading completes.
		if (control != null) {
			control.clearCache();
			control = null;
			System.gc();
		}
	}

}
