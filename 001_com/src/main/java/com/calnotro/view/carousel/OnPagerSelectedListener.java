/*
 * Callback given the index of the newly selected carousel page.
 */
package com.calnotro.view.carousel;

public interface OnPagerSelectedListener {
	public void OnPagerSelected(int position);
}
