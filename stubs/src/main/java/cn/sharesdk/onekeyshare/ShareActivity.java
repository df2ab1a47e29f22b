/*
 * Stand-in for the one-step share screen: shows what was handed to the share (its title, then
 * text, image url and link on their own lines) and shares nowhere; its button closes it.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setId(android.R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		layout.addView(title);
		TextView message = new TextView(this);
		message.setId(android.R.id.message);
		message.setText(getIntent().getStringExtra("message"));
		layout.addView(message);
		Button close = new Button(this);
		close.setId(android.R.id.closeButton);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);
		setContentView(layout);
	}
}
