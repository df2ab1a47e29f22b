/*
 * Base class for show page sections that fill a layout from a list of key/value entries.
 * createView stores the context, inflates the subclass's layout, calls the first hook and applies
 * each entry in list order, then calls the second hook. Each entry names a view id inside that
 * layout. The view is made visible, and its content is handled by widget type and content type: an
 * image resource or click listener, text, a product list or item listener for a grid, or a model
 * array or item listener for a gallery. changeView applies one more entry later, so it needs
 * createView to have run first.
 */
package com.calnotro.view.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.ShowProductInfo;
import com.daldenix.util.device.DeviceInfo;
import com.daldenix.widget.AutoScrollGallery;

import java.util.List;

public abstract class ShowView {

	protected View view;

	public View getView() {
		return view;
	}

	/**
	 * The context must be stored before the entries are applied, because the grid and gallery
	 * setup read it.
	 */
	public View createView(Context context, List<KeyValue> data) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(getResource(), null);
		onChangeView(view, data);
		for (KeyValue v : data) {
			switchChange(view, v);
		}
		onChangeViewAfter(view, data);
		return view;
	}

	protected void onChangeView(View v, List<KeyValue> data) {

	}
	protected void onChangeViewAfter(View v, List<KeyValue> data) {

	}
	/**
	 * It uses the view from the last createView call. After clearView that view is null.
	 */
	public void changeView(KeyValue data) {
		switchChange(getView(), data);
	}

	/**
	 * The address must match a view in the inflated layout. Any view is made visible even when its
	 * content matches none of the cases below.
	 */
	private void switchChange(View view, KeyValue data) {
		System.out.println(data);
		View temp = view.findViewById(data.getAddress());
		temp.setVisibility(View.VISIBLE);
		// ImageView is tested before TextView, so an image view never reaches the text branch.
		if (temp instanceof ImageView) {
			changeImageView(data.getContent(), (ImageView) temp, data);
		} else if (temp instanceof TextView) {
			changeTextView(data, (TextView) temp);
		} else if (temp instanceof GridView) {
			changeGridView(data.getContent(), (GridView) temp);
		} else if (temp instanceof AutoScrollGallery) {
			changeGallery(data.getContent(), (AutoScrollGallery) temp);
		}
	}

	private void changeGallery(Object object, AutoScrollGallery temp) {
		if (object instanceof FragGrid_Model[]) {
			FragGrid_Model[] data = (FragGrid_Model[]) object;
			setUpGallery(context, data, temp);
		} else if (object instanceof AdapterView.OnItemClickListener) {
			temp.setOnItemClickListener((AdapterView.OnItemClickListener) object);
		}
	}

	private void changeTextView(KeyValue data, TextView temp) {
		// An entry for title1 also reveals the surrounding title layout, whether title1 is text or
		// an image.
		if (data.getAddress() == R.id.title1) {
			getView().findViewById(R.id.show_titleLayout).setVisibility(
					View.VISIBLE);
		}
		// A null content still makes the text view visible but keeps its existing text.
		if (data.getContent() != null) {
			temp.setText(data.getContent().toString());
		}
	}

	private void changeImageView(Object object, ImageView temp, KeyValue data) {
		if (data.getAddress() == R.id.title1) {
			getView().findViewById(R.id.show_titleLayout).setVisibility(
					View.VISIBLE);
		}
		if (object instanceof Integer) {
			temp.setImageResource((Integer) object);
		} else if (object instanceof View.OnClickListener) {
			temp.setOnClickListener((View.OnClickListener) object);
		}
	}

	private void changeGridView(Object object, GridView temp) {
		if (object instanceof List) {
			List<ShowProductInfo> data = (List<ShowProductInfo>) object;
			setUpGrid(context, data, temp);
		} else if (object instanceof AdapterView.OnItemClickListener) {
			temp.setOnItemClickListener((AdapterView.OnItemClickListener) object);
		}

	}

	/**
	 * Fits three square items per row across the window, with height for two rows.
	 */
	private void setUpGrid(Context context, List<ShowProductInfo> data,
			GridView grid) {
		Size size = DeviceInfo.getWindowSize(context);
		int width = size.getWidth();
		// Worked example for width 1080: padding 27, col 945, itemSize 315, gridHeight 54 + 630 =
		// 684.
		int padding = width / 40;
		int col = width - padding * 5;
		int itemSize = col / 3;
		int gridHeight = padding * 2 + itemSize * 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				gridHeight);
		grid.setPadding(padding, 0, padding, 0);
		grid.setLayoutParams(params);
		grid.setHorizontalSpacing(padding);
		grid.setNumColumns(3);
		grid.setVerticalSpacing(padding);
		FragGrid_Adapter adapter = new FragGrid_Adapter(context, data,
				new Size(itemSize, itemSize));
		grid.setAdapter(adapter);

	}

	private void setUpGallery(Context context, FragGrid_Model[] array,
			AutoScrollGallery g) {

		FragGallery_Adapter adapter = new FragGallery_Adapter(context, array);
		g.setAdapter(adapter);

	}

	/**
	 * After this, getView returns null until createView runs again, so subclasses must use the
	 * view before calling this.
	 */
	public void clearView() {
		if (view != null){
			view.clearFocus();
			view = null;
		}
	}

	protected abstract int getResource();

	public abstract int getType();

	/**
	 * These constants are the values returned by getType.
	 */
	public static final int TYPE_TOP = 0;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_PHOTO = 2;
	public static final int TYPE_GRID = 3;
	public static final int TYPE_ROOM = 4;
	public Context context;

	public Context getContext() {
		return context;
	}
}
