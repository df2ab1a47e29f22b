/*
 * Grid section view that inflates frag_relic_grid and colors it by the value set through
 * setColorType, which Control passes from the style key. The color tints the more text, and green
 * or brown also choose the matching icon; other colors leave the icon as the layout or data set
 * it. The default is GRID_GREEN.
 */
package com.calnotro.view.show;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldenix.calnotro.R;

import java.util.List;

public class FragGrid extends ShowView {
	/**
	 * Opaque ARGB colors; BuildingActivity's switchColor and parseShowHall pick among them.
	 */
	public static final int	GRID_GREEN		= Color.argb(255, 130, 174,
			39);
	public static final int	GRID_BROWN		= Color.argb(255, 164, 136,
			71);
	public static final int	GRID_GRAY		= Color.argb(255, 73, 73,
			73);
	public static final int	GRID_DARK_GREEN	= Color.argb(255, 104, 98,
			1);

	private int				color			= GRID_GREEN;

	@Override
	public int getType() {
		return TYPE_GRID;
	}

	@Override
	protected void onChangeView(View v, List<KeyValue> data) {
		TextView tv_more = ((TextView) v.findViewById(R.id.more_text));
		tv_more.setTextColor(color);
		
		// Compares exact color values, so only these two constants change the icon.
		if(color == GRID_GREEN){
			((ImageView) v.findViewById(R.id.icon))
			.setImageResource(R.drawable.grid_green_icon);
		}else if(color == GRID_BROWN){
			((ImageView) v.findViewById(R.id.icon))
			.setImageResource(R.drawable.grid_brown_icon);
		}
		
	}

	@Override
	protected int getResource() {
		return R.layout.frag_relic_grid;
	}

	/**
	 * Takes effect only if called before the view is built.
	 */
	public void setColorType(int color) {
		this.color = color;
	}

}
