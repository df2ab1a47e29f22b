/*
 * Loads the museum's pictures with PicturesManager and shows their thumbnails in a staggered grid
 * between a top title bar and a bottom bar; tapping one opens ImageGalleryActivity with its
 * position. onCreate builds the views, which creates mAdapter, then firstLoadding starts the
 * request and shows a loading dialog that either callback dismisses. On success each PictureInfo
 * becomes a MuseumPictureInfo appended to the adapter; on failure a tip dialog is shown.
 */
package com.calnotro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.etsy.android.grid.StaggeredGridView;
import com.calnotro.adapter.StaggeredMuseumPictureAdapter;
import com.calnotro.bean.MuseumPictureInfo;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.PicturesManager;
import com.daldenix.network.info.PictureInfo;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;

public class MuseumPicturesActivity extends FinalActivity {
	RelativeLayout layout;
	StaggeredGridView gv_gridView;
	View v_top;
	Dialog loading;
	GridView gv_bottom;
	private final String diff = "/picturesThumbnails/";
	/**
	 * Static, so it outlives this screen; it is assigned once in setUpGridView from
	 * mAdapter.getData(), before any pictures arrive.
	 */
	public static List<MuseumPictureInfo> picList;//用于在大框中显示使用
	private StaggeredMuseumPictureAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reliclist);
		// initView must run first because the request callbacks use mAdapter, which setUpGridView
		// creates.
		initView();
		firstLoadding();
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
	}


	private void initView() {
		gv_gridView = (StaggeredGridView) findViewById(R.id.staggeredGridView1);
		layout = (RelativeLayout) findViewById(R.id.relic_total);

		// 顶部
		setUpTop(layout);
		// 底部
		setUpBottom(layout);
		// 设置中间的gridview
		setUpGridView(gv_gridView);
	}

	// 第一次加载网络数据（loading）
	private void firstLoadding() {
		// The request starts before loading is assigned; both callbacks dismiss loading, so the
		// dialog must exist by the time the response arrives.
		AddItemToContainer();
		loading = CustomerView.createLoadingDialog(this, "加载中..");
		loading.show();
	}

	/**
	 * 设置瀑布流
	 * @param gridView
	 */
	@SuppressLint("NewApi")
	private void setUpGridView(final StaggeredGridView gridView) {
		gridView.setFastScrollEnabled(true);
		mAdapter = new StaggeredMuseumPictureAdapter(getApplicationContext());
		gridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
        //设置监听器
         gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                 Intent intent = new Intent(MuseumPicturesActivity.this, ImageGalleryActivity.class);
                 // position is the tapped item's index in the adapter, the value the gallery
                 // receives.
                 intent.putExtra("position", position);
				 startActivity(intent);
             }
         });
         picList = mAdapter.getData();
	}

	private void AddItemToContainer() {
		PicturesManager manager = new PicturesManager();
		// 30*1000 gives a 30000 ms limit.
		manager.setMaxWaitTime(30*1000);
		manager.getPicturesBymId(getString(R.string.museumId), new HttpCallBack() {

			@Override
			public void successed(Object result) {
				List<PictureInfo> data = (List<PictureInfo>) result;
				List<MuseumPictureInfo> mPicArray = new ArrayList<MuseumPictureInfo>();
				for (PictureInfo tempinfo : data) {
					MuseumPictureInfo temp = new MuseumPictureInfo();
					System.out.println(tempinfo);
					// The thumbnail is kept as returned and the full picture as the string form of
					// getPictures(); addItemLast keeps server order, and an empty result still
					// closes the dialog.
					temp.setThumbsPicture(tempinfo.getThumbnails());
					temp.setPicture(tempinfo.getPictures().toString());
					mPicArray.add(temp);
				}
				mAdapter.addItemLast(mPicArray);
				mAdapter.notifyDataSetChanged();
				loading.dismiss();
			}

			@Override
			public void failed(Throwable t, int errorNo, String strMsg) {
				System.out.println(errorNo+"  "+strMsg);
				loading.dismiss();
				// 显示链接失败提示框
				CustomDialog tipdialog = CustomerView.createCustomDialog(
						MuseumPicturesActivity.this, "~网络异常~", "网络加载失败，请稍候再试！", "确认");
				tipdialog.show();
			}
		});

	}


	@Override
	protected void onDestroy() {
		// Closes the shared image loader before the base class tears down.
		Utils.closeImageLoader();
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	// 顶部
	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);

		topView.setTitle("博物苑风景");
		v_top = topView.createView();
		layout.addView(v_top);

	}

	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottomView = new MyBottomView(this);
		View gv_bottom = bottomView.createView();
		layout.addView(gv_bottom);
		// The bar spans the full width, takes its height from R.dimen.bottom_line_height and is
		// pinned to the bottom of the parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				this.getResources().getDimensionPixelSize(
						R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}

}
