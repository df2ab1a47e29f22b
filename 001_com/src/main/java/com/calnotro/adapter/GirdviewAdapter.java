/*
 * Fills a grid with product pictures, one cell per ShowProductInfo, and opens the product's detail
 * screen when a picture is tapped. The tap puts the product id under relic_id in a Bundle and
 * switches to WdetailActivity through ResideMenuOperation. It then finishes the hosting activity,
 * which must be a PersonalActivity for the cast to hold.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.activity.PersonalActivity;
import com.calnotro.activity.WdetailActivity;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.ShowProductInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GirdviewAdapter extends BaseAdapter {
	private ViewHolder holder;
	private List<ShowProductInfo> info;
	private Context context;
	private FinalBitmap fb;
	private static String BYTE_ID = "relic_id";

	public GirdviewAdapter(Context context, List<ShowProductInfo> info) {
		this.info = info;
		this.context = context;
		fb = Utils.getFinalBitmap(context);
		// info must be non-null when the adapter is built, since size() is called here, even
		// though getCount tolerates null.
		System.out.println("info="+info.size());
	}

	public int getCount() {
		return info == null ? 0 : info.size();
	}

	public Object getItem(int position) {
		return info.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		holder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.girdviewadapter, null);
			holder.picture = (ImageView) view.findViewById(R.id.girdviewadapter_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		String path = info.get(position).getPictures();
		System.out.println("path="+path);
		// Null, empty or the text "null" show the failed-load image, scaled to fit inside the
		// cell.
		if (path == null || path.equals("") || path.equals("null")) {
			holder.picture.setScaleType(ScaleType.CENTER_INSIDE);
			holder.picture.setImageResource(R.drawable.image_failedload);
		} else {
			// Longer paths are split on ';' and each part is handed in turn to FinalBitmap for the
			// same ImageView. A one-character path goes to Utils.displayInGrid instead.
			if (path.length() > 1) {
				String[] paths = path.split(";");
				for (int i = 0; i < paths.length; i++) {
					String path_i = paths[i];
					fb.display(holder.picture, path_i);
				}
			} else {
				Utils.displayInGrid(context, holder.picture, path);
			}
		}
		
		System.out.println("position="+position+path);
		
		// A new listener per bind keeps the captured position in step with the recycled cell.
		holder.picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				System.out.println("btn==="+info.get(position).getId());
				Bundle bundle = new Bundle();
				bundle.putString(BYTE_ID, String.valueOf(info
						.get(position).getId()));
				ResideMenuOperation.changeActivityAddBundle(WdetailActivity.class, bundle);
				((PersonalActivity)context).finish();
			}
		});
		
		return view;
	}

	class ViewHolder {
		ImageView picture;
	}

}
