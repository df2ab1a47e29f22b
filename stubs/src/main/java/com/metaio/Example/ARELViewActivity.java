/*
 * Stand-in for the AR engine's AREL scene screen: shows the scene it was opened with
 * (the extra "<package>.AREL_SCENE") and renders nothing.
 */
package com.metaio.Example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ARELViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("AREL: " + getIntent().getStringExtra(getPackageName() + ".AREL_SCENE"));
		setContentView(text);
	}
}
