/*
 * Backs an expandable list whose group names come from parentList and whose products sit in the
 * matching childList entry. Each group has at most one child row, a five-column GridView that
 * holds all of the group's products. The grid's height is sized from the screen width and the
 * product count. Group headers show the name, the product count and an arrow that switches with
 * the expanded state, while grid cells are filled by GirdviewAdapter.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldenix.calnotro.R;
import com.daldenix.network.info.ShowProductInfo;
import com.daldenix.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * 自定义esplistview的适配器
 */
public class ExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * Both lists are indexed by group position, so they must have the same length.
	 */
	private List<String> parentList = new ArrayList<String>();
	private List<List<ShowProductInfo>> childList = new ArrayList<List<ShowProductInfo>>();

	public ExpandAdapter(Context mContext, List<String> parentList,
			List<List<ShowProductInfo>> childList) {
		super();
		this.mContext = mContext;
		this.childList = childList;
		this.parentList = parentList;
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		System.out.println("aaaa   "+ groupPosition);
		List<ShowProductInfo> list = childList.get(groupPosition);
		if (list == null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition).toString();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group, childPosition is 0 here, and this returns the group's first
		// product.
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay stable across data changes.
		return false;
	}

	/**
	 * 主的布局
	 */
	@Override
	public View getGroupView(final int groupPosition,boolean isExpanded, View convertView, ViewGroup parent) {

		// A new header is inflated on every call, and convertView is never reused.
		View view = layoutInflater.inflate(R.layout.expandgroup, null);
		TextView name = (TextView) view.findViewById(R.id.expandgroup_name);
		TextView num = (TextView) view.findViewById(R.id.expandgroup_num);
		final ImageView iv=(ImageView)view.findViewById(R.id.expandgroup_img);
		name.setText(parentList.get(groupPosition).toString());
		// The number shown is the product count, not getChildrenCount's single row.
		num.setText(String.valueOf(childList.get(groupPosition).size()));
		
		//箭头的向右与向下切换
		if(isExpanded){
			iv.setBackgroundResource(R.drawable.arrows);
		}else{
			iv.setBackgroundResource(R.drawable.arrows_down);
		}
		return view;
	}

	// 把当前组的成员项都装入到该组中的一个GridView中并将GridView返回给界面
	// 即我们要把所有的item都放在一个子GridView中,在该GridView中滑动
	/**
	 * ExpandableListView每个item中的布局
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.expandchild, null);
			holder = new ViewHolder();
			holder.gridview = (GridView) convertView.findViewById(R.id.expandchild_grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获取每个组子view的适配器
		GirdviewAdapter adapter = new GirdviewAdapter(mContext, childList.get(groupPosition));
		holder.gridview.setAdapter(adapter);

		// GridView中item的宽度为屏幕宽度的1/5
		int listsize = childList.get(groupPosition).size();
		// Each grid row is one fifth of the screen width tall. With a width of 1080, pix is 216.
		// Twelve products give 12 / 5 = 2 full rows plus 1 partial, so 3 rows and a height of 648.
		int pix = DeviceInfo.getWindowSize(mContext).getWidth() / 5;
		int pages = listsize / 5 + (listsize % 5 == 0 ? 0 : 1);

		int height = pages * pix;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		holder.gridview.setLayoutParams(param);
		holder.gridview.setNumColumns(5);

		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable as list items; taps reach the grid's own cells instead.
		return false;
	}

	static private class ViewHolder {
		GridView gridview;
	}
}
