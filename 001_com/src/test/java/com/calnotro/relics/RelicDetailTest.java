/*
 * Robolectric tests for the relic detail screen, opened by relic_id or relic_code and checked
 * against the shared server data. They cover texts, the picture gallery, the comment list, audio,
 * praise, collect, share, the comment-form round trip and the not-found dialog. The helpers open
 * the screen through an explicit component, wait until the title is filled, render comment rows
 * through the list adapter, and read a product by its one-based id. Tests that need a user call
 * logIn first, and counts are read back from the server data after the success toast.
 */
package com.calnotro.relics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.calnotro.activity.FbCommentActivity;
import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.WdetailActivity;
import com.daldenix.calnotro.R;

import cn.sharesdk.onekeyshare.ShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

public class RelicDetailTest extends RelicsTestBase {

	private WdetailActivity open(String key, String value) {
		Intent intent = new Intent().setClassName("com.daldenix.calnotro", WdetailActivity.class.getName());
		intent.putExtra(key, value);
		return Robolectric.buildActivity(WdetailActivity.class, intent).setup().get();
	}

	private WdetailActivity openLoaded(String key, String value) {
		WdetailActivity detail = open(key, value);
		TextView name = detail.findViewById(R.id.comments_title_tv);
		// A filled title marks the product as loaded; the reads that follow rely on it.
		waitUntil(() -> name.getText().length() > 0);
		return detail;
	}

	private static List<String> commentRow(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, whose texts are returned in view
		// order.
		return texts(list.getAdapter().getView(position, null, list));
	}

	private JSONObject product(int id) throws Exception {
		// Ids are one-based and the list is zero-based, so product(33) is index 32. This holds
		// only while the list is ordered by id.
		return server.list("showProducts").getJSONObject(id - 1);
	}

	@Test
	public void aRelicByIdShowsItsTextPicturesCommentsAndPlaysItsAudio() throws Exception {
		String music = product(1).getString("music");
		// The media info, 1000 ms long, is registered under this data source so the shadow player
		// can prepare it. Without it the shadow player does not know the source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(music)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		WdetailActivity detail = openLoaded("relic_id", "1");
		assertEquals("青釉四系罐", ((TextView) detail.findViewById(R.id.comments_title_tv)).getText().toString());
		assertEquals("东晋", ((TextView) detail.findViewById(R.id.comments_dynasty)).getText().toString());
		assertEquals(product(1).getString("detail"), ((TextView) detail.findViewById(R.id.comments_js_tv)).getText().toString());
		// the main picture, then the two pictures
		assertEquals(3, ((Gallery) detail.findViewById(R.id.comments_gallery)).getAdapter().getCount());

		ListView comments = detail.findViewById(R.id.comments_listview);
		waitUntil(() -> comments.getAdapter() != null);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals(List.of("小赵", "讲解很详细，值得一看！", "2026-12-05 15:02:00"), commentRow(comments, 0));

		detail.findViewById(R.id.comments_sound_tv).performClick();
		// The player is a private field, so it is read through reflection.
		Field field = WdetailActivity.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(detail);
		waitUntil(player::isPlaying);
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(music)), shadowOf(player).getDataSource());
		// A second tap on the sound text must stop playback.
		detail.findViewById(R.id.comments_sound_tv).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void aRelicByCodeIsTheOneTheCodeNamesAndAnUnknownCodeIsSaidSo() throws Exception {
		// 麋鹿标本 (id 33) lies in hall 2: praise and share go to the relic, not to the hall
		WdetailActivity detail = openLoaded("relic_code", "1033");
		assertEquals("麋鹿标本", ((TextView) detail.findViewById(R.id.comments_title_tv)).getText().toString());
		// This product has neither a dynasty nor audio, so both views stay hidden.
		assertFalse(detail.findViewById(R.id.comments_dynasty).isShown());
		assertFalse(detail.findViewById(R.id.comments_sound_tv).isShown());
		ListView comments = detail.findViewById(R.id.comments_listview);
		waitUntil(() -> comments.getAdapter() != null);
		assertEquals(0, comments.getAdapter().getCount());
		// The count is read before the tap; one praise must raise it by exactly one.
		int praise = product(33).getJSONObject("showProductStatis").getInt("praiseCount");
		tapBottomButton(detail.findViewById(R.id.comments_layout), "点赞");
		waitUntil(() -> "您已成功点赞！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(praise + 1, product(33).getJSONObject("showProductStatis").getInt("praiseCount"));
		tapBottomButton(detail.findViewById(R.id.comments_layout), "分享");
		// The share text must carry product 33's own main picture.
		assertTrue(((TextView) shareScreen(detail).findViewById(android.R.id.message)).getText().toString().contains(product(33).getString("mainPicture")));

		// An unknown code ends in the not-found dialog instead of a loaded relic.
		open("relic_code", "9999");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，您搜索的文物不存在哦！"));
	}

	@Test
	public void aCommentSentFromTheDetailIsListedAsTyped() throws Exception {
		WdetailActivity detail = openLoaded("relic_id", "1");
		logIn(detail, "1", "wang");
		tapBottomButton(detail.findViewById(R.id.comments_layout), "评论");
		// The form is started for a result, so it is read from getNextStartedActivityForResult
		// instead of nextStarted. Its result is fed back further down.
		Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(FbCommentActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("1", write.getStringExtra("sId"));

		FbCommentActivity form = Robolectric.buildActivity(FbCommentActivity.class, write).setup().get();
		((EditText) form.findViewById(R.id.commentswindow_edit)).setText("釉色 & 器型 100% 精美");
		form.findViewById(R.id.commentswindow_send_btn).performClick();
		waitUntil(form::isFinishing);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JSONArray stored = server.list("comments");
		JSONObject comment = stored.getJSONObject(stored.length() - 1);
		assertEquals("釉色 & 器型 100% 精美", comment.getString("message"));
		assertEquals(1, comment.getInt("uId"));
		// The server stores the date as yyyy-MM-dd HH:mm:ss.
		assertTrue(comment.getString("commentDate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Handing RESULT_OK back makes the detail list the comment: the count goes from 2 to 3,
		// with the new comment first under the user's display name.
		shadowOf(detail).receiveResult(write, Activity.RESULT_OK, null);
		ListView comments = detail.findViewById(R.id.comments_listview);
		waitUntil(() -> comments.getAdapter().getCount() == 3);
		assertEquals(List.of("游客小王", "釉色 & 器型 100% 精美", comment.getString("commentDate")), commentRow(comments, 0));
	}

	@Test
	public void praiseAndCollectChangeTheServersCounts() throws Exception {
		WdetailActivity detail = openLoaded("relic_id", "2");
		tapBottomButton(detail.findViewById(R.id.comments_layout), "点赞");
		waitUntil(() -> "您已成功点赞！".equals(ShadowToast.getTextOfLatestToast()));
		// One praise takes product 2's count to 3.
		assertEquals(3, product(2).getJSONObject("showProductStatis").getInt("praiseCount"));

		logIn(detail, "2", "li");
		tapBottomButton(detail.findViewById(R.id.comments_layout), "收藏");
		waitUntil(() -> "您已成功收藏！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, product(2).getJSONObject("showProductStatis").getInt("collectCount"));
		JSONObject collect = server.list("collects").getJSONObject(server.list("collects").length() - 1);
		// The collect record stores the product id 2 as id and the logged-in user's id 2 as uId.
		assertEquals(2, collect.getInt("id"));
		assertEquals(2, collect.getInt("uId"));
	}

	@Test
	public void commentAndCollectAskALoggedOutUserToLogIn() throws Exception {
		WdetailActivity detail = openLoaded("relic_id", "2");
		// The number of collects is taken first, so the test can prove that a logged-out tap
		// stores nothing.
		int collects = server.list("collects").length();
		for (String button : new String[] { "评论", "收藏" }) {
			tapBottomButton(detail.findViewById(R.id.comments_layout), button);
			assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		}
		// Only the latest toast is checked, which is the one from the collect tap.
		assertEquals("亲，您还没有登录！请登录后再收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(collects, server.list("collects").length());
	}

	@Test
	public void shareHandsOverTheTitlePictureAndLink() throws Exception {
		WdetailActivity detail = openLoaded("relic_id", "1");
		tapBottomButton(detail.findViewById(R.id.comments_layout), "分享");
		ShareActivity share = shareScreen(detail);
		assertEquals("南通博物苑", ((TextView) share.findViewById(android.R.id.title)).getText().toString());
		// The message has three lines: the title, the main picture url and the download link.
		assertEquals("南通博物苑\n" + product(1).getString("mainPicture") + "\nhttp://downloads.example/app_dl/calnotro.html",
				((TextView) share.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void aCodeSearchListsTheRelicsCommentsAndALongCodeIsNotFound() throws Exception {
		// 青釉四系罐 (id 1) by its code 1001: its two comments
		WdetailActivity detail = openLoaded("relic_code", "1001");
		ListView comments = detail.findViewById(R.id.comments_listview);
		waitUntil(() -> comments.getAdapter() != null);
		assertEquals(2, comments.getAdapter().getCount());

		// the code field takes digits only, but as many as one types
		open("relic_code", "10010010010");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("亲，您搜索的文物不存在哦！"));
	}

	@Test
	public void anAudioAddressThatCannotBePlayedIsSaidSo() throws Exception {
		// The server data is changed before the screen opens. No media info is registered for this
		// path, so the tap must end in the no-audio toast.
		product(1).put("music", "music/showProduct/1.wav");
		WdetailActivity detail = openLoaded("relic_id", "1");
		detail.findViewById(R.id.comments_sound_tv).performClick();
		assertEquals("暂时没有该音频文件！", ShadowToast.getTextOfLatestToast());
	}

}
