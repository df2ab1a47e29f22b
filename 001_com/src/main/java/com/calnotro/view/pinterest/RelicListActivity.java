/*
 * Base activity for relic lists that load page by page into a staggered grid. Subclasses implement
 * loadData to fetch one page and report back through addData or onFailed. initPinterest must have
 * run before the first onResume, because the adapter it creates is used by addData. num counts
 * pages requested and lastNum counts pages received. A request starts only when num would be
 * exactly one ahead of lastNum, so only one page is ever pending. The scroll listener asks for
 * more while fewer than half a page lies below the visible items, until a short page sets isEnd.
 */
package com.calnotro.view.pinterest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnotro.activity.WdetailActivity;
import com.calnotro.adapter.StaggeredAdapter;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.ShowProductInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 按条件查询文物抽象类
 * 
 */
public abstract class RelicListActivity extends Activity {
	public static final String ID_SPT = "sptId";
	public static final String ID_HALL = "sId";
	public static final String ID_BUILDING = "bId";

	View v_top;
	View gv_bottom;
	RelativeLayout layout;
	Dialog loading;
	/**
	 * Pages requested. AddItemToContainer raises it and lowers it again when a request is refused,
	 * and onFailed lowers it too.
	 */
	private int num = 0;
	private boolean isEnd = false;
	private boolean isLoading = false;
	/**
	 * Expected page size. A page shorter than this ends paging, and half of it is the scroll
	 * look-ahead.
	 */
	private int loadCount = 15;
	/**
	 * Pages received so far. Only addData raises it.
	 */
	private int lastNum = 0;
	private boolean firstLoaddingOk = false;
	com.etsy.android.grid.StaggeredGridView gv_gridView;
	private StaggeredAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reliclist);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the activity; this flag stops the first load from
		// repeating once any page has arrived.
		if (!firstLoaddingOk) {
			firstLoadding();
		}
	}

	protected void initPinterest() {
		gv_gridView = (com.etsy.android.grid.StaggeredGridView) findViewById(R.id.staggeredGridView1);
		layout = (RelativeLayout) findViewById(R.id.relic_total);
		setUpTop(layout);
		setUpBottom(layout);
		setUpGridView(gv_gridView);
	}

	private void firstLoadding() {
		AddItemToContainer(num, 2);
		// A first page still pending keeps the dialog it showed.
		if (loading != null && loading.isShowing())
			return;
		loading = CustomerView.createLoadingDialog(this, "加载中..");
		loading.show();
	}

	protected abstract void loadData();

	@SuppressLint("NewApi")
	private void setUpGridView(
			com.etsy.android.grid.StaggeredGridView gridView) {
		gridView.setFastScrollEnabled(true);

		mAdapter = new StaggeredAdapter(this, 1, 1);
		gridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				return;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With loadCount 15 and 40 items, the next page is requested once firstVisible +
				// visible reaches 33 (40 - 15/2). The second clause covers an empty grid before
				// any request.
				if ((!isEnd)
						&& (((totalItemCount - (loadCount / 2)) <= (firstVisibleItem + visibleItemCount))
								|| ((totalItemCount == 0) && (num == 0)))) {
					// onScroll fires often. Repeated calls are harmless because AddItemToContainer
					// refuses while a page is pending.
					AddItemToContainer(num, 2);
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				OnItemClick(parent, view, position, id);
			}
		});
	}

	protected void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WdetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("relic_id",
				String.valueOf(mAdapter.getItem(position)
						.getId()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void AddItemToContainer(int pageindex, int type) {
		// Trace: with num = lastNum = 2, num becomes 3 = lastNum + 1 and a load starts. A scroll
		// while that page is pending makes num 4, which is not 3, so it goes back to 3 and
		// returns.
		num++;
		if (num != lastNum + 1) {
			num--;
			return;
		} else {
			onLoadingImage();
			loadData();
		}

	}

	protected void onFailed() {
		// Rolling num back lets the next scroll request the same page again.
		num--;
		loading.dismiss();
		closeLoading();
		final CustomDialog tipdialog = CustomerView.createCustomDialog(this,
				"错误", "你的网络不给力", "我知错了");
		tipdialog.show();
	}

	protected void addData(Object result) {
		// lastNum catches up with num, which opens AddItemToContainer for the next page.
		lastNum++;
		@SuppressWarnings("unchecked")
		List<ShowProductInfo> data = (List<ShowProductInfo>) result;
		mAdapter.addItemLast(data); // 添加数据
		mAdapter.notifyDataSetChanged();// 提示绘制gridview
		if (data.size() < loadCount) {// 如果数目没到loadcount则标记为结束
			// The "no records" dialog appears only when the very first page is empty; a later
			// short page just ends paging.
			if ((firstLoaddingOk == false) && (data.size() == 0)) {
				final CustomDialog tipdialog = CustomerView
						.createCustomDialog(this, "提示", "没有相关文物记录",
								"我知道了");
				tipdialog.show();
			}
			isEnd = true;
		}
		closeLoading();
		loading.dismiss();
		// Set after the first page of any size, so onResume does not start the first load again.
		firstLoaddingOk = true;
	}

	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("文物列表");
		topView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RelicListActivity.this.finish();
			}
		});
		v_top = topView.createView();
		layout.addView(v_top);
	}

	protected void setUpBottom(ViewGroup layout) {
		// 创建和设置底部
		MyBottomView bottomView = new MyBottomView(this);
		gv_bottom = bottomView.createView();
		layout.addView(gv_bottom);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}

	public void onLoadingImage() {
		// lastNum != 0 keeps the inline spinner for later pages only; the first page shows
		// firstLoadding's dialog instead.
		if ((!isLoading) && (lastNum != 0)) {

			ImageView loading1 = (ImageView) findViewById(R.id.loadingHint);
			loading1.setVisibility(View.VISIBLE);
			isLoading = true;
			loading1.setImageResource(R.drawable.loading);
			AnimationDrawable animationDrawable = (AnimationDrawable) loading1
					.getDrawable();
			animationDrawable.start();
		}
	}

	public void closeLoading() {
		// The isLoading guard makes a close with no spinner showing do nothing.
		if (isLoading) {
			isLoading = false;
			ImageView loading = (ImageView) findViewById(R.id.loadingHint);
			loading.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loading
					.getDrawable();
			animationDrawable.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		FinalBitmap fb=FinalBitmap.create(RelicListActivity.this);
		// Each time the activity stops, the image library is told to end its tasks early and its
		// cache is closed.
		fb.exitTasksEarly(true);
		fb.closeCache();
		super.onStop();
	}

	public int getLoadingCount() {
		return loadCount;
	}

	public int getCurrentNum() {
		return num;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.closeImageLoader();
	}
}
