/*
 * Inflates the frag_bottom_button bar and pins it to the bottom of the given RelativeLayout. It
 * spans the full width, and its height is the bottom_height dimension. The click listener goes on
 * the inner container. createView keeps the container and content layouts in package-visible
 * fields.
 */
package com.calnotro.view.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldenix.calnotro.R;

public class MyBottomView_Button {
	private Context context;
	LinearLayout container;
	LinearLayout content;

	public MyBottomView_Button(Context context) {
		this.context = context;
	}

	public View createView( View.OnClickListener listener, RelativeLayout layout) {
		View linearLayout = LayoutInflater.from(context).inflate(
				R.layout.frag_bottom_button, null);
		 this.container = (LinearLayout)linearLayout.findViewById(R.id.container);
		 this.content =  (LinearLayout) linearLayout.findViewById(R.id.content);
		 // The params must be RelativeLayout ones so that ALIGN_PARENT_BOTTOM takes effect in this
		 // parent.
		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,context.getResources()
                    .getDimensionPixelSize(R.dimen.bottom_height));
		 params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         container.setOnClickListener(listener);
		 layout.addView(linearLayout);
		 // The params are set after addView and replace whatever the view got when it was added.
		 linearLayout.setLayoutParams(params);
		
		return linearLayout;
	}
}
