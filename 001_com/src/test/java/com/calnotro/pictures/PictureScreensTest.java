/*
 * Robolectric tests for the picture screens: the museum picture grid and its gallery, the overview
 * gallery reached from the main page, zoomable viewers for bundled, local and network images, the
 * photo save screen and the captioned carousel. A network image counts as shown only when the
 * view's bitmap is the very object Universal Image Loader cached for the expected url. Each screen
 * started by a tap is read with nextStarted and then built from that intent, so every hop from
 * screen to screen is checked. server, waitUntil, texts and shareScreen come from the base class.
 */
package com.calnotro.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.MediaStoreProvider;
import com.calnotro.ScreenTestBase;
import com.calnotro.activity.ARshowActivity;
import com.calnotro.activity.ImageBrowserActivity;
import com.calnotro.activity.ImageGalleryActivity;
import com.calnotro.activity.ImageShowActivity;
import com.calnotro.activity.MainBnActivity;
import com.calnotro.activity.MuseumPicturesActivity;
import com.calnotro.activity.NetImageBrowserActivity;
import com.calnotro.activity.PictureShowActivity;
import com.calnotro.activity.WatchPictureActivity;
import com.daldenix.calnotro.R;
import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PictureScreensTest extends ScreenTestBase {
	/**
	 * Common prefix of the museum picture urls. A thumbnail and its full picture differ only in
	 * the subfolder: position 2 is picturesThumbnails/3.jpg in the grid and pictures/3.jpg in the
	 * gallery.
	 */
	static final String FILES = "http://file.app-host.example:8084/File/resources/image/orn/museum/1/";

	/** The view shows the picture the image loader fetched from url. */
	static boolean shows(View view, String url) {
		// The cast assumes an ImageView, and any other view throws ClassCastException. The checks
		// below answer false instead of failing, so waitUntil can keep polling while only a
		// placeholder is shown or the loader is not yet set up.
		Drawable drawable = ((ImageView) view).getDrawable();
		if (!(drawable instanceof BitmapDrawable) || !ImageLoader.getInstance().isInited()) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// contains compares the exact bitmap among those cached under url. A bitmap loaded from
		// another url, or decoded on its own, does not match.
		return MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).contains(bitmap);
	}

	/** PhotoView's attacher makes its image view zoomable by a matrix. */
	static boolean zoomable(ImageView view) {
		// Only the scale type is checked, so any view set to MATRIX passes.
		return view.getScaleType() == ImageView.ScaleType.MATRIX;
	}

	@Test
	public void museumPicturesOpenInTheGalleryWhereATapShares() {
		MuseumPicturesActivity pictures = Robolectric.buildActivity(MuseumPicturesActivity.class, new Intent()).setup().get();
		final StaggeredGridView grid = pictures.findViewById(R.id.staggeredGridView1);
		// the museum's own eight pictures, each cell with its thumbnail
		waitUntil(() -> grid.getAdapter().getCount() == 8 && grid.getChildCount() > 2
				&& shows(grid.getChildAt(2).findViewById(R.id.picture), FILES + "picturesThumbnails/3.jpg"));

		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Intent open = nextStarted(pictures);
		assertEquals(ImageGalleryActivity.class.getName(), open.getComponent().getClassName());
		// The default of -1 makes a missing extra fail instead of passing as 0.
		assertEquals(2, open.getIntExtra("position", -1));

		ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, open).setup().get();
		final Gallery images = gallery.findViewById(R.id.imagegallery_img);
		// The gallery has to open on the tapped position 2 and show the full-size 3.jpg, not the
		// thumbnail.
		waitUntil(() -> images.getSelectedItemPosition() == 2 && images.getSelectedView() != null
				&& shows(images.getSelectedView(), FILES + "pictures/3.jpg"));
		images.performItemClick(images.getSelectedView(), 2, 2);
		// The share text carries the full picture url.
		assertTrue(((TextView) shareScreen(gallery).findViewById(android.R.id.message)).getText().toString().contains(FILES + "pictures/3.jpg"));
	}

	@Test
	public void aFailedLoadSaysSo() {
		// With "pictures" gone from the server data the list request fails, and the screen shows
		// the network-failure message.
		server.data.remove("pictures");
		Robolectric.buildActivity(MuseumPicturesActivity.class, new Intent()).setup();
		// Polls until the latest dialog holds a view with R.id.message, then reads the text from
		// it.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("网络加载失败，请稍候再试！", ((TextView) tip.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void bnTextsAndImagesOpenTheOverviewPictureGallery() {
		MainBnActivity bn = Robolectric.buildActivity(MainBnActivity.class, new Intent()).setup().get();
		assertTrue(((TextView) bn.findViewById(R.id.mainbn_text11)).getText().toString().startsWith("1988年博物苑被国务院公布"));

		bn.findViewById(R.id.mainbn_img5).performClick();
		Intent show = nextStarted(bn);
		assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
		// The key is zero-based: image 5 sends "4". The 26-picture gallery then selects position
		// 4, which shows overviewPictures/5.jpg.
		assertEquals("4", show.getStringExtra("key"));

		PictureShowActivity pictures = Robolectric.buildActivity(PictureShowActivity.class, show).setup().get();
		final Gallery gallery = pictures.findViewById(R.id.pictureshow_gallery);
		assertEquals(26, gallery.getCount());
		assertEquals(4, gallery.getSelectedItemPosition());
		waitUntil(() -> gallery.getSelectedView() != null && shows(gallery.getSelectedView(), FILES + "overviewPictures/5.jpg"));
	}

	@Test
	public void overviewKeyShowsItsBundledImageZoomable() {
		Intent intent = new Intent().putExtra("key", "3");
		ImageShowActivity show = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		ImageView image = show.findViewById(R.id.imgshow_img);
		// Key "3" selects the bundled drawable img_003, with no network load.
		assertEquals(R.drawable.img_003, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(zoomable(image));
	}

	@Test
	public void albumPickShowsTheLocalImageZoomable() throws Exception {
		// The test photo is written to external storage so the screen reads it from a file path.
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(picked);
		out.write(arPhoto());
		out.close();
		Intent intent = new Intent().putExtra(ImageBrowserActivity.EXTRAS_IMAGE, picked.getPath());
		ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
		ImageView image = browser.findViewById(R.id.browser_image);
		// A width of 80 shows that the file at the given path was decoded into the view.
		assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertTrue(zoomable(image));
	}

	@Test
	public void networkImageBecomesZoomableOnceLoaded() {
		String url = "http://file.app-vendor.example:8084/File/ar/SouthHall.jpg";
		Intent intent = new Intent().putExtra(NetImageBrowserActivity.EXTRAS_IMAGE, url);
		NetImageBrowserActivity browser = Robolectric.buildActivity(NetImageBrowserActivity.class, intent).setup().get();
		final ImageView image = browser.findViewById(R.id.browser_image);
		// Both conditions are polled together: the loaded bitmap must be shown and the view must
		// use the MATRIX scale type.
		waitUntil(() -> shows(image, url) && zoomable(image));
	}

	@Test
	public void watchPictureSavesThePhotoWithItsOverlay() throws Exception {
		// The provider records inserted rows, so the saved image's row can be read back from
		// MediaStoreProvider.rows.
		MediaStoreProvider.install();
		// The screen takes its photo bytes from this static field, so the field must be set before
		// the activity is built.
		WatchPictureActivity.data = arPhoto();
		Intent intent = new Intent().putExtra("gallery_point", 1);
		WatchPictureActivity watch = Robolectric.buildActivity(WatchPictureActivity.class, intent).setup().get();
		assertEquals(1, ((Gallery) watch.findViewById(R.id.watch_gallery)).getSelectedItemPosition());

		watch.findViewById(R.id.watch_save).performClick();
		// Exactly one file is expected in WpNine under external storage. It must be non-empty and
		// named with the IMG_ prefix.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "WpNine").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().startsWith("IMG_") && saved[0].length() > 0);
		// The DATA column of the first inserted row must equal the saved file's path.
		assertEquals(saved[0].getPath(), MediaStoreProvider.rows.get(0).getAsString(MediaStore.Images.ImageColumns.DATA));
		assertTrue(watch.isFinishing());

		// the photo is taken once: a later start without new bytes closes at once
		assertTrue(Robolectric.buildActivity(WatchPictureActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void arShowCaptionsFollowTheSelectedPhoto() {
		ARshowActivity ar = Robolectric.buildActivity(ARshowActivity.class, new Intent()).setup().get();
		final Gallery gallery = ar.findViewById(R.id.arshow_gallery);
		final TextView caption = ar.findViewById(R.id.arshow_tv);
		// the carousel starts in the middle copy of its five photos
		waitUntil(() -> gallery.getSelectedItemPosition() == 5 && caption.getText().toString().startsWith("1920年 1月12日")
				&& shows(gallery.getSelectedView().findViewById(R.id.arshowad_img), "http://file.app-vendor.example:8084/File/ar/1920GroupPhoto.jpg"));

		// Moving within the middle copy only changes the caption.
		gallery.setSelection(6);
		waitUntil(() -> caption.getText().toString().startsWith("南通女子师范"));
		// a photo of the last copy is moved back to the middle one
		gallery.setSelection(12);
		// With five photos per copy, position 12 is the third photo of the last copy. It is moved
		// to 12 − 5 = 7, and its caption follows.
		waitUntil(() -> gallery.getSelectedItemPosition() == 7 && caption.getText().toString().startsWith("南馆是南通博物苑"));
	}

	/**
	 * Copies the test JPEG from the test classpath one byte at a time. If the resource is missing,
	 * in is null and read throws a NullPointerException.
	 */
	private byte[] arPhoto() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		java.io.InputStream in = getClass().getResourceAsStream("/files/File/ar/SouthHall.jpg");
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@Test
	public void watchPictureFinishClosesWithoutSaving() throws Exception {
		// The photo bytes are set, so the screen starts normally. The finish button then closes it
		// without writing a file.
		WatchPictureActivity.data = arPhoto();
		WatchPictureActivity watch = Robolectric.buildActivity(WatchPictureActivity.class, new Intent()).setup().get();
		watch.findViewById(R.id.watch_finish).performClick();
		assertTrue(watch.isFinishing());
		// listFiles returns null when the WpNine folder does not exist, so null proves that
		// nothing was saved.
		assertNull(new File(Environment.getExternalStorageDirectory(), "WpNine").listFiles());
	}
}
