/*
 * Shows one folder's images, received as the imagelist extra, in a grid. A tap toggles an item's
 * isSelected flag and its tick overlay. Selected paths are also kept in tap order, and the finish
 * button shows their count. Pressing it appends them to Bimp.drr and closes.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.calnotro.pic.Bimp;
import com.calnotro.pic.ImageItem;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 一个相册里的图片：点选图片，完成后把选中的图片加入Bimp.drr，回到发布游记
 */
public class ImageGridActivity extends FinalActivity {
	@ViewInject(id = R.id.imagegrid_gv)
	GridView gridView;
	/**
	 * click = "finish_btn" binds the button to the public method of that name.
	 */
	@ViewInject(id = R.id.imagegrid_finsh_btn, click = "finish_btn")
	Button finish_btn;
	private List<ImageItem> dataList;
	private List<String> selected = new ArrayList<String>(); // 按选中的先后

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagegrid);
		// Unchecked cast; the folder screen writes this extra as the image list of one bucket.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		final ImageGridAdapter adapter = new ImageGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				// Toggling the item itself lets getView redraw its tick from isSelected.
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					selected.add(item.imagePath);
				} else {
					// remove(Object) drops the first equal path, which is the one added when this
					// item was selected.
					selected.remove(item.imagePath);
				}
				finish_btn.setText("完成(" + selected.size() + ")");
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void finish_btn(View v) {
		// Appends rather than replaces, so earlier picks stay in Bimp.drr. AddImgAdapter.update
		// later decodes the entries from Bimp.max onward.
		Bimp.drr.addAll(selected);
		finish();
	}

	class ImageGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated against the parent for its layout params but not attached; the grid
				// adds it.
				convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.imagegridadapter, parent, false);
			}
			ImageItem item = dataList.get(position);
			Utils.displayInGrid(ImageGridActivity.this, (ImageView) convertView.findViewById(R.id.imagegridadapter_image),
					"file://" + item.imagePath);
			convertView.findViewById(R.id.imagegridadapter_isselected)
					.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
