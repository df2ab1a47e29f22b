/*
 * Room section view that inflates frag_relic_detail and reports TYPE_ROOM; Control creates it for
 * maps of that type.
 */
package com.calnotro.view.show;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldenix.calnotro.R;

import java.util.List;

public class FragDetail extends ShowView {

	@Override
	public int getType() {
		return TYPE_ROOM;
	}

	@Override
	protected int getResource() {
		return R.layout.frag_relic_detail;
	}

	@Override
	protected void onChangeViewAfter(View v, List<KeyValue> data) {
		super.onChangeViewAfter(v, data);
		TextView content = (TextView) v.findViewById(R.id.article_content);
		ImageView more = (ImageView) v.findViewById(R.id.more_icon);
	}

}
