/*
 * Shows a list of MessageWallInfo entries, each with a name, the message text, a creation date and
 * an avatar. getCount treats a null list as empty. getView inflates a row only when none is
 * recycled, caches the four views in a ViewHolder tag, and fills them for the position.
 */
package com.calnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;
import com.daldenix.network.info.MessageWallInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MessageAdapter extends BaseAdapter{
	private Context context;
	private List<MessageWallInfo> info;
	private FinalBitmap fb;
	private ViewHolder holder ;
	
	public MessageAdapter(Context context, List<MessageWallInfo> info){
		this.context = context;
		this.info = info;
		fb = FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so no row is built from it.
		return info==null?0:info.size();
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder= new ViewHolder();
		if(convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.messageadapter, null);
			holder.tx = (ImageView)convertView.findViewById(R.id.messageadapter_tx);
			holder.name =(TextView)convertView.findViewById(R.id.messageadapter_name_tv);
			holder.content = (TextView)convertView.findViewById(R.id.messageadapter_content_tv);
			holder.time=(TextView)convertView.findViewById(R.id.messageadapter_time_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.name.setText(info.get(position).getName());
		holder.content.setText(info.get(position).getMessage());
		// Concatenating with an empty string turns whatever getCreateDate returns into text, and a
		// null becomes the word "null".
		holder.time.setText(""+info.get(position).getCreateDate());
		String tx_path = info.get(position).getPicture();
		// Empty paths and the literal text "null" count as missing and get the default avatar.
		// Setting that avatar also replaces a recycled row's earlier picture.
		if (tx_path != null && !tx_path.equals("")&&!tx_path.equals("null")) {
			Utils.displayInUserList(context, holder.tx, tx_path);
		} 
		else {
			holder.tx.setImageResource(R.drawable.tx_tb);
		}
		return convertView;
	}
	
	
	class ViewHolder{
		TextView name;
		TextView content;
		TextView time;
		ImageView tx;
	}

}
