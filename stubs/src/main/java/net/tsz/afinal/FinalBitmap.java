/*
 * Stand-in for afinal's FinalBitmap: shows a network image in an ImageView, with optional
 * loading and failure images, by handing on to universal-image-loader.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap() {
	}

	/** Sets up the image loader with a default configuration the first time. */
	public static FinalBitmap create(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return new FinalBitmap();
	}

	/** Drawable shown while an image loads. */
	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** Drawable shown when an image fails to load. */
	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	/** An empty url leaves the view's image as it is. */
	public void display(ImageView imageView, String url) {
		if (url == null || url.isEmpty()) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageOnFail(loadfailImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * true stops the loads under way (the loader starts again on the next display); false
	 * resumes a paused loader.
	 */
	public void exitTasksEarly(boolean exit) {
		if (exit) {
			ImageLoader.getInstance().stop();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	/** Clears the disk cache of downloaded images. */
	public void closeCache() {
		ImageLoader.getInstance().clearDiskCache();
	}
}
