/*
 * Builds a showcase screen for one building on top of BuildingActivity. onCreate registers four
 * sections through setIndex at indices 0 to 3 (head, introduction, picture, relic data), matching
 * getFragSize's 4. When notifyLoadComplete receives the per-section lists, their non-null maps are
 * flattened into showData and handed to a new Control. Layer 0's gallery is then refilled with the
 * building's pictures. While the screen is resumed, layer 0's view is registered with
 * ResideMenuOperation as an ignored view.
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

public class NGActivity extends BuildingActivity {
	/**
	 * Fixed to "1"; getBuildingId returns it, and the title, panorama id and panorama title are
	 * looked up from it.
	 */
	private String buildingId = "1";

	@ViewInject(id = R.id.show_container)
	LinearLayout layout_container;

	GridView gv_bottom;
	View v_top;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show);

		initData();
		loadHead(0);
		loadIntroduction(1);
		loadPicture(2);
		loadRelicData(3);
	}

	/**
	 * Gives the top section a title, a gallery holding one placeholder model built from an empty
	 * string, and a button. setUpContent later replaces that placeholder with the real pictures.
	 */
	public void loadHead(int index) {
		List<KeyValue> list = new ArrayList<KeyValue>();
		KeyValue[] value = {
				new KeyValue(R.id.title1, getBuildingName(getBuildingId())),
				new KeyValue(
						R.id.gallery,
						new FragGrid_Model[] { new FragGrid_Model(
								"") }),
				new KeyValue(R.id.btn_show, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The panorama screen gets its position id from turnBidToPanId and its
						// title from the building name.
						Intent intent = new Intent(NGActivity.this,
								PanaromaActivity.class);
						intent.putExtra("position_id",
								PanaromaActivity
										.turnBidToPanId(getBuildingId()));
						intent.putExtra("extras_title",
								getBuildingStrName(getBuildingId()));
						startActivity(intent);
					}
				}
				) };
		for (int i = 0; i < value.length; i++) {
			list.add(value[i]);
		}

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("type", ShowView.TYPE_TOP);
		map1.put("data", list);
		// Only the top section sets divider to false.
		map1.put("divider", false);
		setIndex(index, map1);
	}

	/**
	 * The photo id receives two entries, an image and a click listener; tapping the photo opens
	 * MainBnActivity.
	 */
	public void loadPicture(int index) {
		List<KeyValue> list_photo = new ArrayList<KeyValue>();
		KeyValue[] value_photo = new KeyValue[] {
				new KeyValue(R.id.title, "跋涉百年————南通博物苑历史展"),
				new KeyValue(R.id.photo, R.drawable.ng_oldpicture),
				new KeyValue(R.id.photo, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NGActivity.this,
								MainBnActivity.class);
						startActivity(intent);
					}
				}) };
		for (int i = 0; i < value_photo.length; i++) {
			list_photo.add(value_photo[i]);
		}

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("type", ShowView.TYPE_PHOTO);
		map2.put("data", list_photo);
		setIndex(index, map2);
	}

	Control control;
	private boolean[] flag;
	private int point;
	List<Map<String, Object>> showData = new ArrayList<Map<String, Object>>();

	public int getFlagSize() {
		return 3;
	}

	public void loadContent() {
		setUpContent(layout_container);
	}

	/**
	 * This assumes layer 0 is a FragTop whose view holds a Gallery with a FragGallery_Adapter, as
	 * built from loadHead's section. One model is made per picture, and the hint gets the picture
	 * count.
	 */
	public void setUpContent(ViewGroup layout_container) {

		control = new Control(this, layout_container, showData);

		FragTop layer = (FragTop) control.getLayer(0);
		View view = layer.getView();
		Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
		FragGallery_Adapter adapter = (FragGallery_Adapter) gallery.getAdapter();
		FragGrid_Model[] data = new FragGrid_Model[getPictures().length];
		for (int i = 0; i < getPictures().length; i++) {
			data[i] = new FragGrid_Model(getPictures()[i]);
		}
		adapter.setData(data);
		layer.changeHint(view, data.length);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 需要忽略的视图
		if (control != null) {
			ResideMenuOperation.addInIgnoredView(control.getLayer(0)
					.getView());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (control != null) {
			ResideMenuOperation.removeIgnoredView(control.getLayer(0)
					.getView());
		}
	}

	@Override
	protected String getBuildingId() {
		return buildingId;
	}

	@Override
	protected String getMuseumId() {
		return getString(R.string.museumId);
	}

	@Override
	protected int getFragSize() {

		return 4;
	}

	@Override
	protected void notifyLoadComplete(List<Map<String, Object>>[] data) {
		// Maps are added in section order and then in list order; null maps are skipped.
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

		return RelicInBuildingActivity.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the Control's cache and drops the reference after the base teardown; the check
		// covers a screen destroyed before loading finished.
		if (control != null) {
			control.clearCache();
			control = null;
			System.gc();
		}
	}
}
