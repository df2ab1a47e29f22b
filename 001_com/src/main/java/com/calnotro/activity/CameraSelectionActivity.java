/*
 * Offers four camera modes from tappable areas above a tab host. Extraction of the AR scene's
 * assets starts in the background when the activity is created, and the config path it sets is
 * what later lets the location-based AR view open. The first area opens the image-target camera,
 * the second checks for GPS before opening the AR view, and the last two switch between two
 * embedded tab activities.
 */
package com.calnotro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.metaio.Example.ARELViewActivity;
import com.metaio.sdk.MetaioDebug;
import com.metaio.tools.io.AssetsManager;
import com.calnotro.view.CustomerView;
import com.qualcomm.QCARSamples.ImageTargets.ImageTargets;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import java.io.IOException;

public class CameraSelectionActivity extends TabActivity {

	/**
	 * Null entries get no tab, so only QuickCodeActivity and CaptureActivity are added, at tab
	 * indexes 0 and 1; the selection3 and selection4 handlers depend on that order.
	 */
	private final Class[] TAB_ACTIVITY = new Class[] {
			null,null,
			QuickCodeActivity.class,
			CaptureActivity.class
	};
	
	/**
	 * Written on the extraction task's background thread and read on the UI thread in assetsAr,
	 * hence volatile; it stays null until extraction succeeds.
	 */
	private volatile String arelConfigFilePath;
	private int selected = R.id.camera_selection1;

	RelativeLayout selection1;
	RelativeLayout selection2;
	RelativeLayout selection3;
	RelativeLayout selection4;

	TabHost tabHost;

	private Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_camera_tab);
		
		//AR资源的处理
		AssetsExtracter mTask = new AssetsExtracter();
		// The argument is not read by doInBackground.
		mTask.execute(0);
		
		initView();
		MetaioDebug.enableLogging(true);

	}

	private void initView() {
		initButton();
		initTab();
	}

	private void initTab() {
		tabHost = getTabHost();

		for (int i = 0; i < TAB_ACTIVITY.length; i++) {
			if(TAB_ACTIVITY[i] != null){
				// The class name serves as both the tab tag and its indicator text.
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(TAB_ACTIVITY[i].getName());
				tabSpec.setContent(
						new Intent(this, TAB_ACTIVITY[i])).setIndicator(
								TAB_ACTIVITY[i].getName());
				tabHost.addTab(tabSpec);
			}
		}
	}

	private void initButton() {
		selection1 = (RelativeLayout) this
				.findViewById(R.id.camera_selection1);
		selection2 = (RelativeLayout) this
				.findViewById(R.id.camera_selection2);
		selection3 = (RelativeLayout) this
				.findViewById(R.id.camera_selection3);
		selection4 = (RelativeLayout) this
				.findViewById(R.id.camera_selection4);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.camera_selection1:
					starImageTargets();
					
					break;
				case R.id.camera_selection2:
					System.out.println("camera_selection2!!!");
					// Without GPS a dialog offers to open the location settings instead of
					// starting AR.
					if (!DeviceInfo.ExistGPS(CameraSelectionActivity.this)) {
						final AlertDialog dlg = new AlertDialog.Builder(
								CameraSelectionActivity.this).create();
						// The dialog is shown before its window content is set, because the alert
						// installs its own layout when first shown and would replace a layout set
						// earlier.
						dlg.show();
						Window window = dlg.getWindow();
						window.setContentView(R.layout.dialog_normal_layout);
						WindowManager.LayoutParams wl = window
								.getAttributes();
						
						// Zero offsets with CENTER gravity place the dialog in the middle of the
						// screen.
						wl.x = 0;
						wl.y = 0;
						wl.gravity = Gravity.CENTER;
						window.setAttributes(wl);
						TextView message = (TextView) (window
								.findViewById(R.id.message));
						TextView title = (TextView) (window
								.findViewById(R.id.title));
						Button ok = (Button) (window
								.findViewById(R.id.positiveButton));
						Button cencal = (Button) (window
								.findViewById(R.id.negativeButton));
						title.setText("提示：");
						message.setText("亲，您的GPS还没打开哦，只有打开GPS才能使用AR导航功能哟！");
						ok.setText("是");
						cencal.setText("取消");
						ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dlg.dismiss();
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							}
						});
						cencal.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});
						
					}else{
						assetsAr();
					}
					
					break;
				case R.id.camera_selection3:
					// Tab 0 is QuickCodeActivity, since the two null entries of TAB_ACTIVITY were
					// skipped when tabs were added.
					tabHost.setCurrentTab(0);
					break;
				case R.id.camera_selection4:
					// Tab 1 is CaptureActivity.
					tabHost.setCurrentTab(1);
					break;
				}
			}


		};

		selection1.setOnClickListener(listener);
		selection2.setOnClickListener(listener);
		selection3.setOnClickListener(listener);
		selection4.setOnClickListener(listener);

	}
	/**
	 *	开始AR导航
	 */
	private void assetsAr(){
		// Until the assets are extracted there is no scene to open.
		if (arelConfigFilePath == null) {
			// If extraction failed, the path is never set, so every tap ends at this toast.
			Toast.makeText(this, "亲，正在进入导航中，请稍等片刻！",
					Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(CameraSelectionActivity.this, ARELViewActivity.class);
		
		// The scene path travels under a key made of the package name plus ".AREL_SCENE".
		intent.putExtra(getPackageName() + ".AREL_SCENE", arelConfigFilePath);
		startActivity(intent);
	}
	/**
	 *	从相机界面跳转到ImageTargets界面
	 */
	private void starImageTargets(){
		Toast.makeText(this, "欢迎大家使用AR增强现实！",
				Toast.LENGTH_LONG).show();
		Intent intent = new Intent(CameraSelectionActivity.this,ImageTargets.class);
		startActivity(intent);
	}
	private void loading() {

		// With flag set to true here, each call starts another extraction and shows a loading
		// dialog.
		boolean flag = true;
		if (flag) {
			// 开始解压assets文件
			AssetsExtracter mTask = new AssetsExtracter();
			mTask.execute(100);
			loadingDialog = CustomerView.createLoadingDialog(
					CameraSelectionActivity.this, "加载中..");
			loadingDialog.show();
		} else {
			Toast.makeText(this, "亲，正在进入导航中，请稍等片刻！",
					Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Extracts the assets needed by the AR scene to the app's files directory
	 * and sets the AREL config path.
	 */
	private class AssetsExtracter extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			try {
				AssetsManager.extractAllAssets(
						getApplicationContext(), true);
				System.out.println("ar!!!!!!!");
				// Extract all assets and overwrite existing files
				AssetsManager.extractAllAssets(
						getApplicationContext(), true);

				// A fixed absolute path under the app's data directory, set only after extraction
				// finished without an IOException.
				arelConfigFilePath = "/data/data/com.daldenix.calnotro/files/TutorialLocationBasedAR/arelConfig.xml";
				MetaioDebug.log("arelConfig to be passed to intent: "
						+ arelConfigFilePath);
			} catch (IOException e) {
				MetaioDebug.printStackTrace(Log.ERROR, e);
				// On failure the path is not set here, and onPostExecute says so.
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Only failure is reported; on success there is no message, and the path is used on
			// the next tap of the second area.
			if (!result) {
				Toast.makeText(CameraSelectionActivity.this, "AR资源加载失败",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
