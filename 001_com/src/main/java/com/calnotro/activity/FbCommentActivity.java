/*
 * Posts a comment for the item whose id arrives as the sId extra. send_btn, bound by ViewInject,
 * ignores an empty box, locks the button through onSend, and calls CommentManage.InsertComment
 * with the user id, sId, the text and the current time. Whether the call succeeds or fails, the
 * reply shows a toast and finishes with RESULT_OK.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.CommentManage;
import com.daldenix.network.info.CommentInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FbCommentActivity extends FinalActivity {

	@ViewInject(id = R.id.commentswindow_edit)
	EditText comments_edit;

	@ViewInject(id = R.id.commentswindow_send_btn, click = "send_btn")
	Button send_btn;
	
	private Time time = new Time();
	private int sId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 消除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commentswindows);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry sId as a numeric string; a missing or non-numeric value
		// makes onCreate throw here.
		sId = Integer.valueOf(bundle.getString("sId"));
		time.setToNow();

	}

	public void send_btn(View v) {
		// Empty text does nothing, with no toast and no request; text made only of spaces is still
		// sent.
		if (!comments_edit.getText().toString().equals("")) {
			// The button is disabled while the request is pending, so repeated taps cannot post
			// the same comment twice.
			onSend(true);
			CommentManage.InsertComment(MyPreference.getInstance(this)
					.getUserID(), sId, comments_edit.getText().toString(), Utils.getCurrentTime(), new HttpCallBack() {

				@Override
				public void successed(Object info) {
					System.out.println("arg0=" + info.toString());
					CommentInfo result = (CommentInfo) info;
					System.out.println("result=" + result.getResult());
					if (result.getResult().equals("success")) {
						Toast.makeText(FbCommentActivity.this, "发送成功！", Toast.LENGTH_LONG).show();
						FbCommentActivity.this.setResult(RESULT_OK);
						FbCommentActivity.this.finish();
					}
					else {
						Toast.makeText(FbCommentActivity.this, "发送失败！", Toast.LENGTH_LONG).show();
						FbCommentActivity.this.setResult(RESULT_OK);
						FbCommentActivity.this.finish();
					}
					// finish() does not end this method, so the button is re-enabled with the
					// ok_fb label even though the screen has been asked to close.
					onSend(false);
				}

				@Override
				public void failed(Throwable t, int errorNo, String strMsg) {
					System.out.println("arg1=" + errorNo + strMsg);
					Toast.makeText(FbCommentActivity.this, "发送失败！", Toast.LENGTH_LONG).show();
					FbCommentActivity.this.setResult(RESULT_OK);
					FbCommentActivity.this.finish();
					onSend(false);

				}
			});
		}
	}
	
	/**
	 * Passing true locks the button and shows "发送中"; passing false unlocks it and restores the
	 * ok_fb text.
	 */
	private void onSend(boolean send){
		if(send){
			send_btn.setEnabled(false);
			send_btn.setText("发送中");
		}else{
			send_btn.setEnabled(true);
			send_btn.setText(getString(R.string.ok_fb));
		}
	}

}
