/*
 * Tests the QR scanner tab by feeding hand-made preview frames through the camera shadow's preview
 * callback. Setup starts the scanner with the intent that the camera choice screen's first tab
 * carries. It also gives every media player a 60 second duration, records each created player and
 * fires the preview surface's creation callbacks by hand. The tests repeat showFrame inside
 * waitUntil, since a frame is not decoded the moment it is handed over.
 */
package com.calnotro.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.CameraSelectionActivity;
import com.calnotro.activity.QuickCodeActivity;
import com.calnotro.activity.WdetailActivity;
import com.calnotro.util.camera.CameraInstance;
import com.daldenix.calnotro.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickCodeActivityTest extends ScreenTestBase {
	private QuickCodeActivity scanner;
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void openTheScannerTab() throws Exception {
		// The answer is the same for any source: a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Every player the scanner creates is kept, so the beep can be checked later through
		// players.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Context app = RuntimeEnvironment.getApplication();
		CameraSelectionActivity selection = Robolectric.buildActivity(CameraSelectionActivity.class,
				new Intent(app, CameraSelectionActivity.class)).setup().get();
		// the scanner as the first tab starts it
		Intent tab = shadowOf(shadowOf(selection.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		scanner = Robolectric.buildActivity(QuickCodeActivity.class, tab).setup().get();
		// the device creates the preview surface
		SurfaceView surface = scanner.findViewById(R.id.surface);
		// The loop runs over a copy, so callbacks added or removed during surfaceCreated cannot
		// disturb it.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(surface.getHolder());
		}
	}

	@After
	public void releaseCamera() {
		CameraInstance.release();
	}

	/** Hands the scanner one 640x480 preview frame (NV21) showing text as a QR code, or nothing. */
	private void showFrame(String text) {
		// An NV21 frame is a full-size brightness plane followed by a colour plane of half that
		// size: 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// Only the brightness plane is set to white; the code's dark modules are then written as 0
		// into that plane.
		Arrays.fill(frame, 0, 640 * 480, (byte) 255);
		if (text != null) {
			try {
				// The code is drawn at 400x400 pixels.
				BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
				for (int y = 0; y < 400; y++) {
					for (int x = 0; x < 400; x++) {
						if (code.get(x, y)) {
							// The offsets centre the code across the frame, 120+400+120 = 640,
							// with 40 rows above and 40 below, 40+400+40 = 480.
							frame[(y + 40) * 640 + x + 120] = 0;
						}
					}
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		// The frame reaches the scanner as if the camera had delivered it from the preview.
		shadowOf(CameraInstance.getCameraInstance()).invokePreviewCallback(frame);
	}

	@Test
	public void aRelicCodeInThePreviewOpensItsDetailWithABeep() {
		// the preview keeps delivering frames until one is decoded
		waitUntil(() -> {
			showFrame("1012");
			return shadowOf(scanner).peekNextStartedActivity() != null;
		});
		Intent detail = nextStarted(scanner);
		assertEquals(WdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1012", detail.getExtras().getString("relic_code"));
		// The first player created is the one playing, which is the beep that accompanies the
		// detail screen.
		assertTrue(players.get(0).isPlaying());
	}

	/** Shows text in the preview until the scanner answers it, and no frame after that. */
	private void showUntilRefused(String text) {
		// The toast count taken beforehand keeps an earlier toast from ending this wait.
		int toasts = ShadowToast.shownToastCount();
		waitUntil(() -> {
			// The check comes before the next frame, so once the scanner has answered no further
			// frame is shown.
			if (ShadowToast.shownToastCount() > toasts || shadowOf(scanner).peekNextStartedActivity() != null) {
				return true;
			}
			showFrame(text);
			return false;
		});
		assertEquals("不是文物的二维码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(scanner).peekNextStartedActivity());
	}

	@Test
	public void framesWithoutARelicCodeKeepTheScannerGoing() {
		// A blank frame decodes to nothing and must not stop the scanner.
		showFrame(null);
		showUntilRefused("12");
		// a web address is not a relic code either
		showUntilRefused("http://museum.example/guide");
		// After two refused codes, a relic code still opens its detail, so the refusals left the
		// scanner scanning.
		waitUntil(() -> {
			showFrame("1012");
			return shadowOf(scanner).peekNextStartedActivity() != null;
		});
	}
}
