/*
 * Adds a decorative overlay to a captured photo and saves the result. The caller leaves JPEG bytes
 * in the static data field. initData decodes them into a mutable RGB_565 bitmap rotated 90
 * degrees, and initView shows it with a gallery of overlay choices. On save, getMatrix positions
 * the selected overlay relative to the photo. combineImage draws it onto the photo and writes JPEG
 * to a file in a WpNine folder, which is then registered in MediaStore. Every button closes the
 * screen afterwards.
 */
package com.calnotro.activity;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.calnotro.adapter.MySpinnerAdapter;
import com.calnotro.util.camera.ImageModel;
import com.daldenix.calnotro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 分享拍照
 * @包名 : com.calnotro.activity
 * @文件 名称: WatchPictureActivity.java
 */
public class WatchPictureActivity extends FinalActivity {

	@ViewInject(id = R.id.watch_image)
	ImageView background;
	@ViewInject(click = "onClick", id = R.id.watch_save)
	ImageView save;
	@ViewInject(click = "onClick", id = R.id.watch_finish)
	ImageView finish;
	@ViewInject(id = R.id.watch_gallery)
	Gallery gallery;
	@ViewInject(click = "onClick", id = R.id.watch_reset)
	ImageView reset;
	@ViewInject(id = R.id.progressbar)
	ProgressBar progress;
	@ViewInject(click = "onClick", id = R.id.shadow)
	ImageView shadow;

	// 背景图
	private Bitmap captureImage;
	// 合成图
	private Bitmap newBitmap;

	// 窗口宽高
	private int winHeight;
	private int winWidth;

	/**
	 * The external images collection that saveImage inserts the new file into.
	 */
	public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private int startPoint;
	private MySpinnerAdapter adapter;
	/**
	 * Hand-off slot for the captured JPEG bytes. initData clears it after decoding, so a later
	 * launch with no new bytes closes at once.
	 */
	public static byte[] data;
	/**
	 * Cleared when saving starts, so onClick ignores every later tap.
	 */
	private boolean enable = true;

	public static final int MEDIA_TYPE_IMAGE = 1;

	// 数据集合 需要有三个属性： 背景图片资源ID 坐标 尺寸由外部计算压缩
	private ImageModel[] imageData = {
			new ImageModel(R.drawable.icon1, 0, 0, false, 0.5f),
			new ImageModel(R.drawable.icon1, 0, 0, true, 0.5f) };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_watchpicture);

		getWindowSize();
		// initData must run first, because initView shows captureImage and selects startPoint in
		// the gallery.
		initData();
		initView();
	}

	/**
	 * 获取窗口尺寸
	 */
	private void getWindowSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		winHeight = wm.getDefaultDisplay().getHeight();
		winWidth = wm.getDefaultDisplay().getWidth();

	}

	private void initView() {
		
		background.setImageBitmap(captureImage);

		adapter = new MySpinnerAdapter(imageData, this, getResources());
		gallery.setAdapter(adapter);
		gallery.setSelection(startPoint);
	}

	private void initData() {
		if (data != null) {
			startPoint = getIntent().getIntExtra("gallery_point", 0);
			// copy(..., true) gives a mutable bitmap, which the Canvas in combineImage needs in
			// order to draw on it.
			captureImage = BitmapFactory
					.decodeByteArray(data, 0, data.length).copy(
							Bitmap.Config.RGB_565, true);
			captureImage = rotateImage(captureImage);
			// The static field is cleared so the same bytes are not decoded twice.
			data = null;
		} else {
			finish();
		}
	}

	/**
	 * 在传入的bitmap上绘制当前选中的图片，并以JPEG格式写入输出流
	 * 
	 * @param newImage
	 * @param baos
	 */
	public Bitmap combineImage(Bitmap newImage, OutputStream baos) {

		// 获取当前选中的图片并计算合成矩阵
		Bitmap extendedBitmap = getCurrentBitmap();
		// The matrix maps overlay pixels into photo pixels for the entry selected in the gallery.
		Matrix matrix = getMatrix(newImage, extendedBitmap);

		Canvas canvas = new Canvas(newImage);
		// The overlay is drawn into the passed bitmap itself, so captureImage is changed in place.
		// The JPEG is then written at quality 100.
		canvas.drawBitmap(extendedBitmap, matrix, new Paint());
		newImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return newImage;
	}

	/**
	 * 计算当前选中图片的合成矩阵
	 * 
	 * @param newBitmap
	 * @param extendedBitmap
	 * @return matrix 合成矩阵
	 */
	private Matrix getMatrix(Bitmap newBitmap, Bitmap extendedBitmap) {
		Matrix matrix = new Matrix();
		int imageWidth = newBitmap.getWidth();
		int imageHeight = newBitmap.getHeight();
		// The overlay is scaled so its width becomes getScale of the photo width. Example: a 1000
		// px photo and a 200 px overlay give 0.5 * 1000 / 200 = 2.5, so the overlay is drawn 500
		// px wide.
		float scale = getCurrentData().getScale() * newBitmap.getWidth()
				/ extendedBitmap.getWidth();
		float bottomPadding = (getCurrentData().getPaddingBottom() + extendedBitmap
				.getHeight());
		float leftPadding = getCurrentData().getPadding();
		Log.i("start", "bottom:" + bottomPadding + "  left:" + leftPadding);
		// The top y puts the scaled overlay, plus its bottom padding, flush with the photo bottom.
		// Example: height 800, overlay height 100, padding 0, scale 2.5 gives 800 - 250 = 550.
		bottomPadding = imageHeight - bottomPadding * scale;
		if (getCurrentData().isInRight()) {
			// For a right anchor, x = width - padding * scale - getScale * width. Example: 1000 -
			// 0 - 500 = 500, so the right edge lands at 1000.
			leftPadding = imageWidth - leftPadding * scale
					- getCurrentData().getScale() * imageWidth;
		} else {
			leftPadding = leftPadding * scale;
		}
		// Both calls pre-concatenate, so points are scaled first and then translated; the offsets
		// are in photo pixels.
		matrix.preTranslate(leftPadding, bottomPadding);
		matrix.preScale(scale, scale);
		return matrix;
	}

	public ImageModel getCurrentData() {
		return imageData[gallery.getSelectedItemPosition()];
	}

	public Bitmap getCurrentBitmap() {
		// The resource is decoded again on every call, so each combine gets a fresh overlay
		// bitmap.
		return BitmapFactory.decodeResource(getResources(),
				imageData[gallery.getSelectedItemPosition()].getPath());
	}

	private void initData(byte[] data) {
		if (data != null) {
			captureImage = BitmapFactory
					.decodeByteArray(data, 0, data.length).copy(
							Bitmap.Config.RGB_565, true);
			captureImage = rotateImage(captureImage);
		} else {
			finish();
		}
	}

	public boolean saveImage() {
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory().toString()
				+ File.separator + "WpNine");
		// 如果目录不存在则创建新的目录
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("CameraUse", "failed to create directory");
			return false;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File pictureFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		// The time is read before the write and stored as the date taken.
		long dateTaken = System.currentTimeMillis();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pictureFile);
			// Any write error returns false before the MediaStore insert runs, and finally still
			// closes the stream.
			combineImage(captureImage, fos);
			fos.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		ContentValues values = new ContentValues(5);
		values.put(ImageColumns.TITLE, timeStamp);
		values.put(ImageColumns.DISPLAY_NAME, timeStamp);
		values.put(ImageColumns.DATE_TAKEN, dateTaken);
		values.put(ImageColumns.MIME_TYPE, "image/jpeg");
		// The DATA column holds the file path, so the insert makes the saved file show up as an
		// image in MediaStore.
		values.put(ImageColumns.DATA, pictureFile.toString());

		// 添加图片到系统数据库
		getContentResolver().insert(IMAGE_URI, values);
		return true;
	}

	public void onClick(View v) {
		if (enable) {
			switch (v.getId()) {
			// Reset and finish both just close the screen.
			case R.id.watch_reset:
			case R.id.watch_finish:
				finish();
				break;
			case R.id.watch_save:
				// The buttons and the gallery are disabled before the save starts. The screen
				// closes whatever the outcome, with a toast only when the save fails.
				enable = false;
				gallery.setEnabled(false);
				if (saveImage() == false) {
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			}
		}
	}

	private Bitmap scaleBitmap(Bitmap rotateBitmap) {
		Matrix matrix = new Matrix();
		matrix.setScale(0.1f, 0.1f);
		return Bitmap.createBitmap(rotateBitmap, 0, 0,
				rotateBitmap.getWidth(), rotateBitmap.getHeight(), matrix, true);
	}

	private Bitmap rotateImage(Bitmap tempBitmap) {
		// The photo is rotated 90 degrees, so a 640x480 capture becomes 480x640. createBitmap
		// returns the rotated result with filtering on.
		float degrees = 90;// 旋转的角度
		int w = tempBitmap.getWidth(); // 得到图片的宽，高
		int h = tempBitmap.getHeight();
		Matrix m = new Matrix();
		m.setRotate(degrees); // 旋转degrees度

		tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, w, h, m, true);// 从新生成图片
		return tempBitmap;
	}

}
