/*
 * Covers the museum overview screen and the introduction page it leads to. The overview loads a
 * local HTML page whose links call a JavaScript bridge, shows a gallery of pictures, and starts
 * the picture, video and introduction screens; the introduction page toggles audio from its own
 * bridge. Other tests check the annotation the bridge methods need, the no-network dialog and
 * placeholder, and that leaving while pictures load closes the loading dialog.
 */
package com.calnotro.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.CGGKActivity;
import com.calnotro.activity.ImageShowActivity;
import com.calnotro.activity.MainRecapActivity;
import com.calnotro.service.JavaScriptInterface;
import com.daldenix.calnotro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MainRecapActivityTest extends ScreenTestBase {
	private static final String MUSIC = "http://file.app-host.example:8084/File/museum/intro.mp3";

	@Test
	public void showsTheOverviewPicturesAndOpensItsLinksAndVideo() throws Exception {
		MainRecapActivity recap = Robolectric.setupActivity(MainRecapActivity.class);
		WebView web = recap.findViewById(R.id.mainrecap_web);
		assertEquals("file:///android_asset/Overview.html", shadowOf(web).getLastLoadedUrl());
		String overview = new String(recap.getAssets().open("Overview.html").readAllBytes(), "UTF-8");
		// Each of the page's five links must call showToast with its number from 1 to 5; the
		// number decides the screen opened below.
		for (int link = 1; link <= 5; link++) {
			assertTrue(overview.contains("Android.showToast('" + link + "')"));
		}
		final Gallery gallery = recap.findViewById(R.id.mainrecap_gallery);
		// museum 1's eight pictures, three times over
		waitUntil(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 24);
		// the screen turns its gallery's scrolling off (a fling would run in one step: the test's clock stands still)
		gallery.setAnimationDuration(0);
		// Waits 2.6 s of wall-clock time, long enough for a scroll to happen if scrolling were
		// still on; the selection must still be 0.
		final long tick = System.currentTimeMillis() + 2600;
		waitUntil(() -> System.currentTimeMillis() > tick);
		assertEquals(0, gallery.getSelectedItemPosition());

		// the page's links call the bridge
		JavaScriptInterface page = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
		page.showToast("3");
		Intent pictures = nextStarted(recap);
		assertEquals(ImageShowActivity.class.getName(), pictures.getComponent().getClassName());
		// The number passed to showToast reaches the picture screen as the "key" extra.
		assertEquals("3", pictures.getStringExtra("key"));

		recap.findViewById(R.id.mainrecap_video_img).performClick();
		Intent video = nextStarted(recap);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(Uri.parse("http://file.app-host.example:8084/File/museum/intro.mp4"), video.getData());
		assertEquals("video/*", video.getType());

		page.showToast("1");
		Intent intro = nextStarted(recap);
		assertEquals(CGGKActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals(MUSIC, intro.getStringExtra("sound"));
	}

	@Test
	public void theIntroductionPagePlaysTheAudioItWasGivenAndTheNextPressStopsIt() throws Exception {
		Intent intent = new Intent().putExtra("sound", MUSIC);
		intent.setClassName("com.daldenix.calnotro", CGGKActivity.class.getName());
		CGGKActivity intro = Robolectric.buildActivity(CGGKActivity.class, intent).setup().get();
		WebView web = intro.findViewById(R.id.cggk_wv);
		assertEquals("file:///android_asset/zhang_info.html", shadowOf(web).getLastLoadedUrl());
		// Registers the audio URL with the shadow player as 1000 ms long with no preparation
		// delay; without this entry Robolectric's player has no media info for that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intro.getApplicationContext(), Uri.parse(MUSIC)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));

		// the page's play button
		((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).ImageShow();
		// The player is a private field, so it is read by reflection to check its playing state.
		Field field = CGGKActivity.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		final MediaPlayer player = (MediaPlayer) field.get(intro);
		waitUntil(() -> player.isPlaying());
		// No toast may have been shown while playback started.
		assertNull(ShadowToast.getTextOfLatestToast());

		((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).ImageShow();
		// 100 ms of looper time let the stop from the second call take effect.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertFalse(player.isPlaying());
	}

	@Test
	public void theBridgeMethodsAreOpenToThePages() throws Exception {
		// On API 17 and later, a WebView exposes to pages only the methods annotated with
		// @JavascriptInterface, so without the annotation the page links would reach nothing.
		assertTrue(JavaScriptInterface.class.getMethod("showToast", String.class).isAnnotationPresent(android.webkit.JavascriptInterface.class));
		assertTrue(JavaScriptInterface.class.getMethod("ImageShow").isAnnotationPresent(android.webkit.JavascriptInterface.class));
	}

	@Test
	public void withoutANetworkShowsTheTipAndAPlaceholder() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen find no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainRecapActivity recap = Robolectric.setupActivity(MainRecapActivity.class);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，网络加载失败，请稍后再试！"));
		Gallery gallery = recap.findViewById(R.id.mainrecap_gallery);
		// With no pictures loaded, the gallery's selected item is at position 1 and shows the
		// placeholder drawable.
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(R.drawable.wwmr_bj, shadowOf(((ImageView) gallery.getSelectedView().findViewById(R.id.mareimage)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void leavingBeforeThePicturesArriveClosesTheLoadingDialog() throws Exception {
		// The latch holds back the server's reply for pictures until the finally block, so the
		// activity is destroyed while its request is still pending.
		CountDownLatch answer = new CountDownLatch(1);
		server.on("/api/pictures/getPicturesBymId", request -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return "{\"pictures\":[]}";
		});
		try {
			ActivityController<MainRecapActivity> controller = Robolectric.buildActivity(MainRecapActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			controller.pause().stop().destroy();
			assertFalse(loading.isShowing());
		} finally {
			// Releasing the latch even on failure frees the server thread that is blocked in the
			// handler.
			answer.countDown();
		}
	}
}
