/*
 * Wraps an opened Camera for the capture screen. The constructor sizes the preview area, applies
 * parameters through CameraConfigurationManager and finds the front and back camera indices. After
 * a shot, the picture callback keeps non-empty bytes until getData takes them and sets the static
 * state to finish. saveImage writes bytes to a timestamped file and registers it with MediaStore.
 * turnCamera swaps devices through CameraInstance, so the shared instance and this object's camera
 * field stay the same.
 */
package com.calnotro.util.camera;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;

import com.calnotro.activity.CaptureActivity;
import com.daldenix.calnotro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraManager {
	// 摄像头
	private Camera camera;
	// 前后摄像头角标
	private int backIndex = -1;
	/**
	 * -1 means no camera with that facing was found.
	 */
	private int forwardIndex = -1;
	// 预览控件的宽高
	private int previewWidth;
	private int previewHeight;
	// 接收拍照回调后的照片數據
	private byte[] data;
	// 摄像头的参数控制
	private CameraConfigurationManager configure;
	// 预览容器 contentResolver
	private CameraPreview mPreview;
	private ContentResolver contentResolver;

	private CaptureActivity activity;

	// 摄像头的包裹结构
	public CameraManager(Camera camera, CaptureActivity ac,
			ContentResolver contentResolver) {
		// state is static, so building a new manager resets the capture state for every user of
		// the class.
		state = STATE_PREVIEW;
		this.camera = camera;
		int panelHeight = ac.getResources().getDimensionPixelSize(
				R.dimen.camera_panelHeight);
		int topHeight = ac.getResources().getDimensionPixelSize(
				R.dimen.top_height);
		previewWidth = CaptureActivity.winWidth;
		// The preview gets the window height minus the bottom panel and the top bar; for example
		// 1920 - 300 - 120 gives 1500.
		previewHeight = CaptureActivity.winHeight - panelHeight - topHeight;
		this.contentResolver = contentResolver;
		activity = ac;
		configure = new CameraConfigurationManager(ac);
		// Parameters are applied to the camera passed in before indices are scanned; initCamera
		// only needs the preview size set just above.
		initCamera();
		getCameraData();
	}

	private void initCamera() {
		initParamers();
	}

	// 获取前后摄像头角标
	@SuppressLint("NewApi")
	private void getCameraData() {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		// If several cameras share a facing, the one with the highest index wins.
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				forwardIndex = i;
			}
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				backIndex = i;
			}
		}
		// With no front camera both indices become equal, and turnCamera then refuses to switch.
		if (forwardIndex == -1)
			forwardIndex = backIndex;
	}

	// 设置摄像头参数
	private void initParamers() {
		configure.initFromCameraParameters(this.camera, previewWidth,
				previewHeight);
		configure.setCaptureParameters(this.camera);
	}

	// 获取摄像头回调接口，用以接收拍下的图片的byte数组
	private Camera.ShutterCallback mShutter;
	private Camera.PictureCallback mPicture;

	// 获取拍照的回调 ，接收办法请看Picturecallback
	public Camera.PictureCallback getPictureCallback() {
		// The callback is created once and reused, so every capture writes into the same manager.
		if (mPicture == null) {
			mPicture = new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					if (data != null && data.length != 0) {
						CameraManager.this.data = data;
						state = STATE_FINISH;
						// The bytes are stored and the state set to finish before openSelection,
						// so the selection screen can read them through getData.
						activity.openSelection();
					} else {
						Log.i("CameraManager", "no data in return");
						state = STATE_PREVIEW;
						// When no bytes arrive, preview restarts so the user can shoot again.
						camera.startPreview();
					}
				}
			};
		}
		return mPicture;
	}

	// 给预览界面调用，用以获取拍下的照片的byte数组
	public byte[] getData() {
		// Hands the bytes over once: a second call returns null until the next picture arrives.
		byte[] temp = data;
		data = null;
		return temp;
	}

	private Matrix getMatrix(Bitmap newBitmap, Bitmap extendedBitmap) {
		Matrix matrix = new Matrix();

		// Get the width and height of the new bitmap:
		int imageWidth = newBitmap.getWidth();
		int imageHeight = newBitmap.getHeight();

		// Calculate the scale factor:
		float scale;

		float scaleWidth = (float) imageWidth / (float) previewWidth;
		float scaleHeight = (float) imageHeight / (float) previewHeight;

		if (scaleWidth > scaleHeight) {
			scale = scaleHeight;
		} else {
			scale = scaleWidth;
		}
		float bottom = activity.getCurrentData().getPaddingBottom()
				+ extendedBitmap.getHeight();
		float left = activity.getCurrentData().getPadding();
		Log.i("start", "bottom:" + bottom + "  left:" + left);
		bottom = imageHeight - bottom * scaleHeight;
		left = left * scaleWidth;
		Log.i("image", "width:" + imageWidth + " height:" + imageHeight);
		Log.i("window", "width:" + previewWidth + " height:" + previewHeight);
		Log.i("Padding", "bottom:" + bottom + "  left:" + left);
		Log.i("scale", scale + " ");
		matrix.preTranslate(left, bottom);
		matrix.preScale(scale, scale);
		return matrix;
	}

	public Camera.ShutterCallback getShutterCallback() {
		if (mShutter == null) {
			mShutter = new Camera.ShutterCallback() {

				@Override
				public void onShutter() {

				}
			};
		}
		return mShutter;
	}

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	// 保存图片
	public boolean saveImage(byte[] data) {
		// Returns false if the folder cannot be created or the file cannot be written; nothing is
		// inserted into MediaStore then.
		boolean sucess = false;
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory().toString()
				+ File.separator
				+ "WpNine");
		// 檢測path是否存在
		if (!mediaStorageDir.exists()) {
			// 創建文件夾
			if (!mediaStorageDir.mkdirs()) {
				Log.d("CameraUse", "failed to create directory");
				return sucess;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File pictureFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		long dateTaken = System.currentTimeMillis();
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			fos.write(data);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return sucess;
		} catch (IOException e) {
			e.printStackTrace();
			return sucess;
		}
		// These columns let the gallery list the file written above, with the timestamp as title
		// and display name.
		ContentValues values = new ContentValues(5);
		values.put(MediaStore.Images.ImageColumns.TITLE, timeStamp);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, timeStamp);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.DATA, pictureFile.toString());
		contentResolver.insert(IMAGE_URI, values);
		sucess = true;
		return sucess;
	}

	public static final byte STATE_PREVIEW = 0;
	public static final byte STATE_WATTING = 1;
	public static final byte STATE_FINISH = 2;
	/**
	 * Shared by all instances and readable from outside; it moves between preview and finish in
	 * the picture callback.
	 */
	public static byte state = STATE_PREVIEW;
	public static final byte CAMERA_FORWARD = 1;
	public static final byte CAMERA_BACK = 2;

	// 切换摄像头
	@SuppressLint("NewApi")
	public boolean turnCamera(byte turnTo, SurfaceHolder holder,
			SurfaceHolder.Callback mSurfaceHolderCallback) {
		boolean isSuccess = false;
		// Switching needs a live camera, a surface and two different indices.
		if (camera == null || holder == null || backIndex == forwardIndex)
			return isSuccess;
		int cameraIndex = -1;
		// Any other turnTo value leaves the index at -1, and the method returns false.
		switch (turnTo) {
		case CAMERA_FORWARD:
			cameraIndex = forwardIndex;
			break;
		case CAMERA_BACK:
			cameraIndex = backIndex;
			break;
		}
		if (cameraIndex == -1)
			return isSuccess;
		// The shared instance is released first, because a device has to be freed before another
		// one can be opened.
		CameraInstance.release();
		camera = Camera.open(cameraIndex);
		// If attaching the surface throws, the error is only printed and the switch still goes on
		// to start preview.
		try {
			camera.setPreviewDisplay(holder);
			holder.addCallback(mSurfaceHolderCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Storing the new device in CameraInstance lets a later release free this camera, not the
		// old one.
		CameraInstance.setCamera(camera);
		// Parameters are set again for the new device before its preview starts.
		initCamera();
		camera.startPreview();
		isSuccess = true;
		return isSuccess;
	}
}
