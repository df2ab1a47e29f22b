/*
 * Lets a logged-in user post the text in message_edit to the message wall. The send button's click
 * is bound by ViewInject to send_btn. send_btn either sends the user to LoginActivity, or calls
 * Messagewall.InsertMessageWall with the user id, the message and the current time. Every reply
 * closes the screen with RESULT_OK, and only the toast differs between outcomes.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.daldenix.network.Messagewall;
import com.daldenix.network.info.MessageWallInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FaMessageActivity extends FinalActivity {

	@ViewInject(id = R.id.messagewindow_edit)
	EditText message_edit;

	@ViewInject(id = R.id.messagewindow_send_btn, click = "send_btn")
	Button send_btn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 消除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagewindow);
		 
	}

	public void send_btn(View v) {
		Time time = new Time();
		time.setToNow();
		System.out.println("message_edit.getText().toString()!!!"+message_edit.getText().toString());		
		String datatime = Utils.getCurrentTime();
		// Without a stored user id nothing is sent, and this screen stays open under LoginActivity
		// so the user can return and send again.
		if(!Utils.isUersId(FaMessageActivity.this)){
			Toast.makeText(FaMessageActivity.this, "您还没有登录！请登录后在评价", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(FaMessageActivity.this, LoginActivity.class);
			startActivity(intent);
		}else{			
			Messagewall.InsertMessageWall(MyPreference.getInstance(this)
					.getUserID(), 1, message_edit.getText().toString(),
					datatime, new HttpCallBack() {
	
				@Override
				public void successed(Object info) {
					MessageWallInfo result = (MessageWallInfo) info;
					System.out.println("result=" + result.getResult());
					// Only a result of exactly "success" counts as sent; any other text shows the
					// failure toast but still finishes with RESULT_OK.
					if (result.getResult().equals("success")) {
						Toast.makeText(FaMessageActivity.this, "发送成功！", Toast.LENGTH_LONG)
								.show();
						FaMessageActivity.this.setResult(RESULT_OK);
						FaMessageActivity.this.finish();
					} else {
						Toast.makeText(FaMessageActivity.this, "发送失败！", Toast.LENGTH_LONG)
								.show();
						FaMessageActivity.this.setResult(RESULT_OK);
						FaMessageActivity.this.finish();
					}
	
				}
	
				@Override
				public void failed(Throwable t, int errorNo, String strMsg) {
					System.out.println("arg1=" + errorNo + strMsg);
	
					
					// The screen is finished before any toast. Only error number 23002 adds the
					// not-logged-in toast, and every other failure closes with no message.
					FaMessageActivity.this.setResult(RESULT_OK);
					FaMessageActivity.this.finish();
					if(errorNo == 23002)
						Toast.makeText(FaMessageActivity.this, "您还没有登录！",Toast.LENGTH_LONG).show();
					
				}
			});
		}

	}
}
