/*
 * Lets a logged-in user publish a travel note made of a title, body text and pictures. onCreate
 * adds the header, the picture grid and the bottom bar around the injected layout, then adds
 * watchers that hide each field's hint image once text is typed. The grid and the upload both read
 * the static picture lists in Bimp, which the picker and viewer screens opened from the grid share
 * with this screen. onRestart refreshes the grid on return. fb_btn checks both fields and the
 * login, then posts the text together with every file path in Bimp.drr, and on success clears the
 * form and calls FileUtils.deleteDir.
 */
package com.calnotro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.calnotro.adapter.AddImgAdapter;
import com.calnotro.pic.Bimp;
import com.calnotro.pic.FileUtils;
import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FbTravelActivity extends FinalActivity {
	@ViewInject(id = R.id.fbtravel_title_ed)
	EditText title_edit;
	@ViewInject(id = R.id.fbtravel_title_img)
	ImageView title_img;
	@ViewInject(id = R.id.fbtravel_con_ed)
	EditText con_edit;
	@ViewInject(id = R.id.fbtravel_con_img)
	ImageView con_img;
	@ViewInject(id = R.id.fbtravel_gridview)
	GridView gridview;
	/**
	 * afinal finds the click handler by the name given here, so renaming the fb_btn method without
	 * changing this string leaves the button with no action.
	 */
	@ViewInject(click = "fb_btn", id = R.id.fbtravel_fb_btn)
	Button fb_btn;
	private AddImgAdapter adapter;
	private Dialog loadingDialog;
	private View v_top;
	private View bottomGridView;
	@ViewInject(id = R.id.fbtravel_relayout)
	RelativeLayout fbtravel_relayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FinalActivity fills the @ViewInject fields when the layout is set, so the helper calls
		// below need this line to come first; before it, fbtravel_relayout and the other injected
		// views are still null.
		setContentView(R.layout.fbtravel);
		top_init(fbtravel_relayout);
		addImg_init();
		bottom_init(fbtravel_relayout);
		init();
	}

	/**
	 * 初始化头部view
	 * 
	 * @param layout
	 */
	public void top_init(ViewGroup layout) {
		MyTopView layer = new MyTopView(this);
		layer.setTitle("发布游记");
		v_top = layer.createView();
		layout.addView(v_top);
	}

	/**
	 * 初始化底部view
	 * 
	 * @param layout
	 */
	private void bottom_init(RelativeLayout layout) {
		MyBottomView layer = new MyBottomView(this);
		bottomGridView = layer.createView();
		layout.addView(bottomGridView);
		LayoutParams p = new LayoutParams(
				LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Pins the bottom bar to the bottom of the RelativeLayout, full width, with its height
		// taken from the bottom_line_height dimension.
		bottomGridView.setLayoutParams(p);
	}

	public void init() {
		title_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The hint image shows only while the field is empty: typing one character hides
				// it, and deleting back to zero characters shows it again.
				if (s.toString().length() != 0) {
					title_img.setVisibility(View.GONE);
				} else {
					title_img.setVisibility(View.VISIBLE);
				}
			}
		});
		con_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() != 0) {
					con_img.setVisibility(View.GONE);
				} else {
					con_img.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void addImg_init() {
		adapter = new AddImgAdapter(this);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Loads the current picture state into the adapter before it is attached, so the first
		// layout already shows any pictures chosen earlier.
		adapter.update();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell whose index equals the bitmap count opens the picker, and any lower
				// index opens the viewer for that picture. With 3 bitmaps, positions 0 to 2 open
				// PhotoActivity and position 3 opens TestPicActivity.
				if (position == Bimp.bmp.size()) {
					Intent intent = new Intent(FbTravelActivity.this,
							TestPicActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(FbTravelActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	public void fb_btn(View v) throws FileNotFoundException {
		// Only a completely empty field fails this check; a title made only of spaces passes.
		if (title_edit.getText().toString().equals("")) {
			title_edit.setError("请输入标题");
		} else if (con_edit.getText().toString().equals("")) {
			con_edit.setError("请输入内容");
		} else if (Utils.isUersId(FbTravelActivity.this)) {
			// The loading dialog is created only when the network is available, so loadingDialog
			// can still be null, or left over from an earlier send, when the callbacks run.
			if (DeviceInfo.NetAvailable(FbTravelActivity.this)) {
				loadingDialog = CustomerView.createLoadingDialog(
						FbTravelActivity.this, "发送中..请稍等...");
				loadingDialog.show();
			} else {
				CustomDialog tipdialog = CustomerView.createCustomDialog(this,
						"~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
				tipdialog.show();
			}
			AjaxParams params = new AjaxParams();
			// Each path becomes its own form field named by its index: two paths give "pictures0"
			// and "pictures1", each holding a File for that path.
			for (int i = 0; i < Bimp.drr.size(); i++) {
				String Str = Bimp.drr.get(i).substring(
						Bimp.drr.get(i).lastIndexOf("/") + 1,
						Bimp.drr.get(i).lastIndexOf("."));
				System.out.println("Bimp.drr.get(i)=" + Bimp.drr.get(i));
				File file = new File(Bimp.drr.get(i));
				System.out.println("file=" + file);
				params.put("pictures" + i, file);
			}
			System.out.println("shang=" + Bimp.drr);
			params.put("mId", "1");
			// The user id comes from MyPreference, read at the moment of sending.
			params.put("uId",
					MyPreference.getInstance(FbTravelActivity.this).getUserID());
			params.put("title", title_edit.getText().toString());
			params.put("content", con_edit.getText().toString());
			params.put("platform", "calnotro_android");
			params.put("device", "android");
			FinalHttp fh = new FinalHttp();
			fh.post(
					"http://app-server.example:8082/api/travelogue/insertTravelogue?",
					params, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// The null check covers the case where no loading dialog was ever
							// created because the network check failed.
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							Toast.makeText(FbTravelActivity.this, "发送失败", Toast.LENGTH_LONG)
									.show();
							System.out.println("errorNo=" + errorNo + strMsg);
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								System.out.println("t===" + t);
								@SuppressWarnings("unused")
								JSONObject obj = new JSONObject(t);
								// Failure is decided by whether the reply text contains
								// "errorCode" anywhere, not by a parsed field.
								if (t.contains("errorCode")) {
									loadingDialog.dismiss();
									Toast.makeText(FbTravelActivity.this, "发送失败", Toast.LENGTH_LONG)
											.show();
								} else {
									Toast.makeText(FbTravelActivity.this,
											"发送成功！", Toast.LENGTH_LONG).show();
									loadingDialog.dismiss();
									con_edit.setText("");
									title_edit.setText("");
									// The grid is notified right after the directory is removed so
									// that it redraws without the uploaded pictures.
									FileUtils.deleteDir();
									adapter.notifyDataSetChanged();
									// Reports RESULT_OK to a caller that started this screen for a
									// result; the activity itself stays open with an empty form.
									FbTravelActivity.this.setResult(Activity.RESULT_OK);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					});
		} else {
			Toast.makeText(FbTravelActivity.this, "您还没有登录，请登录后在发布！", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(FbTravelActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the adapter each time the user comes back, so the grid shows pictures added or
		// removed while the picker or viewer screen was in front.
		adapter.update();
		super.onRestart();
	}

	/**
	 * 加载框
	 */
	private void loading() {
		// Same network check as in fb_btn, but with a generic loading message: a loading dialog
		// when online, otherwise a network error tip.
		if (DeviceInfo.NetAvailable(FbTravelActivity.this)) {
			loadingDialog = CustomerView.createLoadingDialog(
					FbTravelActivity.this, "加载中..");
			loadingDialog.show();
		} else {
			CustomDialog tipdialog = CustomerView.createCustomDialog(this,
					"~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}
	}
}
