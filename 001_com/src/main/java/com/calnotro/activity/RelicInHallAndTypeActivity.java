/*
 * Shows the relic list for one exhibition hall and one relic type. onCreate reads both ids from
 * the launching intent before the base class sets up the list. loadData requests a page filtered
 * by type and hall, with no museum id, and passes the result to addData or to onFailed.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calnotro.view.pinterest.RelicListActivity;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.network.ShowProductManage;

public class RelicInHallAndTypeActivity extends RelicListActivity{
	
	public String sptId;//文物类型
	public String hallId;//Hall展厅ID
	
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initPinterest();
	}
	
	/**
	 * 获取传递过来的文物类型id和展厅id
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras are null when the intent carries none; each lookup then swallows the
		// exception and leaves its field null.
		try {
			sptId = bundle.getString("sptId");
		} catch (NullPointerException e) {
		}
		try {
			// The hall id arrives under the key "sId", not "hallId".
			hallId = bundle.getString("sId");
		} catch (NullPointerException e) {
		}
	}


	@Override
	protected void loadData() {
		// The type id comes before the hall id in this call.
		ShowProductManage.searchShowProductBySidAndSptId(getLoadingCount(),
				getCurrentNum(),sptId,hallId,new HttpCallBack() {
			
					@Override
					public void successed(Object t) {
				        addData(t);
					}

			@Override
			public void failed(Throwable t, int errorNo, String strMsg) {
				 System.out.println(errorNo+ "  "+strMsg);
				onFailed();
			}
		});
	}
}
