/*
 * A dialog-layout screen for joining an entry whose tId arrives in the launching intent. On open
 * it raises the soft keyboard on the contact field after a 200 ms timer. addClick builds a query
 * URL from tId, the stored user id, the encoded contact and fixed platform and device values,
 * refuses an empty contact, and posts it with FinalHttp. The reply is split on ':' and its second
 * piece is matched against fixed codes. On success, the caller's position and the trimmed contact
 * go back through setResult before the screen finishes.
 */
package com.calnotro.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class AddActivity extends FinalActivity {

	@ViewInject(id = R.id.wl_et_add)
	EditText wl_et_add;

	@ViewInject(click = "addClick", id = R.id.wl_bt_add)
	Button button;

	private String tId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("__i__", "dialog_add  start!");
		setContentView(R.layout.dialog_add);

		AutoPop();

		// If the intent has no tId extra this is null, and string concatenation then puts the
		// literal text null into the query.
		tId = getIntent().getStringExtra("tId");
		Log.i("__i__", "addActivity tId =" + tId);
	}

	public void AutoPop() {
		wl_et_add.setFocusable(true);
		wl_et_add.setFocusableInTouchMode(true);
		Timer timer = new Timer();
		// The keyboard request runs once, 200 ms after onCreate, on the Timer's own thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) wl_et_add
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(wl_et_add, 0);
			}
		}, 200);
	}

	/**
	 * 加入接口
	 */
	public void addClick(View v) {
		Log.i("__i__", "addClick");
		String contact = wl_et_add.getText().toString();
		String platform = "app";
		String device = "android";
		String uId = MyPreference.getInstance(this).getUserID();
		Log.i("__i__", "add uid =" + uId);
		Log.i("__i__", "contact = " + contact);
		String url = "http://cloud.app-vendor.example:8082/api/together/joinTogether";
		// Only contact is passed through Uri.encode; tId and uId are inserted as they are.
		url = url + "?" + "tId=" + tId + "&" + "uId=" + uId + "&" + "contact="
				+ Uri.encode(contact) + "&" + "platform=" + platform + "&" + "device="
				+ device;
		Log.i("__i__", "add url=" + url);
		// The check runs after the URL is built and compares the untrimmed text, so a contact of
		// only spaces is still sent.
		if("".equals(contact)){
			Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		FinalHttp http = new FinalHttp();
		http.post(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(AddActivity.this, "加入失败", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				System.out.println("add activity tttt=" + t);
				// For a reply such as {"code":25217}, a[1] is 25217} with the closing brace kept,
				// which is why the constants below end in }. A reply with no ':' gives one piece,
				// and reading a[1] then throws.
				String[] a = t.split(":");
				System.out.println("add activity tttt a[0]=  " + a[0]);
				System.out.println("add activity tttt a[1]=  " + a[1]);
				// The first code clears the field and keeps the screen open. The next two finish
				// without a result, and only the success branch sets RESULT_OK. Any other second
				// piece leaves the screen open with no message.
				if (a[1].equals("25217}")) {
					Toast.makeText(AddActivity.this, "联系方式只能输入数字和-",
							Toast.LENGTH_SHORT).show();
					wl_et_add.setText("");
					System.out.println("add activity tttt= a[1]" + a[1]);

				} else if (a[1].equals("25203}")) {
					Toast.makeText(AddActivity.this, "您已经参与该结伴！",
							Toast.LENGTH_SHORT).show();
					System.out.println("add activity tttt= a[1]" + a[1]);
					finish();
				} else if (a[1].equals("25213}")) {
					Toast.makeText(AddActivity.this, "您还没有登陆，请先登陆！", Toast.LENGTH_SHORT).show();
					finish();
				} else if (a[1].equals("\"success\"}")) {
					Toast.makeText(AddActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
					System.out.println("add activity tttt= a[1]" + a[1]);
					
					Intent intent = new Intent();
					// The position the caller sent is echoed back unchanged, defaulting to 0, so
					// the caller can tell which entry was joined.
					intent.putExtra("position",
							AddActivity.this.getIntent().getIntExtra("position", 0));
					intent.putExtra("phone", wl_et_add.getText().toString().trim());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

	}
}
