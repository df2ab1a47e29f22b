/*
 * Builds bottom bars: a grid of buttons bound through BottomAdapter, or a plain strip in the main
 * color with no buttons.
 */
package com.calnotro.view.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daldenix.calnotro.R;

public class MyBottomView {
	private Context context;

	public MyBottomView(Context context) {
		this.context = context;
	}

	public GridView createView(BottomButtonModel[] data) {
		GridView gridView = new GridView(context);
		// Each model gets its own column, so all n buttons share one row; a null array gives zero
		// columns.
		gridView.setNumColumns(data == null ? 0 : data.length);
		gridView.setBackgroundResource(R.drawable.bottom_background);
		gridView.setAdapter(new BottomAdapter(context, data));
		// A transparent selector keeps the grid from drawing its own highlight, leaving the cells'
		// alpha change as the only press feedback.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return gridView;
	}

	public View createView() {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundColor(context.getResources().getColor(
				R.color.main_color));
		return linearLayout;
	}
}
