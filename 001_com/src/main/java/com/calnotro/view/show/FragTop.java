/*
 * Builds the top section of a show page, whose layout holds an auto-scrolling gallery, a position
 * indicator and a title. After the base class has applied every key/value entry, it sizes the
 * gallery to the window width at a 4:3 ratio and stops its auto-scroll. It then links gallery
 * selection to the indicator and, when visible, to the title text. clearView stops auto-scroll
 * before the base class drops the view, and changeHint lets callers reset the indicator's total.
 */
package com.calnotro.view.show;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;
import com.daldenix.widget.AutoScrollGallery;
import com.daldenix.widget.ScrollTagImage;

import java.util.List;

public class FragTop extends ShowView {
	private final int type = TYPE_TOP;

	@Override
	public int getType() {
		return TYPE_TOP;
	}

	@Override
	protected int getResource() {
		return R.layout.frag_relic_top;
	}

	@Override
	protected void onChangeViewAfter(View v, List<KeyValue> data) {
		AutoScrollGallery g = (AutoScrollGallery) v.findViewById(R.id.gallery);
		final FragGallery_Adapter adapter = (FragGallery_Adapter) g
				.getAdapter();
		final ScrollTagImage tag = (ScrollTagImage) v.findViewById(R.id.line);
		final TextView title = (TextView) v.findViewById(R.id.title2);
		Size size = DeviceInfo.getWindowSize(getContext());
		int width = size.getWidth();
		// gallery spans the full width with a 4:3 aspect ratio
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(width, width*3/4);
		g.setLayoutParams(param);
		tag.setTotalCount(adapter.getActualCount());
		g.closeAutoScroll();
		g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The title is only updated once an earlier entry has made it visible, and items
				// with a null name leave the previous text in place.
				if(title.getVisibility()==View.VISIBLE)
				{
					if(adapter.getItem(position).getName()!=null)
					{
						title.setText(adapter.getItem(position).getName());
					}
				}
				// The indicator is driven by the adapter's item id rather than the raw gallery
				// position.
				tag.setCurrentPosition((int) adapter.getItemId(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void clearView() {
		// This must run before super.clearView, which sets the stored view to null.
		AutoScrollGallery g = (AutoScrollGallery) getView().findViewById(
				R.id.gallery);
		g.closeAutoScroll();
		super.clearView();
	}

	public void changeHint(View v, int num) {
		final ScrollTagImage tag = (ScrollTagImage) v.findViewById(R.id.line);
		tag.setTotalCount(num);
	}
}
