/*
 * Photo section view that inflates frag_relic_photo and reports type 0.
 */
package com.calnotro.view.show;

import com.daldenix.calnotro.R;

public class FragPhoto extends ShowView {

	@Override
	public int getType() {
		return 0;
	}

	@Override
	protected int getResource() {
		return R.layout.frag_relic_photo;
	}

}
