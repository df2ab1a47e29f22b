/*
 * Holds the images picked for a travel note in static lists that every screen shares.
 * revitionImageSize loads a picture scaled down for display. The shared state lives until
 * FileUtils.deleteDir clears it.
 */
package com.calnotro.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布游记时选中的图片：drr是图片的路径，bmp是已载入的缩略图，max是drr中已载入bmp的张数
 */
public class Bimp {
	/**
	 * The number of leading drr entries whose thumbnails are already in bmp, so loading can resume
	 * from this index.
	 */
	public static int max = 0;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 按不超过1000像素的边长缩小采样读取图片
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int i = 0;
		// Finds the smallest power-of-two shrink that brings both sides to 1000 or less. For a
		// 3000×2000 image: at i=0, 3000>1000; at i=1, 1500>1000; at i=2, 750 and 500, so the loop
		// stops.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		// With the example above, i=2 gives a sample size of 4, so the image decodes at 750×500.
		options.inSampleSize = 1 << i;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null for a missing or unreadable file; turning that into an
		// IOException makes the caller handle it.
		if (bitmap == null) {
			throw new IOException("cannot read " + path);
		}
		return bitmap;
	}
}
