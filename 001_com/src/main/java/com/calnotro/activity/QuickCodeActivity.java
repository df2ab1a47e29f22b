/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause, and the preview starts once both camera and surface exist, whichever comes second. Each
 * frame is decoded on a background thread unless a decode is already running, and the result
 * returns to the main-thread handler. A failed decode re-arms scanning. A successful one beeps and
 * opens the relic detail when the code has four or more digits; otherwise it shows a toast and
 * re-arms.
 */
package com.calnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.calnotro.util.camera.CameraInstance;
import com.daldenix.calnotro.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描：预览帧交给 zxing 解码，扫到文物编码后响一声并打开文物详情
 */
public class QuickCodeActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;

	private SurfaceHolder holder;

	/**
	 * Set by the surface callbacks; onResume starts the scan only when it is true, because
	 * setPreviewDisplay needs a created surface.
	 */
	private boolean hasSurface = false;

	// 正在解码或已扫到时不再接收新的预览帧
	private boolean decoding = false;

	private MediaPlayer beep;

	/**
	 * Created on the main thread, so messages from the decoding thread are handled there.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				// decoding stays true here, so no further frames are decoded unless openRelic
				// rejects the code or the activity resumes.
				openRelic((String) msg.obj);
				break;
			case R.id.decode_failed:
				decoding = false;
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quickcode);
		holder = ((SurfaceView) findViewById(R.id.surface)).getHolder();
		holder.addCallback(this);
		beep = MediaPlayer.create(this, R.raw.beep);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms scanning after returning from the detail screen, where decoding was left true.
		decoding = false;
		camera = CameraInstance.getCameraInstance();
		if (camera == null) {
			Toast.makeText(this, getString(R.string.camera_warning), Toast.LENGTH_LONG).show();
			finish();
		} else if (hasSurface) {
			startScan();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 释放摄像头，水印相机页才能打开它
		if (camera != null) {
			CameraInstance.release();
			// Nulling the field keeps surfaceCreated from starting a scan on the released camera.
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (beep != null) {
			beep.release();
		}
	}

	private void startScan() {
		try {
			// Rotates only the on-screen preview; the frame bytes passed to onPreviewFrame keep
			// the sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// Covers a surface that appears after onResume has already opened the camera.
		if (camera != null) {
			startScan();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 每次只解一帧，解码在后台线程，结果发回主线程
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames that arrive while a decode runs are dropped, so only one decoding thread exists
		// at a time.
		if (decoding || data == null) {
			return;
		}
		decoding = true;
		// Read here so the worker thread needs only the byte array and the two sizes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		new Thread() {

			@Override
			public void run() {
				// The luminance source covers the full frame, with no crop and no horizontal flip.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
						height, 0, 0, width, height, false);
				try {
					String text = new QRCodeReader().decode(
							new BinaryBitmap(new HybridBinarizer(source))).getText();
					handler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
				} catch (ReaderException e) {
					handler.sendEmptyMessage(R.id.decode_failed);
				}
			}
		}.start();
	}

	/**
	 * 和按编号搜索一样：至少4位的数字编码打开文物详情
	 */
	private void openRelic(String code) {
		if (beep != null) {
			beep.start();
		}
		String result = code.trim();
		// "0123" opens the detail, while "123" or "A1234" shows the toast.
		if (result.length() >= 4 && result.matches("[0-9]+")) {
			Intent intent = new Intent(this, WdetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("relic_code", result);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "不是文物的二维码", 1000).show();
			// Rejecting a code re-arms scanning for the next frame.
			decoding = false;
		}
	}
}
