/*
 * Shows the relic list for one building and one relic type. onCreate reads the type id and the
 * building id from the launching intent, then sets up the list through the base class. loadData
 * overrides the base class hook: it requests one page filtered by museum id, building id and type,
 * and passes the response to addData, or calls onFailed after logging the error.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calnotro.view.pinterest.RelicListActivity;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.ShowProductManage;

public class RelicInBuildingActivity extends RelicListActivity{
	
	public String sptId;//文物类型
	public String buildingId;//Building楼层ID
	
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ids are read before initPinterest, so they are already set for any request that
		// setup starts.
		initData();
		initPinterest();
	}
	
	/**
	 * 获取传递过来的文物类型id和楼层id
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras the bundle is null; the exception is swallowed and the field stays null.
		// A missing key gives null without any exception.
		try {
			sptId = bundle.getString("sptId");
		} catch (NullPointerException e) {
		}
		try {
			buildingId = bundle.getString("bId");
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void loadData() {
		// The page size and the offset come from the base class counters, and the museum id comes
		// from a string resource.
		ShowProductManage.ShowProdSearchByBuildingIdAndProductType(getLoadingCount(),
				getCurrentNum(), this.getString(R.string.museumId),buildingId,sptId,new HttpCallBack() {
			
					@Override
					public void successed(Object t) {
				        addData(t);
					}

			@Override
			public void failed(Throwable t, int errorNo, String strMsg) {
				 System.out.println(errorNo+"  "+strMsg);
				onFailed();
			}
		});
	}
}
