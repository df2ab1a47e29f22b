/*
 * Runs a watermark camera screen. onResume opens the camera and attaches a preview. The capture
 * button autofocuses and takes a picture through CameraManager's callbacks. openSelection starts
 * CaptureSelection to choose save or share; on its result, onActivityResult decodes the JPEG bytes
 * held by CameraManager, rotates them, draws the selected watermark, keeps a thumbnail and writes
 * the file, registering it with MediaStore. The static CameraManager.state gates capture, while
 * isTurn and isTurn2 decide whether onPause releases the camera and whether onResume rebuilds it
 * or only restarts the preview.
 */
package com.calnotro.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.calnotro.adapter.MySpinnerAdapter;
import com.calnotro.util.camera.CameraInstance;
import com.calnotro.util.camera.CameraManager;
import com.calnotro.util.camera.CameraPreview;
import com.calnotro.util.camera.ImageModel;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.common.Share;
import com.daldenix.util.device.DeviceInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 照相机页面
 * 
 */
public class CaptureActivity extends FinalActivity {

	/**
	 * Lists the watermark choices from imageData; its selected position is the index used into
	 * imageData by getCurrentBitmap, getCurrentData and getGalleryPoint.
	 */
	@ViewInject(id = R.id.camera_gallery, click = "")
	Gallery gallery;

	@ViewInject(id = R.id.capture_total)
	RelativeLayout layout_total;

	// 选择相册图片的 request code
	private final int CAMERA = 1;

	// 照相的 处理 code
	private final int DEAL = 2;

	View v_top;

	@ViewInject(click = "onClick", id = R.id.camera_capture)
	ImageView imageCapture;

	@ViewInject(id = R.id.camera_scalImage)
	ImageView imageScale;

	private Camera camera;

	private CameraManager cameraManager;

	private CameraPreview mPreview;

	/**
	 * saveImage inserts each written file's row here so that gallery apps list it.
	 */
	public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/**
	 * Filled from the default display by initWindow on every onCreate.
	 */
	public static int winWidth;

	public static int winHeight;

	public static final int MEDIA_TYPE_IMAGE = 1;

	// 照像
	private Bitmap captureImage;

	// 最后保存的图片文件
	private File lastPath = null;

	// 缩略图
	public Bitmap lastBitmap;

	// 判断是否需要重启
	private boolean isTurn = true;

	/**
	 * openSelection clears isTurn, and the share path clears both flags. While either is false,
	 * onPause keeps the camera and preview, and onResume restores the flags instead of calling
	 * initCamera.
	 */
	private boolean isTurn2 = true;

	/**
	 * The rotated full-size photo with the watermark drawn on it; set during initData, then saved
	 * and recycled by doSaveOperation.
	 */
	private Bitmap newBitmap;

	private MySpinnerAdapter adapter;

	// 水印图片
	private ImageModel[] imageData = new ImageModel[] { new ImageModel(
			R.drawable.watermark5, 0, 0, false, 0.2f) };

	/**
	 * The camera is not opened here; onResume does it, because both isTurn flags start true.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_capture);
		initWindow();
		initView();
	}

	/**
	 * 保持屏幕常亮并获取屏幕尺寸
	 */
	private void initWindow() {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		winWidth = wm.getDefaultDisplay().getWidth();
		winHeight = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 初始化相机操作和监听
	 */
	public void initCamera() {
		// Create an instance of Camera
		camera = CameraInstance.getCameraInstance();
		// When no camera can be obtained, warn and close the screen, so the rest of the activity
		// never runs with a null camera.
		if (camera == null) {
			Toast.makeText(this, getString(R.string.camera_warning), Toast.LENGTH_LONG).show();
			finish();
		} else {
			// 创建manager
			cameraManager = new CameraManager(camera, this, getContentResolver());
			// Create our Preview view and set it as the content of our activity.
			mPreview = new CameraPreview(this, camera);
			FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
			preview.addView(mPreview);
			camera.startPreview();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setUpImage();
		setUpGrid();
		setUpTop(layout_total);
	}

	/**
	 * Tapping the thumbnail opens the system image picker; the pick comes back to onActivityResult
	 * under request code CAMERA.
	 */
	private void setUpImage() {
		imageScale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, CAMERA);
			}
		});
	}

	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("水印相机");
		topView.setBackListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		v_top = topView.createView(R.drawable.icon_turn_camera,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean ret;
						// openBackCamera records which camera is in use. The flag flips only when
						// turnCamera reports success, and the Camera is refetched from
						// CameraInstance so later autoFocus and takePicture calls reach the newly
						// opened device.
						if (openBackCamera == true) {
							ret = cameraManager.turnCamera(
									CameraManager.CAMERA_FORWARD,
									mPreview.getHolder(), mPreview);
						} else {
							ret = cameraManager.turnCamera(
									CameraManager.CAMERA_BACK,
									mPreview.getHolder(), mPreview);
						}
						if (ret) {
							openBackCamera = (openBackCamera == true) ? false
									: true;
							camera = CameraInstance.getCameraInstance();
						}
					}
				});
		layout.addView(v_top);
	}

	/**
	 * True means the back camera is open, matching the camera opened by initCamera.
	 */
	private boolean openBackCamera = true;

	private void setUpGrid() {
		adapter = new MySpinnerAdapter(imageData, this, getResources());
		gallery.setAdapter(adapter);
	}

	/**
	 * 缩放图片
	 * 
	 * @param bitmap
	 * @return
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		float scaleImage = ((float) imageWidth) / imageHeight;
		float scalePre = ((float) width) / height;
		float scale;
		// Picks the scale that makes the result cover the width x height box at the original
		// aspect ratio. Example: a 3000x4000 image into 100x100 gives scalePre 1 >= scaleImage
		// 0.75, so scale = 100/3000 and the result is 100x133.
		if (scalePre >= scaleImage) {
			scale = ((float) width) / imageWidth;
		} else {
			scale = (float) (height) / imageHeight;
		}
		matrix.setScale(scale, scale);
		System.out.println("the Image scale   " + scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With both flags true, the camera is built afresh and the saved thumbnail reshown. After
		// a save (isTurn false), one resume restores isTurn and restarts the preview. After a
		// share (both false), the first resume only restores isTurn, and the next one restores
		// isTurn2 and restarts the preview.
		if (isTurn == true && isTurn2 == true) {
			initCamera();
			if (lastBitmap != null) {
				imageScale.setImageBitmap(lastBitmap);
			}
		} else {
			if (isTurn == true && isTurn2 == false) {
				isTurn2 = true;
			}
			if (isTurn == false) {
				isTurn = true;
			}
			if (isTurn2 == true && isTurn == true) {
				try {
					camera.startPreview();
				} catch (RuntimeException e) {
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing only when both flags are true keeps the camera open while CaptureSelection or
		// the share screen covers this activity.
		if (isTurn == true && isTurn2 == true) {
			if (camera != null) {
				FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
				preview.removeView(mPreview);
				CameraInstance.release();
			}
		}
	}

	/**
	 * 选择框，保存或者分享
	 */
	public void openSelection() {
		// 用完置true
		isTurn = false;
		// The user's choice comes back to onActivityResult under request code DEAL.
		Intent intent = new Intent(this, CaptureSelection.class);
		startActivityForResult(intent, DEAL);
	}

	/**
	 * 得到当前选中的水印位图
	 * 
	 * @return
	 */
	public Bitmap getCurrentBitmap() {
		// Decodes the drawable on each call, so every combineImage gets a fresh watermark bitmap.
		return BitmapFactory.decodeResource(getResources(), imageData[gallery.getSelectedItemPosition()].getPath());
	}

	/**
	 * 获取当前的选中数据
	 * 
	 * @return
	 */
	public ImageModel getCurrentData() {
		return imageData[gallery.getSelectedItemPosition()];
	}

	/**
	 * 得到当前图片位置
	 */
	public int getGalleryPoint() {
		return gallery.getSelectedItemPosition();
	}

	/**
	 * Bound to the capture button through the ViewInject click attribute.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_capture:
			System.out.println("onClick");
			// A photo can only be taken when external storage exists, because saveImage writes
			// there.
			if (!DeviceInfo.ExistSDCard()) {
				Toast.makeText(CaptureActivity.this, "您的手机没有SD card",
						1000).show();
			} else {
				// Any state but STATE_PREVIEW blocks further taps until the photo is saved, shared
				// or cancelled. Those paths set it back to STATE_PREVIEW.
				if (CameraManager.state == CameraManager.STATE_PREVIEW) {
					CameraManager.state = CameraManager.STATE_WATTING;
					// The focus result is ignored; the picture is taken on the timer either way.
					camera.autoFocus(new AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {

						}
					});
					final Timer timer = new Timer();
					// takePicture runs on the Timer's own thread 500 ms after the tap, and the
					// image bytes reach CameraManager's picture callback.
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							// one shot: the timer's thread ends after this task
							timer.cancel();
							camera.takePicture(
									cameraManager.getShutterCallback(), null,
									cameraManager.getPictureCallback());
						}
					}, 500);

				}
			}
			break;
		}
	}

	public ImageModel[] getAllPicture() {
		return imageData;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lastBitmap = null;
	}

	// ////////////////////////Deal with image////////////////

	/**
	 * 处理相册选择以及保存、分享的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles an image picked from the gallery: its path is sent to ImageBrowserActivity
		// instead of being processed here.
		if (requestCode == CAMERA && resultCode == RESULT_OK) {
			if (data != null) {
				Uri selectedImage = data.getData();
				Intent intent = new Intent(CaptureActivity.this,
						ImageBrowserActivity.class);
				// 得到具体路径
				Cursor cursor = getContentResolver().query(selectedImage,
						new String[] { Images.ImageColumns.DATA }, null, null, null);
				// The row's file path column is passed on as the image path.
				if (cursor != null && cursor.moveToFirst()) {
					String imgPath = cursor.getString(0);
					intent.putExtra("image_url", imgPath);
					startActivity(intent);
				} else {
					Toast.makeText(CaptureActivity.this, "没有找到图片",
							1000).show();
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (requestCode == DEAL) {
			// Save decodes and saves the held picture. Share does the same and then shares the
			// written file through lastPath. Cancel, back or any other code only resets state so
			// that the capture button works again.
			if (resultCode == CaptureSelection.RESULT_SAVE) {
				initData(cameraManager.getData());
				doSaveOperation();
			} else if (resultCode == CaptureSelection.RESULT_SHARE) {
				initData(cameraManager.getData());
				isTurn = false;
				doSaveOperation();
				shareImage(lastPath);
				isTurn2 = false;
			} else {
				CameraManager.state = CameraManager.STATE_PREVIEW;
			}
		}
	}

	/**
	 * 初始化
	 */
	public void initData(byte[] data) {
		// Null data leaves the previous bitmaps unchanged. When the camera's picture size is
		// taller than 1500 pixels, the photo is decoded at half size on each side; for example,
		// 3264x2448 becomes 1632x1224. It is then rotated, watermarked and reduced to a thumbnail
		// covering 100x100.
		if (data != null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			if (camera.getParameters().getPictureSize().height > 1500) {
				option.inSampleSize = 2;
			}
			captureImage = BitmapFactory.decodeByteArray(data, 0, data.length,
					option);
			captureImage = rotateImage(captureImage);
			newBitmap = combineImage(captureImage);
			lastBitmap = scaleBitmap(newBitmap, 100, 100);
		}
	}

	/**
	 * 保存图片和初始化数据
	 */
	private void doSaveOperation() {
		// A failure is reported, but state still returns to preview. The full image is recycled
		// after saving, while lastBitmap survives to be shown in imageScale and again on a later
		// full resume.
		if (newBitmap == null || saveImage(newBitmap) == false) {
			Toast.makeText(CaptureActivity.this, "保存失败",
					Toast.LENGTH_SHORT).show();
		}
		CameraManager.state = CameraManager.STATE_PREVIEW;
		if (lastBitmap != null)
			imageScale.setImageBitmap(lastBitmap);
		if (newBitmap != null)
			newBitmap.recycle();
	}

	/**
	 * 得到拼合后的图像
	 * 
	 * @param captureImage
	 * @param baos
	 * @return
	 */
	public Bitmap combineImage(Bitmap captureImage, OutputStream baos) {
		// Draws the watermark onto captureImage itself and returns that same object; this variant
		// also writes it as a quality-80 JPEG to the given stream.
		Bitmap watterImage = getCurrentBitmap();
		Matrix matrix = getMatrix(captureImage, watterImage);
		// //这时候matrix已经变换了
		Canvas canvas = new Canvas(captureImage);
		canvas.drawBitmap(watterImage, matrix, new Paint());
		captureImage.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return captureImage;
	}

	/**
	 * 获取新的图片，不保存到流
	 * 
	 * @param captureImage
	 * @return
	 */
	public Bitmap combineImage(Bitmap captureImage) {
		// Same drawing as the stream variant, without any compression or output.
		Bitmap watterImage = getCurrentBitmap();
		Matrix matrix = getMatrix(captureImage, watterImage);
		// //这时候matrix已经变换了
		Canvas canvas = new Canvas(captureImage);
		canvas.drawBitmap(watterImage, matrix, new Paint());
		return captureImage;
	}

	/**
	 * 计算水印在图片上的位置和缩放
	 * 
	 * @param watterImage
	 * @return
	 */
	private Matrix getMatrix(Bitmap captureImage, Bitmap watterImage) {
		// scale makes the watermark getScale() of the photo's width. For example, with a 1224x1632
		// photo, getScale() 0.2 and a 200x100 watermark, scale = 1.224. With paddingBottom 0, y =
		// 1632 - 100*1.224 = 1509.6, so the watermark sits on the bottom edge. A left-side
		// watermark gets x = padding*scale; a right-side one gets x = 1224 - padding*scale -
		// 244.8.
		Matrix matrix = new Matrix();
		int imageWidth = captureImage.getWidth();
		int imageHeight = captureImage.getHeight();
		float scale = captureImage.getWidth() * getCurrentData().getScale()
				/ watterImage.getWidth();
		float paddingBottom = getCurrentData().getPaddingBottom()
				+ watterImage.getHeight();
		float paddingLeft = getCurrentData().getPadding();
		Log.i("start", "bottom:" + paddingBottom + "  left:" + paddingLeft);
		paddingBottom = imageHeight - paddingBottom * scale;
		if (getCurrentData().isInRight()) {
			paddingLeft = imageWidth - paddingLeft * scale - getCurrentData().getScale() * imageWidth;
		} else {
			paddingLeft *= scale;
		}
		// With pre-concatenation, watermark points are scaled first and then shifted, so the
		// offsets are in photo pixels.
		matrix.preTranslate(paddingLeft, paddingBottom);
		matrix.preScale(scale, scale);
		return matrix;
	}

	/**
	 * 保存图片保存到本地
	 * 
	 * @param captureImage
	 * @return
	 */
	public boolean saveImage(Bitmap captureImage) {
		// Builds a file named from the second-resolution time, records it in lastPath, writes a
		// quality-80 JPEG and returns false if the directory or the write fails. On success it
		// inserts a MediaStore row whose DATA column is the file path.
		File pictureFile = null;
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory().toString()
						+ File.separator + "calnotro");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("CameraUse", "failed to create directory");
				return false;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		pictureFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		// Set before the write, so shareImage checks that the file exists before using it.
		lastPath = pictureFile;
		long dateTaken = System.currentTimeMillis();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pictureFile);
			captureImage.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 通知相册后台扫描更新
		ContentValues values = new ContentValues(5);
		values.put(Images.Media.TITLE, timeStamp);
		values.put(Images.ImageColumns.DISPLAY_NAME, timeStamp);
		values.put(Images.ImageColumns.DATE_TAKEN, dateTaken);
		values.put(Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(Images.ImageColumns.DATA, pictureFile.toString());
		getContentResolver().insert(IMAGE_URI, values);
		return true;
	}

	/**
	 * 图片旋转90度,不灵活，先不用（deprecated）
	 * 
	 * @param data
	 * @return
	 */
	private byte[] rotateImage(byte[] data) {
		long time1 = System.currentTimeMillis();
		Size size = camera.getParameters().getPictureSize();
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, op);
		int width = size.width;
		int height = size.height;
		System.out.println("size   " + width + "  " + height + "   "
				+ data.length + "   " + winWidth * winHeight);
		byte[] temp = new byte[data.length];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				temp[i * height + height - j - 1] = data[j * width + i];
			}
		}
		System.out.println("use time " + (System.currentTimeMillis() - time1));
		return null;
	}

	/**
	 * 图片旋转90度
	 * 
	 * @param tempBitmap
	 * @return
	 */
	private Bitmap rotateImage(Bitmap tempBitmap) {
		// A positive angle turns the image clockwise in Android's y-down coordinates, so 1632x1224
		// becomes 1224x1632. The input is recycled and must not be used afterwards, and the result
		// is also stored in newBitmap.
		Matrix m = new Matrix();
		m.setRotate(90); // 旋转90度
		newBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(),
				tempBitmap.getHeight(), m, true);// 从新生成图片
		tempBitmap.recycle();
		return newBitmap;
	}

	/**
	 * 缩放图片
	 * 
	 * @param bitmap
	 * @return
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.setScale(0.2f, 0.2f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 分享图片
	 * 
	 * @param url
	 */
	private void shareImage(File url) {
		// Only an existing file is shared. ShareSDK is initialized first, and then the file path
		// is handed to Share.showShare.
		if (url != null && url.exists()) {
			// 初始化分享cell
			ShareSDK.initSDK(this);
			String apkurl = "http://files.example/File/resources/app_dl/calnotro.html";
			Share.showShare(false, null, url.toString(), "示例展馆", apkurl, this);
		} else {
			Toast.makeText(CaptureActivity.this, "没有找到图片",
					1000).show();
		}
	}
}
