/*
 * Shows one building's page on top of BuildingActivity. onCreate builds a head section and an
 * introduction section at fixed indexes. When notifyLoadComplete hands back the loaded results, it
 * flattens them into showData and renders them through a Control into show_container. It then
 * fills the top gallery with the building's pictures, and onDestroy releases the Control.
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

public class DGActivity extends BuildingActivity {

	Control control;
	GridView gv_bottom;

	@ViewInject(id = R.id.show_container)
	LinearLayout layout_container;

	View v_top;
	List<Map<String, Object>> showData = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show);
		initData();
		initView();
	}

	private void initView() {
		// Slot 0 holds the head and slot 1 the introduction, which is the same two that
		// getFragSize reports.
		loadHead(0);
		loadIntroduction(1);
	}
	
	private void loadContent(){
		setUpContent(layout_container);
	}
	
	public void setUpContent(ViewGroup layout) {
		control = new Control(this, layout, showData);
		
		int layerId = 0;
		
		// The cast expects layer 0 to be a FragTop, matching the TYPE_TOP head placed at index 0
		// by loadHead.
		FragTop topFrag = (FragTop) control.getLayer(layerId);
		View xview = topFrag.getView();
		Gallery gallery = (Gallery) xview.findViewById(R.id.gallery);
		FragGallery_Adapter gallery_Adapter = (FragGallery_Adapter) gallery.getAdapter();
		FragGrid_Model[] models = new FragGrid_Model[getPictures().length];
		for (int i = 0; i < getPictures().length; i++) {
			models[i] = new FragGrid_Model(getPictures()[i]);
		}
		// The gallery's single initial model is replaced with one model per picture, and the hint
		// is updated with that count; for example, 5 pictures give 5 models and a hint for 5.
		gallery_Adapter.setData(models);
		topFrag.changeHint(xview, models.length);
			
	}
	
	private void loadHead(int index){		
		List<KeyValue> headValue = new ArrayList<KeyValue>();

		KeyValue value[] = new KeyValue[2];

		FragGrid_Model[] models = new FragGrid_Model[1];
		
		// The head starts with a single model; setUpContent swaps in the real pictures once
		// loading completes.
		models[0] = new FragGrid_Model("");
		value[0] = new KeyValue(R.id.title1, getBuildingName(getBuildingId()));
		value[1] = new KeyValue(R.id.gallery, models);
		for (int i = 0; i < value.length; i++) {
			headValue.add(value[i]);
		}
		Map<String, Object> head = new HashMap<String, Object>();
		head.put("type", ShowView.TYPE_TOP);
		head.put("data", headValue);
		head.put("divider", false);
		setIndex(index, head);
	}

	@Override
	protected String getBuildingId() {
		return "4";
	}

	@Override
	protected String getMuseumId() {
		return getString(R.string.museumId);
	}

	@Override
	protected int getFragSize() {
		return 2;
	}
	
	@Override
	protected void notifyLoadComplete(List<Map<String, Object>>[] results) {
		// Null maps are skipped, so showData holds only real sections, kept in the order of the
		// results.
		for (List<Map<String, Object>> result : results) {
			for (Map<String, Object> map : result) {
				if(null != map)
					showData.add(map);
			}
		}
		loadContent();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The Control exists only if content was built, so the cache is cleared only in that case.
		if (control != null) {
			control.clearCache();
			control = null;
			System.gc();
		}
	}
}
