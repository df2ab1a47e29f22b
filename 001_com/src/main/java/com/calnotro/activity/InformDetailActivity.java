/*
 * Shows the detail page for one item. Its title, body text and main picture come from intent
 * extras and sit between a top bar titled "活动详情" and a bottom bar. onCreate adds both bars to the
 * RelativeLayout and then fills the injected views in init. loading() picks between a loading
 * dialog and a network-error dialog, depending on connectivity.
 */
package com.calnotro.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InformDetailActivity extends FinalActivity {
	@ViewInject(id=R.id.inform_detail_image)
	ImageView image;
	@ViewInject(id=R.id.inform_detail_title)
	TextView det_title;
	@ViewInject(id=R.id.inform_detail_content)
	TextView content;
	@ViewInject(id=R.id.inform_detail_total)
	RelativeLayout total;
	String title,detail,mainPicture;
	View v_top;
	GridView gv_bottom;
	private Dialog loadingDialog;
	private CustomDialog tipdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.inform_detail);
		// The bottom bar is added before the top bar, so the top bar comes later in child order
		// and is drawn over it where they overlap.
		setUpBottom(total);
		setUpTop(total);
		init();
	} 
	private void init() {
		// The extras bundle is dereferenced directly, so this activity must be started with
		// "title", "mainPicture" and "detail" extras.
		Bundle bundle=getIntent().getExtras();
		title=bundle.getString("title");
		mainPicture=bundle.getString("mainPicture");
		detail=bundle.getString("detail");
		det_title.setText(title);
		content.setText(detail);
		Utils.displayInGallery(this, image, mainPicture);
	}
	/**
	 * When NetAvailable reports a connection, a loading dialog with text is shown. Otherwise a
	 * custom dialog with a title, a message and a single confirm button is shown instead.
	 */
	private void loading() {
		if (DeviceInfo.NetAvailable(InformDetailActivity.this)) {
			loadingDialog = CustomerView.createLoadingDialog(
					InformDetailActivity.this, "加载中..");
			loadingDialog.show();
		} else {
			tipdialog = CustomerView.createCustomDialog(
					InformDetailActivity.this, "~网络异常~", "亲，网络加载失败，请稍后再试！",
					"确认");
			tipdialog.show();
		}		
	}
	/**
	 * 设置顶部面
	 * 
	 * @param layout
	 */

	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("活动详情");
		v_top = topView.createView();
		layout.addView(v_top);
	}

	/**
	 * 设置底部视图
	 * 
	 * @param layout
	 */
	private void setUpBottom(ViewGroup layout) {
		MyBottomView bottomView = new MyBottomView(this);
		View gv_bottom = bottomView.createView();
		layout.addView(gv_bottom);
		// The bar's height comes from bottom_line_height, it spans the full width, and it is
		// aligned to the bottom of the parent RelativeLayout.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		gv_bottom.setLayoutParams(params);
	}
}
