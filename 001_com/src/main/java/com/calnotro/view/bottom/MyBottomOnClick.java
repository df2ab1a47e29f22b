/*
 * Callback for a bottom button that has no link class.
 */
package com.calnotro.view.bottom;

import android.view.View;

public interface MyBottomOnClick {
	public void onClick(View v, int position);
}
