/*
 * Exercises the feedback form against the local server. A logged-in user's text and email are
 * posted and the form clears; an empty field or a missing login sends nothing. What arrived is
 * read back from the server's "feedbacks" list.
 */
package com.calnotro.home;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.calnotro.ScreenTestBase;
import com.calnotro.activity.FeedbackActivity;
import com.daldenix.calnotro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends ScreenTestBase {

	@Test
	public void feedbackAndEmailOfTheUserReachTheServerAndTheFormClears() throws Exception {
		FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
		// logIn writes the login preferences directly, so the form sees a signed-in user with id
		// "2" without going through the login screen.
		logIn(feedback, "2", "李老师");
		EditText text = feedback.findViewById(R.id.feedback_feed_edit);
		EditText email = feedback.findViewById(R.id.feedback_emil_edit);
		// The ampersand in the text must arrive unchanged, so encoding the request must not split
		// or drop it.
		text.setText("讲解器 & 导览很好");
		email.setText("li@example.com");
		feedback.findViewById(R.id.feedback_btn).performClick();
		// The send finishes asynchronously. The text field emptying is the sign that the server
		// answered.
		waitUntil(() -> text.getText().length() == 0);
		JSONObject sent = server.list("feedbacks").getJSONObject(0);
		assertEquals("2", sent.getString("uId"));
		assertEquals("讲解器 & 导览很好", sent.getString("content"));
		assertEquals("li@example.com", sent.getString("email"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", email.getText().toString());
	}

	@Test
	public void anEmptyFieldOrNoLoginSendsNothing() throws Exception {
		FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
		EditText text = feedback.findViewById(R.id.feedback_feed_edit);
		EditText email = feedback.findViewById(R.id.feedback_emil_edit);
		// The checks run in order: text, then email, then login. Each click stops at the first one
		// that fails, and nothing is posted.
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("请输入您的反馈意见", text.getError().toString());
		text.setText("很好");
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("请输入您的邮箱地址", email.getError().toString());
		email.setText("li@example.com");
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("您还没有登录！请登录后在发表", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.list("feedbacks").length());
	}
}
