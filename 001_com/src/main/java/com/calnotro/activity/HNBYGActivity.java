/*
 * Builds the show page for building "5" on top of BuildingActivity. onCreate sets the layout and
 * calls the inherited initData, and initView adds the header, then stores the top section at index
 * 0 and the introduction at index 1 through setIndex. When the base class hands the loaded
 * sections to notifyLoadComplete, the non-null ones are gathered into showData, and setUpContent
 * builds a Control over them. It then fills the header gallery with getPictures(). onDestroy
 * clears the Control's cache.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class HNBYGActivity extends BuildingActivity {
	/**
	 * Collects the non-null section maps in the order notifyLoadComplete receives them; Control
	 * reads them in that order.
	 */
	List<Map<String, Object>> showData = new ArrayList<>();
	Control control;
	View v_top;
	GridView gv_bottom;
	@ViewInject(id = R.id.show_container)
	LinearLayout layout_container;
	@ViewInject(id = R.id.show_total)
	RelativeLayout layout_total;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show);
		initData();
		initView();
	}

	private void initView() {
		setUpTop(layout_total);
		loadHead(0);
		loadIntroduction(1);
	}

	private void loadContent() {
		setUpContent(layout_container);
	}

	public void setUpContent(ViewGroup layout_container) {
		control = new Control(this, layout_container, showData);
		// The cast requires layer 0 to be a FragTop, which holds while the first entry in showData
		// is a TYPE_TOP section like the one loadHead builds.
		FragTop head = (FragTop) control.getLayer(0);
		View v = head.getView();
		Gallery gallery = (Gallery) v.findViewById(R.id.gallery);
		FragGallery_Adapter pager_adapter = (FragGallery_Adapter) gallery
				.getAdapter();
		// One model is made per picture path. With 3 paths the gallery gets 3 items and changeHint
		// is given 3, replacing the single placeholder set in loadHead.
		FragGrid_Model[] imageModels = new FragGrid_Model[getPictures().length];
		for (int i = 0; i < getPictures().length; i++) {
			imageModels[i] = new FragGrid_Model(getPictures()[i]);
		}
		pager_adapter.setData(imageModels);
		head.changeHint(v, imageModels.length);
	}
	private void loadHead(int position) {
		List<KeyValue> kvs = new ArrayList<KeyValue>();
		// A single model with an empty path gives the gallery one item until setUpContent supplies
		// the real pictures.
		FragGrid_Model[] imageModels = new FragGrid_Model[] { new FragGrid_Model(
				"") };
		KeyValue[] values = new KeyValue[] {
				new KeyValue(R.id.title1, getBuildingName(getBuildingId())),
				new KeyValue(R.id.gallery, imageModels),
				new KeyValue(R.id.btn_show, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HNBYGActivity.this,
								PanaromaActivity.class);
						// The panorama screen receives an id mapped from the building id by
						// PanaromaActivity.turnBidToPanId, not the building id itself.
						intent.putExtra("position_id",
								PanaromaActivity
										.turnBidToPanId(getBuildingId()));
						intent.putExtra("extras_title",
								(getBuildingStrName(getBuildingId())));
						startActivity(intent);
					}
				}) };
		for (int i = 0; i < values.length; i++) {
			kvs.add(values[i]);
		}
		Map<String, Object> info = new HashMap<String, Object>();
		// Each section is a map with "type", "data" and "divider" keys; this top section has no
		// divider.
		info.put("type", ShowView.TYPE_TOP);
		info.put("data", kvs);
		info.put("divider", false);
		setIndex(position, info);
	}

	@Override
	protected String getBuildingId() {
		// The building id is fixed here, and the name, title and panorama id above are all derived
		// from it.
		return "5";
	}

	@Override
	protected String getMuseumId() {
		return getString(R.string.museumId);
	}

	@Override
	protected int getFragSize() {
		// Reports the number of sections this page uses.
		return 2;
	}

	@Override
	protected void notifyLoadComplete(List<Map<String, Object>>[] objs) {
		for (List<Map<String, Object>> info : objs) {
			for (Map<String, Object> child : info) {
				if (child != null) {
					showData.add(child);
				}
			}
		}
		loadContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the case where the page is closed before notifyLoadComplete ran,
		// so no Control was ever built.
		if (control != null) {
			control.clearCache();
			control = null;
			System.gc();
		}
	}
}
