/*
 * Stand-in for the image-target AR sample screen: shows a line saying what it is and tracks
 * nothing.
 */
package com.qualcomm.QCARSamples.ImageTargets;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ImageTargets extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("ImageTargets");
		setContentView(text);
	}
}
