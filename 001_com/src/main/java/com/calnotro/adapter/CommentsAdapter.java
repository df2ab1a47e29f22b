/*
 * Binds each CommentInfo to a row showing the commenter's name, message, date and avatar, reusing
 * rows through a ViewHolder kept in the row's tag.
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
import com.daldenix.network.info.CommentInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CommentsAdapter extends BaseAdapter {
	private ViewHolder holder;
	private List<CommentInfo> info;
	private Context context;
	private FinalBitmap fb;

	public CommentsAdapter(Context context, List<CommentInfo> info) {
		this.info = info;
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	public int getCount() {
		return info.size();
	}

	public Object getItem(int position) {
		return info.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// This fresh holder is kept only for a newly inflated row; a recycled row swaps in the
		// holder stored in its tag.
		holder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.commentsadapter, null);
			holder.tx = (ImageView) view.findViewById(R.id.commentsadapter_tx);
			holder.name = (TextView) view
					.findViewById(R.id.commentsadapter_name_tv);
			holder.content = (TextView) view
					.findViewById(R.id.commentsadapter_content_tv);
			holder.time = (TextView) view
					.findViewById(R.id.commentsadapter_time_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		CommentInfo temp = info.get(position);
    	String nickName = temp.getNickname();
		// Falls back to getName when the nickname is null, empty or the literal text "null".
		if(nickName==null||nickName.equals("")||nickName.equals("null")){//为空
    		holder.name.setText(info.get(position).getName());
    	}else{
    		holder.name.setText(nickName);
    	}

		holder.content.setText(info.get(position).getMessage());
		// Concatenating with an empty string turns any date value into text, null included.
		holder.time.setText(info.get(position).getCommentDate() + "");
		
		// Reset to the default avatar first. A missing path (null, empty or "null") keeps it;
		// otherwise Utils.displayInUserList loads the picture into the same view.
		holder.tx.setImageResource(R.drawable.tx_tb);
		String path = info.get(position).getPicture();
		if (path == null || path.equals("") || path.equals("null")) {
			holder.tx.setImageResource(R.drawable.tx_tb);
		} else {
			Utils.displayInUserList(context, holder.tx, path);
		}

		return view;
	}

	class ViewHolder {
		ImageView tx;
		TextView name;
		TextView content;
		TextView time;
	}

}
