/*
 * Lists one row per sharing platform with its authorization state, which is kept in MyPreference
 * rather than read from the sharing SDK. Tapping a bound row removes the SDK account and clears
 * the stored binding at once. Tapping an unbound row starts authorization through showUser, and
 * its listener callbacks are forwarded through UIHandler to handleMessage. On success,
 * handleMessage stores the bound flag and the platform's user id and refreshes the list. An error
 * shows a toast, and a cancel does nothing. The three parallel arrays are indexed by list
 * position, so their orders must match.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.calnotro.service.MyPreference;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 分享设置：各分享平台的授权状态（存于MyPreference），点击一项授权或取消授权
 */
public class AuthorizeActivity extends FinalActivity implements Handler.Callback,
		PlatformActionListener {
	@ViewInject(id = R.id.authorize_layout)
	RelativeLayout authorize_layout;
	@ViewInject(id = R.id.authorize_listview)
	ListView authorize_listview;

	/**
	 * Message codes passed through UIHandler, read only in handleMessage.
	 */
	private static final int MSG_AUTH_COMPLETE = 1;
	private static final int MSG_AUTH_ERROR = 2;

	// 平台名、图标、显示名
	private final String[] platNames = { SinaWeibo.NAME, QZone.NAME, Wechat.NAME };
	/**
	 * Parallel to platNames: the same index is the same platform, and getView reads all three
	 * arrays by position.
	 */
	private final int[] platLogos = { R.drawable.logo_sinaweibo, R.drawable.logo_qzone, R.drawable.logo_wechat };
	private final int[] platTitles = { R.string.sinaweibo, R.string.qzone, R.string.wechat };
	private AuthAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.authorize);
		// Initialises the sharing SDK before the click listener calls getPlatform.
		ShareSDK.initSDK(this);
		top_init(authorize_layout);
		bottom_init(authorize_layout);
		adapter = new AuthAdapter();
		authorize_listview.setAdapter(adapter);
		authorize_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes platNames directly, matching AuthAdapter.getCount.
				Platform plat = ShareSDK.getPlatform(AuthorizeActivity.this, platNames[position]);
				if (isBind(plat.getName())) {
					// 取消授权
					plat.removeAccount();
					setBind(plat.getName(), false, "");
					adapter.notifyDataSetChanged();
				} else {
					// 授权
					plat.setPlatformActionListener(AuthorizeActivity.this);
					plat.SSOSetting(true);
					// The outcome arrives later through this activity's onComplete, onError or
					// onCancel, set as listener just above.
					plat.showUser(null);
				}
			}
		});
	}

	public void top_init(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("分享设置");
		layout.addView(topView.createView());
	}

	private void bottom_init(RelativeLayout layout) {
		View bottomGridView = new MyBottomView(this).createView();
		layout.addView(bottomGridView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomGridView.setLayoutParams(params);
	}

	/**
	 * Any name other than the first two is treated as the third platform, so an added platform
	 * needs its own branch here and in setBind.
	 */
	private boolean isBind(String plat) {
		MyPreference preference = MyPreference.getInstance(this);
		if (SinaWeibo.NAME.equals(plat)) {
			return preference.isBindWeibo();
		} else if (QZone.NAME.equals(plat)) {
			return preference.isBindQQ();
		}
		return preference.isBindWeixin();
	}

	/**
	 * Writes both the flag and the user id; unbinding passes an empty id.
	 */
	private void setBind(String plat, boolean bind, String userId) {
		MyPreference preference = MyPreference.getInstance(this);
		if (SinaWeibo.NAME.equals(plat)) {
			preference.bindWeibo(bind);
			preference.setWeiboUserID(userId);
		} else if (QZone.NAME.equals(plat)) {
			preference.bindQQ(bind);
			preference.setQQUserID(userId);
		} else {
			preference.bindWeixin(bind);
			preference.setWeixinUserID(userId);
		}
	}

	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_AUTH_COMPLETE;
		msg.obj = platform;
		// Hands the platform object to handleMessage, which reads its stored user id.
		UIHandler.sendMessage(msg, this);
	}

	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		// The throwable is only printed; the user sees a generic failure toast.
		UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
	}

	public void onCancel(Platform platform, int action) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_COMPLETE:
			Platform plat = (Platform) msg.obj;
			// getDb().getUserId() is the id the SDK stored for the newly authorised account.
			setBind(plat.getName(), true, plat.getDb().getUserId());
			adapter.notifyDataSetChanged();
			break;
		case MSG_AUTH_ERROR:
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	private class AuthAdapter extends BaseAdapter {

		public int getCount() {
			return platNames.length;
		}

		public Object getItem(int position) {
			return platNames[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; every field below is reset, so a reused row never keeps another
			// platform's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(AuthorizeActivity.this).inflate(R.layout.auth_page_item, null);
			}
			ImageView logo = (ImageView) convertView.findViewById(R.id.ivLogo);
			CheckedTextView name = (CheckedTextView) convertView.findViewById(R.id.ctvName);
			// Reads the preference on every bind, so notifyDataSetChanged after setBind is enough
			// to show the new state.
			boolean bind = isBind(platNames[position]);
			logo.setImageResource(platLogos[position]);
			// Unbound rows get the not-yet-authorised label appended in full-width brackets.
			name.setText(bind ? getString(platTitles[position])
					: getString(platTitles[position]) + "（" + getString(R.string.not_yet_authorized) + "）");
			name.setChecked(bind);
			name.setCheckMarkDrawable(bind ? R.drawable.auth_follow_cb_chd : R.drawable.auth_follow_cb_unc);
			return convertView;
		}
	}
}
