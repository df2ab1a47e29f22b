/*
 * Shows the relics of one type across the whole museum. The type id comes from the intent, and
 * each page request also sends the museum id from resources. Successful pages go to addData and
 * failures to onFailed.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calnotro.view.pinterest.RelicListActivity;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.ShowProductManage;

public class RelicInMuseumTypeActivity extends RelicListActivity {
	
	public String sptId;//文物类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This subclass sets the list layout itself after the base onCreate, and does so before
		// initData and initPinterest run.
		setContentView(R.layout.layout_reliclist);
		initData();
		initPinterest();
	}
	
	/**
	 * 获取传递过来的文物类型id
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		try {
			// When the intent has no extras, the exception is swallowed and sptId stays null.
			sptId = extras.getString("sptId");
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void loadData() {
		// The arguments are page size, offset, museum id and type id, in that order.
		ShowProductManage.ShowProdSearchByProductType(getLoadingCount(),
				getCurrentNum(), this.getString(R.string.museumId),
				sptId, new HttpCallBack() {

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
