/*
 * Static helpers shared across screens. It checks whether a user is logged in from the saved user
 * id. It loads network images through Universal Image Loader, initialising the loader on first use
 * and falling back to default placeholders. It creates afinal FinalBitmap loaders and gives the
 * current time as text. It decodes asset and disk images with a power-of-two downsample computed
 * by sampleSize.
 */
package com.calnotro.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.tsz.afinal.FinalBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共方法：登录判断、图片加载和时间
 */
public class Utils {

	// 是否已登录：MyPreference中存有用户id
	public static boolean isUersId(Context context) {
		// Logged in means a non-empty stored user id; this relies on getUserID returning an empty
		// string rather than null when no one is logged in.
		return MyPreference.getInstance(context).getUserID().length() > 0;
	}

	/**
	 * Sets the loading and failure placeholder drawables on the instance it returns, so every
	 * caller gets the same placeholders.
	 */
	public static FinalBitmap getFinalBitmap(Context context) {
		FinalBitmap fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.image_loading);
		fb.configLoadfailImage(R.drawable.image_failedload);
		return fb;
	}

	public static String getCurrentTime() {
		// Uses the device's default time zone and locale. The pattern matches the one StringUtil
		// splits, so its output can be passed back to date() and time().
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Grid and gallery both use the default placeholders, so for now they show the same thing.
	 */
	public static void displayInGrid(Context context, ImageView view, String url) {
		display(context, view, url, null, null);
	}

	public static void displayInGallery(Context context, ImageView view, String url) {
		display(context, view, url, null, null);
	}

	/**
	 * Shows the avatar drawable for the loading, empty-address and failure cases alike, so a user
	 * row never has a blank picture.
	 */
	public static void displayInUserList(Context context, ImageView view, String url) {
		display(context, view, url, new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tx_tb).showImageForEmptyUri(R.drawable.tx_tb)
				.showImageOnFail(R.drawable.tx_tb).cacheInMemory(true).cacheOnDisk(true).build(), null);
	}

	/**
	 * 异步加载网络图片；options为null时用默认的载入和失败图片
	 */
	public static void display(Context context, ImageView view, String url,
			DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader must be initialised before displayImage. Doing it here on first use means
		// callers need no setup step. The application context keeps the loader's configuration
		// from holding an activity.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// The default options show a loading image, the failed-load image for both an empty
		// address and an error, and cache in memory and on disk.
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading)
					.showImageForEmptyUri(R.drawable.image_failedload)
					.showImageOnFail(R.drawable.image_failedload).cacheInMemory(true)
					.cacheOnDisk(true).build();
		}
		// Returns at once; the image is loaded in the background and set on the view later, and
		// the listener, if given, is told of progress.
		loader.displayImage(url, view, options, listener);
	}

	/**
	 * Only the memory cache is emptied and the disk cache is kept; the check skips a loader that
	 * was never initialised, since it must be set up before use.
	 */
	public static void closeImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	// 按最大宽高缩小采样读取assets中的图片
	public static Bitmap getBitmapFromAsset(AssetManager am, String fileName, int maxWidth, int maxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first decode only reads the image size, and it uses up the stream, so the asset
			// is opened again for the real decode.
			InputStream in = am.open(fileName);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
			options.inJustDecodeBounds = false;
			in = am.open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			// Any read failure gives null, so callers must be ready for no bitmap.
			e.printStackTrace();
			return null;
		}
	}

	// 按最大宽高缩小采样读取本地图片
	public static Bitmap getBitmapFromDisk(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass sets outWidth and outHeight without allocating pixels; a missing file
		// leaves them unusable and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
		int sample = 1;
		// Doubles the sample while halving once more would still leave either side at or above its
		// limit. For a 4000×3000 image with a 1000×1000 limit: 2000 ≥ 1000 gives 2, then 1000 ≥
		// 1000 gives 4, then 500 and 375 both fall short, so it stops at 4 and decodes at
		// 1000×750.
		while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		return sample;
	}
}
