/*
 * Sends feedback text and a contact email to the server for a logged-in user. onCreate adds only
 * the header and the bottom bar around the injected layout. feedback_btn checks both fields, then
 * builds every value into the query string of a POST URL, with no body parameters. A reply without
 * "errorCode" shows a toast and clears both fields, while a reply containing it, or a failed
 * request, changes nothing on screen.
 */
package com.calnotro.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class FeedbackActivity extends FinalActivity {
	@ViewInject(id = R.id.feedback_feed_edit)
	EditText feed_edit;
	@ViewInject(id = R.id.feedback_emil_edit)
	EditText emil_edit;
	/**
	 * afinal calls the method named in click, so this string must match the feedback_btn method.
	 */
	@ViewInject(id = R.id.feedback_btn, click = "feedback_btn")
	Button feedback_btn;
	private View v_top;
	private View bottomGridView;
	@ViewInject(id = R.id.feedback_relayout)
	RelativeLayout relayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		top_init(relayout);
		bottom_init(relayout);
	}

	/**
	 * 初始化头部view
	 * 
	 * @param layout
	 */
	public void top_init(ViewGroup layout) {
		MyTopView layer = new MyTopView(this);
		layer.setTitle("意见反馈");
		v_top = layer.createView();
		layout.addView(v_top);
	}

	/**
	 * 初始化底部view
	 * 
	 * @param layout
	 */
	private void bottom_init(RelativeLayout layout) {
		MyBottomView layer = new MyBottomView(this);
		bottomGridView = layer.createView();
		layout.addView(bottomGridView);
		LayoutParams p = new LayoutParams(
				LayoutParams.FILL_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomGridView.setLayoutParams(p);
	}

	public void feedback_btn(View v) {
		if (feed_edit.getText().toString().equals("")) {
			feed_edit.setError("请输入您的反馈意见");
		} else if (emil_edit.getText().toString().equals("")) {
			emil_edit.setError("请输入您的邮箱地址");
		} else if (Utils.isUersId(FeedbackActivity.this)) {
			FinalHttp fh = new FinalHttp();
			// The user's values go into the query string, so the email, the content and the device
			// info are each passed through Uri.encode; for example "a&b" is sent as "a%26b" and
			// cannot split into an extra parameter.
			StringBuffer sf = new StringBuffer(
					"http://app-server.example:8082/api/feedback/insertFeedback?");
			sf.append("uId="
					+ MyPreference.getInstance(FeedbackActivity.this)
							.getUserID());
			sf.append("&email=" + Uri.encode(emil_edit.getText().toString()));
			sf.append("&content=" + Uri.encode(feed_edit.getText().toString()));
			sf.append("&returnCount=turn&platform=app&device="
					+ Uri.encode(DeviceInfo.getInfo()));
			System.out.println("feed_url" + sf.toString());
			fh.post(sf.toString(), new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					System.out.println("errorNo=" + errorNo);
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// A reply containing "errorCode" leaves the fields as typed so the user can
					// try again.
					if (t.contains("errorCode")) {

					} else {
						Toast.makeText(FeedbackActivity.this, "发送成功", Toast.LENGTH_LONG).show();
						feed_edit.setText("");
						emil_edit.setText("");
					}
				}

			});
		} else {
			// When the login check fails, only a toast is shown; no login screen is opened.
			Toast.makeText(FeedbackActivity.this, "您还没有登录！请登录后在发表", Toast.LENGTH_LONG)
					.show();
		}
	}
}
