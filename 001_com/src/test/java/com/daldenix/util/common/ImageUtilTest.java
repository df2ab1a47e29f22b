/*
 * Checks under Robolectric that saving a 4×4 PNG bitmap named IMG_1 into a pictures folder throws
 * FileNotFoundException when a directory named IMG_1.png already occupies that name.
 */
package com.daldenix.util.common;

import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

	@Test
	public void aPictureFileThatCannotBeMadeReportsWhy() {
		final Context app = RuntimeEnvironment.getApplication();
		final File folder = new File(app.getFilesDir(), "pictures");
		// a folder already takes the picture's name
		new File(folder, "IMG_1.png").mkdirs();
		// mkdirs also created the pictures folder, so the exception comes from the clashing name
		// rather than from a missing folder.
		assertThrows(FileNotFoundException.class, () -> new ImageUtil().saveImage(app,
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), folder.getPath(), "IMG_1", ImageUtil.IMAGE_TYPE.PNG));
	}
}
