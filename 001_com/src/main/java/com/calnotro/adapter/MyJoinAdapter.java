/*
 * Lists CompanyDetailInfo entries as rows with an icon, a title and a join count. getView reuses
 * recycled rows through a ViewContiner tag and loads the icon with FinalBitmap when a usable URL
 * exists. A join count equal to the text "null" is shown as 0.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.bean.CompanyDetailInfo;
import com.daldenix.calnotro.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyJoinAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private List<CompanyDetailInfo> data;
	private FinalBitmap finalBitmap;
	private Context context;
	
	public MyJoinAdapter(List<CompanyDetailInfo> list, Context context){
		this.data = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		finalBitmap = FinalBitmap.create(context);	
		System.out.println("MyJoinAdapter");
		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("MyJoinAdapter getView1");
		ViewContiner continer;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wl_host_item, null);
			
			continer = new ViewContiner();
			continer.icon = (ImageView) convertView.findViewById(R.id.wl_item_icon);
			continer.name = (TextView) convertView.findViewById(R.id.wl_item_title);
			continer.number = (TextView) convertView.findViewById(R.id.wl_item_number);
			
			convertView.setTag(continer);		
		} else {
			continer = (ViewContiner) convertView.getTag();
		}
		
		String path=data.get(position).getImg_url();
		// Null, empty and literal "null" paths fall back to the icon3 drawable. This also resets a
		// recycled row that showed a loaded icon.
		if(path!=null&&!path.equals("")&&!path.equals("null")){
			finalBitmap.display(continer.icon, path);
		}else{
			continer.icon.setImageResource(R.drawable.icon3);
		}
		
		System.out.println("MyJoinAdapter getView");
		continer.name.setText(data.get(position).getTitle());
		String number = data.get(position).getJoinNumber();
		Log.i("__i__", "MyJoinAdapter number=" + number);
		// getJoinNumber must not return null, because equals is called on it. Only the exact text
		// "null" is mapped to "0", and any other value is shown as returned.
		if(number.equals("null")){
			continer.number.setText("0");	
		}else{
			continer.number.setText(data.get(position).getJoinNumber());	
		}
		return convertView;
		
	}
	
	class ViewContiner{
		ImageView icon;
		TextView name;
		TextView number;
	}


}
