/*
 * Loads a fixed number of data sections over the network and hands them all at once to a subclass
 * through notifyLoadComplete. initData sizes the flag and maps arrays from getFragSize, adds the
 * bottom and top bars, then shows a loading dialog, or reports failure at once when offline. Each
 * load method is given an index; its success callback turns the server result into section maps
 * (type, KeyValue data, optional style) and stores them through setIndex. onRefresh waits until
 * every index is flagged, while any failure goes through onFailed, which acts only on its first
 * call.
 */
package com.calnotro.view.show;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calnotro.activity.HallDetailActivity;
import com.calnotro.activity.RelicInHallAndTypeActivity;
import com.calnotro.activity.WdetailActivity;
import com.calnotro.api.BuildingInfo;
import com.calnotro.api.BuildingManager;
import com.calnotro.api.SearchShowProductAndTypeAndShowHallByBid;
import com.calnotro.api.SearchShowProductInfoAndType;
import com.calnotro.api.ShowHallAndProductTypeInfo;
import com.calnotro.api.ShowHallInfo;
import com.calnotro.api.ShowProductAndTypeInfo;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.ProductTypeInfo;
import com.daldenix.network.info.ShowProductInfo;
import com.daldenix.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;

public abstract class BuildingActivity extends FinalActivity {
	/**
	 * One list of section maps per index, filled by setIndex; a slot stays null until its request
	 * succeeds.
	 */
	private List<Map<String, Object>>[]	maps;
	/**
	 * Marks which indexes have arrived; onRefresh notifies only when all are true.
	 */
	private boolean[]					flag;
	private Dialog						loadingDialog;
	View								v_top;
	/**
	 * Cleared by the first onFailed call and never set back, so later failures show no further
	 * dialog.
	 */
	private boolean						isAvailable	= true;
	/**
	 * True from onResume until onStop, so the error dialog is shown only while the activity is
	 * visible.
	 */
	private boolean isOpen = true;
	
	/**
	 * Filled by loadIntroduction from the building's picture field split on ';', e.g.
	 * "a.jpg;b.jpg" gives two entries; null until that request succeeds.
	 */
	private String[] pictures;

	/**
	 * Must run before any setIndex call, since setIndex writes into the arrays allocated here.
	 */
	protected void initData() {
		flag = new boolean[getFragSize()];
		maps = new List[getFragSize()];
		RelativeLayout layout_total = (RelativeLayout) findViewById(R.id.show_total);
		setUpBottom(layout_total);
		setUpTop(layout_total);
		// Only shows the dialog; the requests themselves are started by the load methods.
		loading();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		isOpen = true;
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		isOpen = false;
	}

	@Override
	protected void onDestroy() {
		Utils.closeImageLoader();
		super.onDestroy();
	}

	/**
	 * 给主页面设置顶部bar
	 */
	public void setUpTop(ViewGroup layout){
		MyTopView top_main = new MyTopView(this);
		// The title comes from getBuildingStrName, which reads getBuildingId rather than its
		// argument.
		top_main.setTitle(getBuildingStrName(getBuildingId()));
		v_top = top_main.createView();
		layout.addView(v_top);
	}
	
	/**
	 * 给主页面设置底部bar
	 */
	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottom_main = new MyBottomView(this);
		View gv_bottom = bottom_main.createView(); 
		layout.addView(gv_bottom); 
		// The bar spans the full width with a height of bottom_line_height, pinned to the bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.bottom_line_height));	
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}

	private void loading() {
		// When offline no dialog is created, so onFailed skips the dismiss and only shows the
		// error dialog.
		if (DeviceInfo.NetAvailable(BuildingActivity.this)) {
			loadingDialog = CustomerView
					.createLoadingDialog(BuildingActivity.this, "加载中..");
			loadingDialog.show();
		} else {
			onFailed();
		}
	}

	/**
	 * Wraps one map in a one-item list so it takes a single slot like the list results; a null map
	 * from parseIntroduction still marks the index loaded, stored as a list holding null.
	 */
	protected void setIndex(int index, Map<String, Object> map) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(map);
		setIndex(index, list);
	}
	
	/**
	 * The index must be below getFragSize; calling it again for the same index replaces the
	 * earlier list and, once all are loaded, triggers notifyLoadComplete again.
	 */
	protected void setIndex(int index, List<Map<String, Object>> map) {
		flag[index] = true;
		maps[index] = map;
		System.out.println("index" + index);
		onRefresh();
	}

	// 所有分页数据都已加载时才通知
	private void onRefresh() {
		// With getFragSize 3 and indexes 0 and 2 loaded, the loop returns at i = 1; when index 1
		// arrives, the dialog is dismissed and the subclass is notified.
		for (int i = 0; i < flag.length; i++)
			if (!flag[i])
				return;
		if (loadingDialog != null)
			loadingDialog.dismiss();
		notifyLoadComplete(maps);
	}

	/**
	 *加载展品数据
	 * 
	 */
	protected void loadRelicData(final int index) {
		SearchShowProductInfoAndType load = new SearchShowProductInfoAndType();
		load.searchShowProductInfoByBid(6, getBuildingId(),
				getMuseumId(), new HttpCallBack() {

					@Override
					public void successed(Object result) {
						List<ShowProductAndTypeInfo> data=(List<ShowProductAndTypeInfo>) result;
						List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
						// Groups whose parseRelicData result is null are dropped, so the list can
						// be shorter than the result or empty.
						for (ShowProductAndTypeInfo info : data) {
							Map<String, Object> mapInfo=parseRelicData(info,null);
							if(mapInfo != null){
								list.add(mapInfo);
							}
						}
						setIndex(index, list);
					}

					@Override
					public void failed(Throwable error, int code, String message) {
						System.out.println(error);
						// The index is never flagged on failure, so notifyLoadComplete does not
						// fire for this load.
						onFailed();
					}
				});
	}

	/**
	 *按博物馆加载展品数据
	 * 
	 */
	protected void loadRelicDataInMuseum(final int index) {
		SearchShowProductInfoAndType load = new SearchShowProductInfoAndType();
		load.searchShowProductInfoByMid(6,
				getMuseumId(), new HttpCallBack() {

					@Override
					public void successed(Object result) {
						List<ShowProductAndTypeInfo> data=(List<ShowProductAndTypeInfo>) result;
						List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
						// As in loadRelicData, groups without a type or products are dropped
						// before the list is stored.
						for (ShowProductAndTypeInfo info : data) {
							Map<String, Object> mapInfo=parseRelicData(info,null);
							if(mapInfo != null){
								list.add(mapInfo);
							}
						}
						setIndex(index, list);
					}

					@Override
					public void failed(Throwable error, int code, String message) {
						System.out.println(error);
						onFailed();
					}
				});
	}
	
	/**
	 *加载展厅数据
	 * 
	 */
	public void loadingHallData(final int index) {
		SearchShowProductAndTypeAndShowHallByBid load = new SearchShowProductAndTypeAndShowHallByBid();
		load.searchShowProductAndTypeAndShowHallByBid(6,
				getBuildingId(),getMuseumId(), new HttpCallBack() {

					@Override
					public void successed(Object result) {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						List<ShowHallAndProductTypeInfo> data=(List<ShowHallAndProductTypeInfo>) result;
						// Each hall adds a room section followed by one grid section per relic
						// group, in server order.
						for (ShowHallAndProductTypeInfo info : data) {
							list.add(parseShowHall(info.getHall()));
							// The hall id is passed on so each group's more button can send it as
							// sId.
							String sId=info.getHall().getId();
							for (ShowProductAndTypeInfo tui : info.getRelics()) {
								// Unlike the other loaders, null results from parseRelicData are
								// added as null entries here.
								list.add(parseRelicData(tui,sId));
							}
						}
						setIndex(index, list);
					}

					@Override
					public void failed(Throwable error, int code, String message) {
						System.out.println(error);
						onFailed();
					}
				});
	}
	
	protected void onFailed() {
		// Only the first failure acts: it dismisses the dialog, shows the tip if the activity is
		// visible, and clears isAvailable.
		if (isAvailable) {
			if (loadingDialog != null)
				loadingDialog.dismiss();
			if(isOpen){
				CustomDialog tipdialog = CustomerView.createCustomDialog(
						BuildingActivity.this, "~网络异常~", "亲，网络加载失败，请稍后再试！",
						"确认");
				tipdialog.show();
			}
			isAvailable = false;
		}
	}

	/**
	 * 加载完成后
	 * 
	 * @param maps
	 */
	protected abstract void notifyLoadComplete(List<Map<String, Object>>[] maps);

	/**
	 * Builds a room section: a hall image chosen by getHallImage, the detail text, a more icon
	 * that opens HallDetailActivity with title and content extras, and the hall name, styled gray.
	 */
	private Map<String, Object> parseShowHall(final ShowHallInfo hall) {
		List<KeyValue> list = new ArrayList<KeyValue>();
		KeyValue[] value = { new KeyValue(R.id.title, getHallImage(hall.getName())),
				new KeyValue(R.id.article_content, hall.getDetail()),
				new KeyValue(R.id.more_icon, 
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										BuildingActivity.this,
										HallDetailActivity.class);
								intent.putExtra("title", hall.getName());
								intent.putExtra("content", hall.getDetail());
								startActivity(intent);
							}
						}),
				new KeyValue(R.id.article_title, hall.getName()), };
		for (int i = 0; i < value.length; i++) {
			list.add(value[i]);
		}
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(Control.INFO_TYPE, ShowView.TYPE_ROOM);
		map2.put(Control.INFO_DATA, list);
		map2.put(Control.INFO_STYLE, FragGrid.GRID_GRAY);
		return map2;
	}
	
	/**
	 * Returns null when the group has no type or no products; otherwise builds a grid section
	 * whose icon and color come from the type's exhibit name.
	 */
	private Map<String, Object> parseRelicData(final ShowProductAndTypeInfo info,final String sId) {
		List<ShowProductInfo> showProduct = info.getInfos();
		ProductTypeInfo  showProductType= info.getType();
		if(showProduct == null || showProductType == null || showProduct.size() == 0){
			return null;
		}
		List<KeyValue> list = new ArrayList<KeyValue>();
		KeyValue[] value = {
				new KeyValue(R.id.grid, showProduct),
				new KeyValue(R.id.grid, 
						new AdapterView.OnItemClickListener() {
					List<ShowProductInfo> relics;
					{
						// The listener keeps its own reference to the product list so it can map a
						// clicked position to its relic id.
						relics=info.getInfos();
					}
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								BuildingActivity.this, WdetailActivity.class);
						Bundle bundle = new Bundle();
						// The clicked position indexes the same list the grid was built from, so
						// position 2 opens the third product.
						bundle.putString("relic_id", relics.get(position).getId() + "");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}),
				new KeyValue(R.id.more_icon, new View.OnClickListener() {
					
					ProductTypeInfo showProductType;
					{showProductType=info.getType();}
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								BuildingActivity.this, relicMoreBtnEnterNext());
						Bundle bundle = new Bundle();
						bundle.putString("sptId", showProductType.getId()+"");
						bundle.putString("bId", getBuildingId());
						// sId is sent only for groups that belong to a hall, which is the case for
						// those built by loadingHallData.
						if(sId != null){
							bundle.putString("sId", sId);
						}
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}),
				new KeyValue(R.id.icon, switchDrawable(showProductType.getExhibitName())),
				};
		for (int i = 0; i < value.length; i++) {
			list.add(value[i]);
		}
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put(Control.INFO_TYPE, ShowView.TYPE_GRID);
		map2.put(Control.INFO_DATA, list);
		map2.put(Control.INFO_STYLE, switchColor(showProductType.getExhibitName()));
		return map2;
	}

	protected abstract int getFragSize();

	protected abstract String getMuseumId();

	protected abstract String getBuildingId();

	public void loadIntroduction(final int index) {
		BuildingManager load = new BuildingManager();
		load.searchBuildingByBid(getBuildingId(), new HttpCallBack() {

			@Override
			public void successed(Object result) {
				BuildingInfo info=(BuildingInfo) result;
				// pictures is assigned before parsing, so getPictures has values even when the
				// detail text is empty and the section becomes null.
				pictures = info.getPictures().split(";");
				Map<String, Object> map = parseIntroduction(info);
				setIndex(index, map);
			}

			@Override
			public void failed(Throwable error, int code, String message) {
				System.out.println(error);
				onFailed();
			}
		});
	}
	
	public String[] getPictures(){
		return pictures;
	}

	/**
	 * Returns null when the detail is null, empty or the literal text "null"; otherwise a text
	 * section holding one KeyValue for R.id.text and no style.
	 */
	private Map<String, Object> parseIntroduction(BuildingInfo item) {
		List<KeyValue> list = new ArrayList<KeyValue>();
		KeyValue[] value = new KeyValue[1];
		if(item == null || item.getDetail() == null || item.getDetail().equals("") ||  item.getDetail().equals("null")){
			return null;
		}else{
			value[0] = new KeyValue(R.id.text, item.getDetail());
		}
		for (int i = 0; i < value.length; i++) {
			list.add(value[i]);
		}
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put(Control.INFO_TYPE, ShowView.TYPE_TEXT);
		map1.put(Control.INFO_DATA, list);
		return map1;
	}
    
	/**
	 * Maps building ids "1" through "6" to their introduction string resources; any other id gives
	 * an empty string.
	 */
	private String switchIntroduction(){
		if (getBuildingId().equals("1")) {
			return getString(R.string.introduce_nanG);
		}else if (getBuildingId().equals("2")) {
			return getString(R.string.introduce_zhongG);
		}else if (getBuildingId().equals("3")) {
			return getString(R.string.introduce_beiG);
		}else if (getBuildingId().equals("4")) {
			return getString(R.string.introduce_dongG);
		}else if (getBuildingId().equals("5")) {
			return getString(R.string.introduce_hanNanBeiYe);
		}else if(getBuildingId().equals("6")){
			return getString(R.string.introduce_xinZhanG);
		}
		return "";
	}

	/**
	 * Keywords are checked in order and the first match wins; a null or unmatched name falls back
	 * to brown.
	 */
	private int switchColor(String typeName){
		if(typeName == null || typeName.indexOf("文物") >= 0){
			return FragGrid.GRID_BROWN;
		}else if(typeName.indexOf("标本") >= 0){
			return FragGrid.GRID_GRAY;
		}else if(typeName.indexOf("植物") >= 0){
			return FragGrid.GRID_GREEN;
		}else if(typeName.indexOf("古树") >= 0){
			return FragGrid.GRID_DARK_GREEN;
		}else{
			return FragGrid.GRID_BROWN;
		}
	}
	
	/**
	 * The building-specific plant icons for "1" and "2" must be checked before the generic
	 * keywords, or the generic plant icon would win. Null and unmatched names keep relic_relic.
	 */
	private int switchDrawable(String typeName){
		int i = R.drawable.relic_relic;
		if(typeName == null){
			System.out.println("typeName===");
			return i;
		}
		System.out.println("typeName1===" + typeName);
		System.out.println("getBuildingId===" + getBuildingId());
		 // In building "1" a type named 植物标本 gets relic_nan, while in building "3" it falls
		 // through to 标本 and gets relic_speci.
		 if (getBuildingId().equals("1")&&typeName.indexOf("植物") >= 0) {
				i = R.drawable.relic_nan;
			}else if (getBuildingId().equals("2")&&typeName.indexOf("植物") >= 0) {
				i = R.drawable.relic_zhong;
			}else if(typeName.indexOf("文物") >= 0){
				i = R.drawable.relic_relic;
			}else if(typeName.indexOf("标本") >= 0){
				i = R.drawable.relic_speci;
			}else if(typeName.indexOf("植物") >= 0){
				i = R.drawable.relic_plant;
			}else if(typeName.indexOf("古树") >= 0){
				i = R.drawable.relic_tree;
			}
		
		return i;
	}
	
	/**
	 * Subclasses can override this to send the more button to another activity; the extras stay
	 * the same.
	 */
	protected Class relicMoreBtnEnterNext(){
		return RelicInHallAndTypeActivity.class;
	}
	
	protected int getHallImage(String hallName) {
		// hallName must not be null; names matching 古韵 or nothing keep hall_gy.
		int i = R.drawable.hall_gy;
		if (hallName.indexOf("天韵") >= 0) {
			i = R.drawable.hall_ty;
		} else if (hallName.indexOf("遗韵") >= 0) {
			i = R.drawable.hall_yy;
		} else if (hallName.indexOf("古韵") >= 0) {
		}
		return i;
	}
	
	protected int getBuildingName(String bId) {
		// Reads getBuildingId and ignores bId; id "1" and unknown ids both keep title_ng.
		int i = R.drawable.title_ng;
		if (getBuildingId().equals("1")) {
		} else if (getBuildingId().equals("2")) {
			i = R.drawable.title_zg;
		}else if (getBuildingId().equals("3")) {
			i = R.drawable.title_bg;
		} else if (getBuildingId().equals("4")) {
			i = R.drawable.title_dg;
		}else if (getBuildingId().equals("5")) {
			i = R.drawable.title_hnby;
		} else if (getBuildingId().equals("6")) {
			i = R.drawable.title_xzg;
		}
		return i;
	}
	
	protected String getBuildingStrName(String bId) {
		 // Reads getBuildingId and ignores bId; unknown ids get the same name as id "1".
		 if (getBuildingId().equals("1")) {
				return "南馆";
			} else if (getBuildingId().equals("2")) {
				return "中馆";
			}else if (getBuildingId().equals("3")) {
				return "北馆";
			} else if (getBuildingId().equals("4")) {
				return "东馆";
			}else if (getBuildingId().equals("5")) {
				return "濠南别业";
			} else if (getBuildingId().equals("6")) {
				return "新展馆";
			}
		return "南馆";
	}
	
}
