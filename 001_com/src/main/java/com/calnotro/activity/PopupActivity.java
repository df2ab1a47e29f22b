/*
 * Collects a meetup's name, contact, date, time and place, checks that none is empty, and posts
 * them with the stored user id to the saveTogether endpoint. Date and time come from picker
 * dialogs that write into the two text fields, and confirmClick joins them into one startDate.
 * Each of four known replies shows a toast: a contact error also clears that field, a
 * not-logged-in reply closes the screen, and success returns RESULT_OK to the caller before
 * closing.
 */
package com.calnotro.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calnotro.service.MyPreference;
import com.daldenix.calnotro.R;

import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

public class PopupActivity extends FinalActivity {
	@ViewInject(id = R.id.wl_et_popup1)
	private EditText mEditText_name;
	@ViewInject(id = R.id.wl_et_popup2)
	private EditText mEditText_contact;
	@ViewInject(id = R.id.wl_et_popup3, click = "datePopup")
	private TextView mEditText_date;
	@ViewInject(id = R.id.wl_et_popup4, click = "timePopup")
	private TextView mEditText_time;
	@ViewInject(id = R.id.wl_et_popup5)
	private EditText mEditText_place;
	@ViewInject(id = R.id.wl_popup, click = "confirmClick")
	private Button confirmClick;
	private Calendar calendar;
	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
		setContentView(R.layout.popup);
		System.out.println("111");
	}

	public void confirmClick(View view) {
		System.out.println("12222");
		Log.i("__i__", "confirmClick");
		String name = mEditText_name.getText().toString();
		String contact = mEditText_contact.getText().toString();
		String date = mEditText_date.getText().toString();
		String time = mEditText_time.getText().toString();
		String place = mEditText_place.getText().toString();
		System.out.println("PopupActivity name=" + name);
		Log.i("__i__", " PopupActivity name=" + name);
		// Fields are checked in form order and only the first empty one is reported;
		// whitespace-only text counts as filled.
		if (name.equals("")) {
			Toast.makeText(PopupActivity.this, "名称不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (contact.equals("")) {
			Toast.makeText(PopupActivity.this, "联系方式不能为空",
					Toast.LENGTH_LONG).show();
		} else if (date.equals("")) {
			Toast.makeText(PopupActivity.this, "日期不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (time.equals("")) {
			Toast.makeText(PopupActivity.this, "时间不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (place.equals("")) {
			Toast.makeText(PopupActivity.this, "集合地点不能为空",
					Toast.LENGTH_LONG).show();
		} else {
			String uId = MyPreference.getInstance(this).getUserID();
			String mId = "1";
			String platform = "app";
			String device = "android";
			String scheme = "http://cloud.app-host.example:8082/api/together/saveTogether";
			// Seconds are fixed at 00 and the parts keep the pickers' unpadded form, so time 9:5
			// gives a startDate ending in " 9:5:00".
			String startDate = date + " " + time + ":00";

			// User-typed values and startDate go through Uri.encode so spaces or '&' cannot split
			// the query; uId and the fixed values are appended as they are.
			String url = scheme + "?" + "name=" + Uri.encode(name) + "&" + "contact="
					+ Uri.encode(contact) + "&" + "startDate="
					+ Uri.encode(startDate) + "&" + "address=" + Uri.encode(place) + "&"
					+ "uId=" + uId + "&" + "mId=" + mId + "&" + "platform="
					+ platform + "&" + "device=" + device;
			System.out.println("url=" + url);
			FinalHttp http = new FinalHttp();
			http.post(url, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(PopupActivity.this, "发起失败，请重新发起！",
							Toast.LENGTH_SHORT).show();
					finish();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("__i__", "popup ttttttt=" + t);
					// Only the text between the first and second colon is examined: a reply
					// {"x":"success"} gives a[1] = "success"}. A value matching none of the four
					// literals shows nothing and leaves the form open.
					String a[] = t.split(":");
					if (a[1].equals("25218}")) {
						Toast.makeText(PopupActivity.this, "出发时间格式错误",
								Toast.LENGTH_LONG).show();
					} else if (a[1].equals("25217}")) {
						Toast.makeText(PopupActivity.this, "联系方式只能输入数字和-",
								Toast.LENGTH_LONG).show();
						mEditText_contact.setText("");
					} else if (a[1].equals("25213}")) {
						Toast.makeText(PopupActivity.this, "您还没有登陆，请先登陆！",
								Toast.LENGTH_SHORT).show();
						finish();
					} else if (a[1].equals("\"success\"}")) {
						Toast.makeText(PopupActivity.this, "发起成功",
								Toast.LENGTH_SHORT).show();
						System.out.println("popup activity tttt= a[1]" + a[1]);

						Intent intent = new Intent();
						// The empty Intent only carries RESULT_OK back; none of the form data is
						// returned.
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});

		}

	}

	public void datePopup(View view) {
		// The picker opens on the device's current date.
		calendar = Calendar.getInstance();
		dateDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, so January arrives as 0 and is written
						// as 1; month and day are not zero-padded.
						int month = monthOfYear + 1;
						mEditText_date.setText(year + "-" + month + "-"
								+ dayOfMonth);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}

	public void timePopup(View view) {
		calendar = Calendar.getInstance();
		// Opens at the current hour and minute in 24-hour mode; the chosen minute is written
		// without padding, so 14:05 appears as 14:5.
		timeDialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						mEditText_time.setText(hourOfDay + ":" + minute);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true);
		timeDialog.show();
	}
}
