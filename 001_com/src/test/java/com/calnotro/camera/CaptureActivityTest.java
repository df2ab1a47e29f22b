/*
 * Drives the photo screen against a fake camera and a fake media store. It covers the shutter, the
 * save, share or cancel answer from the selection screen, the saved file and its thumbnail, the
 * album pick, the camera switch and a missing SD card. PictureCamera produces the JPEG.
 * shootAndChoose plays the round trip through CaptureSelection by pausing the capture screen,
 * clicking a choice, feeding the result back and resuming. Setup mounts storage and registers
 * cameras 0 and 1 before the activity is built. Teardown clears them so each test starts from the
 * same two cameras.
 */
package com.calnotro.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.MediaStoreProvider;
import com.calnotro.ScreenTestBase;
import com.calnotro.activity.CaptureActivity;
import com.calnotro.activity.CaptureSelection;
import com.calnotro.activity.ImageBrowserActivity;
import com.calnotro.util.camera.CameraInstance;
import com.daldenix.calnotro.R;

import cn.sharesdk.onekeyshare.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Installs PictureCamera in place of Robolectric's default camera shadow for every test in this
 * class.
 */
@Config(shadows = CaptureActivityTest.PictureCamera.class)
public class CaptureActivityTest extends ScreenTestBase {

	/**
	 * The camera hands back a 640x480 JPEG, on the main looper as a device does; as on a device,
	 * it takes a picture only while its preview runs, and the shot stops the preview.
	 */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		@RealObject
		Camera real;

		@Override
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				final Camera.PictureCallback jpeg) {
			// Because a shot needs a running preview, a second shutter press only succeeds if the
			// screen restarts the preview after each answer. The tests that shoot twice depend on
			// this.
			if (!isPreviewing()) {
				throw new RuntimeException("takePicture failed");
			}
			stopPreview();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The blank bitmap is wider than it is tall, 640x480, so the saved file's 480x640 size
			// shows that the screen turned it upright.
			Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// Posting to the main looper delivers the bytes only when the looper runs, which is
			// why shootAndChoose waits with waitUntil rather than checking at once.
			new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(out.toByteArray(), real));
		}
	}

	private ActivityController<CaptureActivity> controller;
	private CaptureActivity capture;

	@Before
	public void open() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Id 0 faces back and id 1 faces front. The camera switch test expects exactly these ids.
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// The fake media store is in place before the activity is built, so the row a save inserts
		// ends up in MediaStoreProvider.rows.
		MediaStoreProvider.install();
		Context app = RuntimeEnvironment.getApplication();
		// The controller is kept so shootAndChoose can pause and resume the capture screen around
		// the selection screen.
		controller = Robolectric.buildActivity(CaptureActivity.class, new Intent(app, CaptureActivity.class)).setup();
		capture = controller.get();
	}

	@After
	public void releaseCamera() {
		CameraInstance.release();
		// Clearing the camera info lets the next test's addCameraInfo start from an empty list.
		ShadowCamera.clearCameraInfo();
	}

	/** Presses the shutter and answers the selection screen, which covers the camera meanwhile, with the view choice. */
	private void shootAndChoose(int choice) {
		capture.findViewById(R.id.camera_capture).performClick();
		// the latest screen started is the selection (the share screen may have been started before it)
		waitUntil(() -> shadowOf(capture).peekNextStartedActivityForResult() != null && CaptureSelection.class.getName()
				.equals(shadowOf(capture).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
		// Taking the request consumes it, so a later peek sees only the next request the screen
		// makes.
		Intent request = shadowOf(capture).getNextStartedActivityForResult().intent;
		// The capture screen is paused while the selection covers it and resumed after the result,
		// in the order a device would call them.
		controller.pause();
		CaptureSelection selection = Robolectric.buildActivity(CaptureSelection.class, request).setup().get();
		selection.findViewById(choice).performClick();
		// Only the result code goes back, with no data intent; the capture screen decides between
		// save, share and cancel from the code alone.
		shadowOf(capture).receiveResult(request, shadowOf(selection).getResultCode(), null);
		controller.resume();
	}

	private File[] saved() {
		File[] files = new File(Environment.getExternalStorageDirectory(), "calnotro").listFiles();
		// listFiles gives null while the calnotro folder does not exist yet, for example after a
		// cancel. Mapping that to an empty array lets the count checks read 0.
		return files == null ? new File[0] : files;
	}

	@Test
	public void saveWritesTheWatermarkedJpegAndShowsItsThumbnail() throws Exception {
		shootAndChoose(R.id.save);
		assertEquals(1, saved().length);
		byte[] jpeg = Files.readAllBytes(saved()[0].toPath());
		// The bytes FF D8 open every JPEG file, so these two checks show the file is a JPEG and
		// not some other format.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		// turned upright
		Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(480, photo.getWidth());
		assertEquals(640, photo.getHeight());
		// the thumbnail is the turned picture with the chosen watermark drawn at its bottom left
		Bitmap thumbnail = ((BitmapDrawable) ((ImageView) capture.findViewById(R.id.camera_scalImage))
				.getDrawable()).getBitmap();
		// Robolectric's bitmap shadow records the drawing done on a bitmap as text. The checks
		// find the 90 degree rotation and the watermark drawable drawn with its scale and offset.
		String drawn = shadowOf(thumbnail).getDescription();
		assertTrue(drawn.contains("rotate=90"));
		assertTrue(drawn.contains("drawable/watermark5 transformed by Matrix[pre=[scale 0.48 0.48, translate 0.0 601.6]"));
		// The media store row's data column carries the same path as the file on storage.
		assertEquals(saved()[0].getPath(), MediaStoreProvider.rows.get(0).getAsString(MediaStore.Images.ImageColumns.DATA));
	}

	@Test
	public void shareSavesThePictureHandsItToTheShareScreenAndTheShutterWorksAgain() {
		// Sharing also writes the picture, so exactly one file exists afterwards.
		shootAndChoose(R.id.share);
		assertEquals(1, saved().length);
		controller.pause();
		ShareActivity share = shareScreen(capture);
		// The share screen's message carries the saved file's path.
		assertTrue(((TextView) share.findViewById(android.R.id.message)).getText().toString().contains(saved()[0].getPath()));
		share.findViewById(android.R.id.closeButton).performClick();
		assertTrue(share.isFinishing());
		controller.resume();
		// A further shot after the share screen closes proves the preview was restarted.
		shootAndChoose(R.id.cancel);
	}

	@Test
	public void cancelDropsThePictureAndTheShutterWorksAgain() {
		shootAndChoose(R.id.cancel);
		assertEquals(0, saved().length);
		// The save after a cancel writes the only file, so the cancelled shot left nothing behind.
		shootAndChoose(R.id.save);
		assertEquals(1, saved().length);
	}

	@Test
	public void theTopIconSwitchesBetweenTheCameras() {
		// Each press of the top icon reopens the camera with the other id: first 1, the front one,
		// then 0 again.
		capture.findViewById(R.id.secondBtn).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		capture.findViewById(R.id.secondBtn).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void thePickedAlbumImageOpensInTheBrowser() {
		// Saving first makes the store's row 1 the saved photo. Picking id 1 must therefore open
		// the browser on that file's path.
		shootAndChoose(R.id.save);
		capture.findViewById(R.id.camera_scalImage).performClick();
		Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(pick.getData(), 1)));
		Intent browser = nextStarted(capture);
		assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(saved()[0].getPath(), browser.getStringExtra("image_url"));
	}

	@Test
	public void withoutAnSdCardTheShutterOnlySaysSo() {
		// The storage state is changed after the screen was built, so the check happens when the
		// shutter is pressed, not at start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		capture.findViewById(R.id.camera_capture).performClick();
		assertEquals("您的手机没有SD card", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(capture).peekNextStartedActivityForResult());
	}

	/** A media store that answers a query without columns with the path first. */
	public static class PathFirstStore extends MediaStoreProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return super.query(uri, projection != null ? projection : new String[] { "_data", "_id" }, selection, args, order);
		}
	}

	@Test
	public void theAlbumPickTakesThePathColumnWhereverTheStorePutsIt() {
		// This registration replaces the store installed in open() for the rest of the test.
		Robolectric.setupContentProvider(PathFirstStore.class, MediaStore.AUTHORITY);
		// The added image becomes row 1, so the pick of id 1 below resolves to its path.
		MediaStoreProvider.addImage("/storage/DCIM/Camera/IMG_1.jpg", "Camera");
		capture.findViewById(R.id.camera_scalImage).performClick();
		Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(pick.getData(), 1)));
		assertEquals("/storage/DCIM/Camera/IMG_1.jpg", nextStarted(capture).getStringExtra("image_url"));

		// a picture the store no longer holds
		capture.findViewById(R.id.camera_scalImage).performClick();
		pick = shadowOf(capture).getNextStartedActivityForResult().intent;
		// Id 2 names no row, so the screen answers with a toast instead of a browser.
		shadowOf(capture).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(pick.getData(), 2)));
		assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
		// the album is the last screen started: no browser followed it
		assertEquals(Intent.ACTION_PICK, nextStarted(capture).getAction());
	}
}
