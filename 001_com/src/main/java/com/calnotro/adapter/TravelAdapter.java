/*
 * Binds a list of travel posts, each showing an avatar, title, author name, text body, an image
 * grid and a time. Long bodies get a toggle that expands or collapses the text. The per-row state
 * lives in isSelected: a click flips it and calls notifyDataSetChanged, and the next getView pass
 * reads it to set the line limit and the toggle label. Image paths arrive as one comma-separated
 * string, which is split and given to a fresh TraImgAdapter for each row.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.bean.TravelInfo;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TravelAdapter extends BaseAdapter {
	private List<TravelInfo> info;
	private Context context;
	private ViewHolder holder;
	private boolean flag = true;
	private int selected = 0;
	private TraImgAdapter adapter;

	private FinalBitmap fb;
	/**
	 * Holds one expand flag per row, sized once from the list given to the constructor, so the
	 * list must not grow past that size or getView indexes past the end of the array.
	 */
	private boolean[] isSelected;

	public TravelAdapter(Context context, List<TravelInfo> info) {
		this.info = info;
		this.context = context;
		isSelected = new boolean[info.size()];
		fb = FinalBitmap.create(context);

	}

	@Override
	public int getCount() {
	
		return info.size();
	}

	@Override
	public Object getItem(int position) {
		
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is replaced whenever a recycled view supplies its tag; the field only
		// carries the row currently being bound.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.traveladapter, null);
			holder.tx = (ImageView) convertView
					.findViewById(R.id.traveladapter_tx_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.traveladapter_title_tv);
			holder.name = (TextView) convertView
					.findViewById(R.id.traveladapter_name_tv);
			holder.qw = (TextView) convertView
					.findViewById(R.id.traveladapter_qw_tv);
			holder.js = (TextView) convertView
					.findViewById(R.id.traveladapter_js_tv);
			holder.gv = (GridView) convertView
					.findViewById(R.id.traveladapter_gridview);
			holder.time = (TextView) convertView
					.findViewById(R.id.traveladapter_time_tv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(info.get(position).getTitle());
		holder.name.setText(info.get(position).getName());
		holder.js.setText(info.get(position).getContent());
		System.out.println("line="+holder.js.getLineCount());
		setSelected(position);
		// Bodies over 60 characters get the toggle and shorter ones hide it, but the max-line
		// setting below still runs for both.
		if (info.get(position).getContent().length() > 60) {
			holder.qw.setVisibility(View.VISIBLE);
			holder.js.setMaxLines(3);
			holder.qw.setText("全文");
			holder.qw.setOnClickListener(new View.OnClickListener() {
				int po = position;

				@Override
				public void onClick(View arg0) {

					if (isSelected[po]) {
						isSelected[po] = false;
					} else {
						isSelected[po] = true;
					}
					notifyDataSetChanged();

				}
			});
		} else {
			holder.qw.setVisibility(View.GONE);
		}
		// Expanded rows allow 15 lines and label the toggle 收起 (collapse); collapsed rows show 3
		// lines and label it 全文 (full text).
		if (isSelected[position]) {
			holder.js.setMaxLines(15);
			holder.qw.setText("收起");
		} else {
			holder.js.setMaxLines(3);
			holder.qw.setText("全文");
		}

		String path = info.get(position).getImg();
		// The literal string "null" counts as no images, the same as null or empty.
		if (path == null || path.equals("") || path.equals("null")) {
			holder.gv.setVisibility(View.GONE);
		} else {
			holder.gv.setVisibility(View.VISIBLE);
			System.out.println("path=" + path);
			String[] paths = path.split(",");
			// split drops trailing empty strings, so a value made only of commas, such as ",,",
			// yields zero paths; the grid then stays visible and keeps whatever adapter it last
			// had.
			if (paths.length == 0) {

			} else {

				adapter = new TraImgAdapter(context, paths);
				holder.gv.setAdapter(adapter);

			}

		}
		String tx_path = info.get(position).getTximg();
		// Uses the bundled avatar for the same three absent forms of the avatar path.
		if (tx_path == null || tx_path.equals("") || tx_path.equals("null")) {
			holder.tx.setImageResource(R.drawable.tx_tb);
		} else {
			Utils.displayInUserList(context, holder.tx, tx_path);
		}
		holder.time.setText(info.get(position).getTime());
		return convertView;
	}

	class ViewHolder {
		ImageView tx;
		TextView title;
		TextView name;
		TextView qw;
		TextView js;
		GridView gv;
		TextView time;

	}

	public void setSelected(int position) {
		this.selected = position;
	}

}
