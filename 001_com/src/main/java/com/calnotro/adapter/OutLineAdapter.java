/*
 * Lists the transit routes from one route search, one row per route line, showing the lines
 * ridden, the duration, the distance and the walking part. The constructor finds the quickest
 * route once, and only that row shows the extra button. Each row is built by sorting the route's
 * step instructions into ride text and walk text by their first two characters.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.calnotro.bean.TransitRouteData;
import com.daldenix.calnotro.R;

/**
 * 线路适配器
 */
public class OutLineAdapter extends BaseAdapter {

	private Context context;// 上下文参数

	boolean isFirst = true;
	
	/**
	 * Stays -1 when the result has no route lines, so no row shows the button.
	 */
	private int minTimeIndex = -1;// 最短时间的线路

	private TransitRouteResult result;

	private ViewHolder holder;

	public OutLineAdapter(Context context, TransitRouteResult result) {

		this.context = context;
		this.result = result;
		// A strict comparison keeps the first of equal durations. For example, durations 1800,
		// 1200, 1200 give minTimeIndex 1.
		int min = Integer.MAX_VALUE, temp = 0;
		for (int i = 0; i < result.getRouteLines().size(); i++) {
			temp = result.getRouteLines().get(i).getDuration();
			if (min > temp) {
				min = temp;
				minTimeIndex = i;
			}
		}
	}

	@Override
	public int getCount() {

		return result.getRouteLines().size();
	}

	@Override
	public Object getItem(int position) {
		return result.getRouteLines().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder is made each call, but a reused view swaps it for the one stored as its
		// tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.outlineadapter, null);

			holder.line = (TextView) convertView
					.findViewById(R.id.outline_line);
			holder.time = (TextView) convertView
					.findViewById(R.id.outline_time);
			holder.btn = (Button) convertView.findViewById(R.id.outline_btn);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TransitRouteData rideData = new TransitRouteData();
		TransitRouteData walkData = new TransitRouteData();
		String name = "";
		String startStr = "";
		for (int j = 0; j < result.getRouteLines().get(position).getAllStep()
				.size(); j++) {
			name = result.getRouteLines().get(position).getAllStep().get(j)
					.getInstructions();// 内容
			// Steps starting with 乘坐 add the text after that word up to ",经过". Steps starting with
			// 步行 add their whole instruction. Other steps are skipped.
			startStr=name.substring(0, 2);
			if(startStr.equals("乘坐")){
				rideData.addCarStr(name.substring(2, name.indexOf(",经过")));
			}else if(startStr.equals("步行")){
				walkData.addText(name);
			}
		}
		
		// Compared against the index fixed in the constructor, so exactly one row shows the button
		// when any routes exist.
		if(position == minTimeIndex){
			holder.btn.setVisibility(View.VISIBLE);
		}else{
			holder.btn.setVisibility(View.GONE);
		}

			holder.line.setText(rideData.toString());
			// Integer division truncates, so a duration of 1750 shows as 29 and a distance of 8600
			// shows as 8.
			holder.time.setText("约"
					+ result.getRouteLines().get(position).getDuration() / 60
					+ "分钟 | "
					+ result.getRouteLines().get(position).getDistance() / 1000
					+ "公里 | " + "步行"+walkData.toString());
	
		

		return convertView;
	}

	class ViewHolder {
		TextView line;// 路线
		TextView time;// 时间

		Button btn;
	}
}
