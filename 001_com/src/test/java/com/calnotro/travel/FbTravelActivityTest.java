/*
 * Drives the travel-note posting screen end to end under Robolectric. Pictures are seeded into
 * device albums, picked through the album and image-grid screens, previewed and deleted, and the
 * note is sent to the test server, whose stored lists and uploads are then checked. startPosting
 * keeps the activity controller so that a test can replay pause through resume, which is how the
 * posting screen's picture grid is made to show what other screens changed. Bimp.drr is where the
 * picked paths are seen from outside those screens.
 */
package com.calnotro.travel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.MediaStoreProvider;
import com.calnotro.activity.FbTravelActivity;
import com.calnotro.activity.ImageGridActivity;
import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.PhotoActivity;
import com.calnotro.activity.TestPicActivity;
import com.calnotro.activity.TravelActivity;
import com.calnotro.pic.Bimp;
import com.calnotro.pic.FileUtils;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class FbTravelActivityTest extends TravelTestBase {
	private ActivityController<FbTravelActivity> controller;
	private FbTravelActivity fb;
	private GridView grid;

	/**
	 * Runs before every test, ahead of any image() call, so pictures that a test registers go into
	 * a MediaStoreProvider installed for that test.
	 */
	@Before
	public void noPicturesPicked() {
		FileUtils.deleteDir();
		MediaStoreProvider.install();
	}

	/** A picture file in an album of the device; its path. */
	private String image(String album, String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), album + "/" + name);
		file.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/files/File/travel/1.png")) {
			Files.copy(in, file.toPath());
		}
		MediaStoreProvider.addImage(file.getPath(), album);
		return file.getPath();
	}

	/**
	 * setup() creates, starts and resumes the activity before any click; the controller is kept
	 * for the lifecycle replay after a picking screen finishes.
	 */
	private void startPosting() {
		controller = Robolectric.buildActivity(FbTravelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FbTravelActivity.class)).setup();
		fb = controller.get();
		grid = fb.findViewById(R.id.fbtravel_gridview);
	}

	@Test
	public void aNoteWithTwoPickedPicturesReachesTheServerAndShowsInTheList() throws Exception {
		// Camera gets two pictures and Download one, so the album screen below lists two albums,
		// with Camera first and counted 2.
		String first = image("Camera", "a.png");
		image("Camera", "b.png");
		image("Download", "c.png");
		startPosting();
		logIn(fb, "3", "zhao");
		grid.performItemClick(null, 0, 0); // the add cell

		// Robolectric does not launch a started activity by itself, so each next screen is built
		// here from the intent its predecessor started.
		TestPicActivity albums = Robolectric.buildActivity(TestPicActivity.class, nextStarted(fb)).setup().get();
		GridView albumGrid = albums.findViewById(R.id.testpicgw);
		assertEquals(2, albumGrid.getAdapter().getCount());
		View camera = albumGrid.getAdapter().getView(0, null, albumGrid);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.imgbucke_name_tv)).getText().toString());
		assertEquals("2", ((TextView) camera.findViewById(R.id.imgbucke_count_tv)).getText().toString());
		albumGrid.performItemClick(null, 0, 0);

		ImageGridActivity pick = Robolectric.buildActivity(ImageGridActivity.class, nextStarted(albums)).setup().get();
		GridView images = pick.findViewById(R.id.imagegrid_gv);
		// Item 1 is picked before item 0, and the server's pictures field later lists b.png before
		// a.png, so the stored order follows the order of picking.
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 0, 0);
		Button done = pick.findViewById(R.id.imagegrid_finsh_btn);
		assertEquals("完成(2)", done.getText().toString());
		done.performClick();
		assertTrue(pick.isFinishing());
		// Replaying the lifecycle back to resume is what refreshes the posting grid: 2 picked
		// pictures plus the add cell give 3.
		controller.pause().stop().restart().start().resume();
		assertEquals(3, grid.getAdapter().getCount());

		EditText title = fb.findViewById(R.id.fbtravel_title_ed);
		title.setText("狼山一日");
		((EditText) fb.findViewById(R.id.fbtravel_con_ed)).setText("看了日出 & 江景");
		fb.findViewById(R.id.fbtravel_fb_btn).performClick();
		// Sending completes asynchronously, and the cleared title marks its end; afterwards the
		// grid is back to the lone add cell.
		waitUntil(() -> title.getText().length() == 0);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
		// Index 3 is the fourth travelogue, the first one after the three the server starts with.
		JSONObject note = server.list("travelogues").getJSONObject(3);
		assertEquals(3, note.getInt("uId"));
		assertEquals("看了日出 & 江景", note.getString("content"));
		String[] pictures = note.getString("pictures").split(",");
		assertEquals(2, pictures.length);
		assertTrue(pictures[0].endsWith("/b.png") && pictures[1].endsWith("/a.png"));
		// The upload is looked up by the picture URL from "/File/" on; the second stored picture
		// must carry a.png's bytes.
		assertArrayEquals(Files.readAllBytes(new File(first).toPath()),
				server.uploads.get(pictures[1].substring(pictures[1].indexOf("/File/"))));

		// The new note must also show first in the public list, now four rows, with both of its
		// pictures.
		TravelActivity travel = TravelActivityTest.startTravel();
		ListView list = rows(travel, R.id.travel_listview, 4);
		assertEquals("狼山一日", text(list, 0, R.id.traveladapter_title_tv));
		assertEquals(2, ((GridView) list.getChildAt(0).findViewById(R.id.traveladapter_gridview)).getAdapter().getCount());
	}

	@Test
	public void thePreviewDeletesAPickedPictureOnlyWhenConfirmed() throws Exception {
		String first = image("Camera", "a.png");
		// Bimp.drr is filled directly rather than through the picker, so the grid starts with two
		// pictures and the add cell.
		Bimp.drr.addAll(Arrays.asList(first, image("Camera", "b.png")));
		startPosting();
		assertEquals(3, grid.getAdapter().getCount());
		// Position 1 is the second picture, which is why the preview opens on pager page 1.
		grid.performItemClick(null, 1, 1);
		Intent preview = nextStarted(fb);
		assertEquals(PhotoActivity.class.getName(), preview.getComponent().getClassName());

		PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
		// Deleting and then exiting leaves both picks in Bimp.drr; only the confirm button applies
		// a delete.
		photo.findViewById(R.id.photo_bt_del).performClick();
		photo.findViewById(R.id.photo_bt_exit).performClick();
		assertEquals(2, Bimp.drr.size());

		// A new preview from the same intent again opens on page 1; a delete followed by confirm
		// leaves only the first path.
		photo = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
		assertEquals(1, ((ViewPager) photo.findViewById(R.id.photo)).getCurrentItem());
		photo.findViewById(R.id.photo_bt_del).performClick();
		photo.findViewById(R.id.photo_bt_enter).performClick();
		assertTrue(photo.isFinishing());
		assertEquals(Arrays.asList(first), Bimp.drr);
		controller.pause().stop().restart().start().resume();
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void titleThenContentThenLoginAreCheckedBeforeSending() throws Exception {
		// Each click stops at the first check that fails, in the order title, content, login; no
		// travelogue is stored, so the server still holds three.
		startPosting();
		EditText title = fb.findViewById(R.id.fbtravel_title_ed);
		EditText content = fb.findViewById(R.id.fbtravel_con_ed);
		View send = fb.findViewById(R.id.fbtravel_fb_btn);
		send.performClick();
		assertEquals("请输入标题", title.getError().toString());
		title.setText("标题");
		// Setting the title text hides the fbtravel_title_img view.
		assertEquals(View.GONE, fb.findViewById(R.id.fbtravel_title_img).getVisibility());
		send.performClick();
		assertEquals("请输入内容", content.getError().toString());
		content.setText("正文");
		send.performClick();
		assertEquals("您还没有登录，请登录后在发布！", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(fb).getComponent().getClassName());
		assertEquals(3, server.list("travelogues").length());
	}

	@Test
	public void aRefusedOrFailedPostSaysSoAndClosesTheLoadingDialog() throws Exception {
		startPosting();
		logIn(fb, "9", "nobody"); // a user the server does not know
		((EditText) fb.findViewById(R.id.fbtravel_title_ed)).setText("标题");
		((EditText) fb.findViewById(R.id.fbtravel_con_ed)).setText("正文");
		fb.findViewById(R.id.fbtravel_fb_btn).performClick();
		// The server refuses this user. Waiting on the toast count rather than the text tells this
		// failure from the next one, which shows the same text.
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Now the insert endpoint itself throws, which covers a failed request rather than a
		// refusal; both cases close the loading dialog and store nothing.
		server.on("/api/travelogue/insertTravelogue", request -> {
			throw new IllegalStateException("server down");
		});
		fb.findViewById(R.id.fbtravel_fb_btn).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, server.list("travelogues").length());
	}
}
