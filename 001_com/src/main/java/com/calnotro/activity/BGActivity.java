/*
 * Shows one fixed building, id 3, on top of BuildingActivity. onCreate inflates the layout, then
 * fills index 0 with a top item and index 1 through loadIntroduction. The top item carries a title
 * from getBuildingName and a one-model placeholder gallery. When notifyLoadComplete delivers the
 * loaded lists, their non-null items are appended to showData. setUpContent then builds a Control
 * over the container and replaces the first layer's gallery data with one model per picture from
 * getPictures, updating the hint count to match.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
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

public class BGActivity extends BuildingActivity {

	@ViewInject(id = R.id.show_container)
	LinearLayout layout_container;

	Control control;
	List<Map<String, Object>> showData = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show);
		initData();
		initView();
	}

	private void initView() {
		loadHead(0);
		loadIntroduction(1);
	}

	private void loadContent() {
		setUpContent(layout_container);
	}

	/**
	 * Runs only from loadContent, after loading completes, so showData is already filled when
	 * Control is built.
	 */
	public void setUpContent(ViewGroup layout_container) {
		control = new Control(this, layout_container, showData);
		// The cast fails unless layer 0 of the Control is a FragTop.
		FragTop f0 = (FragTop) control.getLayer(0);
		View view = f0.getView();
		Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
		FragGallery_Adapter ad = (FragGallery_Adapter) gallery.getAdapter();

		// getPictures is called on every pass, so it must keep returning an array of the same
		// length; with 4 pictures, models holds 4 entries and changeHint gets 4.
		FragGrid_Model[] models = new FragGrid_Model[getPictures().length];
		for (int i = 0; i < getPictures().length; i++) {
			models[i] = new FragGrid_Model(getPictures()[i]);
		}

		ad.setData(models);
		f0.changeHint(view, models.length);
	}

	private void loadHead(int index) {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		KeyValue[] keyValue = new KeyValue[2];
		// A one-element placeholder so the top item has gallery data before the real pictures
		// replace it in setUpContent.
		FragGrid_Model[] src = { new FragGrid_Model("") };
		keyValue[0] = new KeyValue(R.id.title1, getBuildingName(getBuildingId()));
		keyValue[1] = new KeyValue(R.id.gallery, src);
		for (int i = 0; i < keyValue.length; i++) {
			keyValues.add(keyValue[i]);
		}
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("type", ShowView.TYPE_TOP);
		item.put("data", keyValues);
		item.put("divider", false);
		setIndex(index, item);
	}
	

	@Override
	protected String getBuildingId() {
		return "3";
	}

	@Override
	protected String getMuseumId() {
		return getString(R.string.museumId);
	}

	@Override
	protected int getFragSize() {
		// Two fragments, matching the indices 0 and 1 filled in initView.
		return 2;
	}

	@Override
	protected void notifyLoadComplete(List<Map<String, Object>>[] data) {
		// Items are appended in array order and then list order, and null entries are dropped; a
		// null list in the array would throw here.
		for (List<Map<String, Object>> list : data) {
			for (Map<String, Object> item : list) {
				if (item != null) {
					showData.add(item);
				}
			}
		}
		loadContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// control is only set once loading has completed, so the guard skips cleanup when the
		// screen closes earlier.
		if (control != null) {
			control.clearCache();
			control = null;
			System.gc();
		}
	}

}
