/*
 * Text section view that inflates frag_relic_text and reports TYPE_TEXT, the type of
 * BuildingActivity's introduction section.
 */
package com.calnotro.view.show;

import com.daldenix.calnotro.R;

public class FragText extends ShowView{
	
	@Override
	public int getType() {
		return TYPE_TEXT;
	}
	
	@Override
	protected int getResource(){
		return R.layout.frag_relic_text;
	}
	
}
