/*
 * Checks the message wall and its writing screen against the test server. It covers the wall's
 * rows, the login check on the speak button, and a sent message reaching the server's messageWalls
 * list and then the top of the wall. It also covers how a failed load and a failed or refused send
 * end. send builds the writing screen from a given intent, types, clicks, and returns only once
 * that screen is finishing.
 */
package com.calnotro.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calnotro.activity.FaMessageActivity;
import com.calnotro.activity.LoginActivity;
import com.calnotro.activity.MessageWallActivity;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MessageWallActivityTest extends TravelTestBase {

	private MessageWallActivity startWall() {
		return Robolectric.buildActivity(MessageWallActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageWallActivity.class)).setup().get();
	}

	private FaMessageActivity send(Intent intent, String message) {
		FaMessageActivity write = Robolectric.buildActivity(FaMessageActivity.class, intent).setup().get();
		((EditText) write.findViewById(R.id.messagewindow_edit)).setText(message);
		write.findViewById(R.id.messagewindow_send_btn).performClick();
		// Every caller of send relies on the screen finishing, whether the send succeeds, is
		// refused or fails.
		waitUntil(write::isFinishing);
		return write;
	}

	@Test
	public void showsTheMessagesAndSpeakingNeedsLogin() {
		MessageWallActivity wall = startWall();
		// The server starts with two messages; li's is on row 0 with its stored createDate text,
		// and zhao's on row 1.
		ListView list = rows(wall, R.id.message_listview, 2);
		assertEquals("li", text(list, 0, R.id.messageadapter_name_tv));
		assertEquals("希望周一也能开放。", text(list, 0, R.id.messageadapter_content_tv));
		assertEquals("2026-12-08 11:20:00", text(list, 0, R.id.messageadapter_time_tv));
		assertEquals("zhao", text(list, 1, R.id.messageadapter_name_tv));

		// While logged out, the speak button shows a toast and starts the login screen.
		wall.findViewById(R.id.message_btn).performClick();
		assertEquals("亲，您还没有登录！请登录后再留言", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(wall).getComponent().getClassName());
	}

	@Test
	public void aSentMessageShowsOnTheWallAsTyped() throws Exception {
		MessageWallActivity wall = startWall();
		rows(wall, R.id.message_listview, 2);
		logIn(wall, "1", "wang");
		wall.findViewById(R.id.message_btn).performClick();
		// The writing screen is started for a result with request code 1; feeding RESULT_OK back
		// for that intent is what makes the wall reload.
		ShadowActivity.IntentForResult speak = shadowOf(wall).getNextStartedActivityForResult();
		assertEquals(FaMessageActivity.class.getName(), speak.intent.getComponent().getClassName());
		assertEquals(1, speak.requestCode);

		// The percent sign and ampersand check that the text reaches both the server and the wall
		// unchanged.
		FaMessageActivity write = send(speak.intent, "你好 100% & 再见");
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
		// Index 2 is the first message after the two seeded ones. Its createDate has the
		// yyyy-MM-dd HH:mm:ss form, and the wall shows it exactly as stored.
		JSONObject sent = server.list("messageWalls").getJSONObject(2);
		assertEquals("你好 100% & 再见", sent.getString("message"));
		assertTrue(sent.getString("createDate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		shadowOf(wall).receiveResult(speak.intent, Activity.RESULT_OK, null);
		ListView list = rows(wall, R.id.message_listview, 3);
		assertEquals("wang", text(list, 0, R.id.messageadapter_name_tv));
		assertEquals("你好 100% & 再见", text(list, 0, R.id.messageadapter_content_tv));
		assertEquals(sent.getString("createDate"), text(list, 0, R.id.messageadapter_time_tv));
	}

	@Test
	public void aUserSignedInThroughTheLoginScreenSeesTheirMessageOnTheWall() {
		// startHome and signIn go through the login flow instead of logIn, so the wall must show
		// the name that this flow stored.
		startHome();
		signIn();
		MessageWallActivity wall = startWall();
		rows(wall, R.id.message_listview, 2);
		wall.findViewById(R.id.message_btn).performClick();
		Intent speak = shadowOf(wall).getNextStartedActivityForResult().intent;
		send(speak, "第一次来");
		shadowOf(wall).receiveResult(speak, Activity.RESULT_OK, null);
		ListView list = rows(wall, R.id.message_listview, 3);
		assertEquals("QZone user", text(list, 0, R.id.messageadapter_name_tv));
		assertEquals("第一次来", text(list, 0, R.id.messageadapter_content_tv));
	}

	@Test
	public void anUnknownUserIsToldToLogIn() throws Exception {
		// This activity is only built, never set up; it is the context logIn needs, and the login
		// has to hold for the separate instance that send starts. User 9 is unknown to the server,
		// so the not-logged-in toast shows and nothing is stored.
		FaMessageActivity write = Robolectric.buildActivity(FaMessageActivity.class).get();
		logIn(write, "9", "nobody");
		send(new Intent(RuntimeEnvironment.getApplication(), FaMessageActivity.class), "你好");
		assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.list("messageWalls").length());
	}

	@Test
	public void aWallThatFailsToLoadSaysSoAndCanStillBePulledDown() {
		// Every wall search now throws on the server, so the first load fails.
		server.on("/api/messageWall/searchMessageWall", request -> {
			throw new IllegalStateException("server down");
		});
		failedLoadThenPullDown(startWall(), R.id.message_listview);
	}

	@Test
	public void aMessageTheServerFailsToTakeClosesTheScreen() throws Exception {
		// The insert throws; send still returning shows the writing screen closes, and the wall
		// keeps its two messages.
		server.on("/api/messageWall/insertMessageWall", request -> {
			throw new IllegalStateException("the server is down");
		});
		FaMessageActivity write = Robolectric.buildActivity(FaMessageActivity.class).get();
		logIn(write, "1", "wang");
		send(new Intent(RuntimeEnvironment.getApplication(), FaMessageActivity.class), "你好");
		assertEquals(2, server.list("messageWalls").length());
	}
}
