/*
 * Shows the detail page of one relic. The intent extras pick how it is fetched: by the digit
 * string under BYTE_ID, or by BYTE_CODE, which takes precedence when present. The server callbacks
 * fill the title, dynasty, description, picture gallery and comment list, and they leave the
 * relic's id in sId. The comment, praise and collect actions all send that id. onCreate builds the
 * top and bottom bars first and starts loading only when the network is available. The audio
 * toggle uses flag and a single MediaPlayer that onDestroy releases, and a comment posted through
 * FbCommentActivity comes back on request code 1 to reload the list.
 */
package com.calnotro.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.calnotro.adapter.CommentsAdapter;
import com.calnotro.adapter.WxqGalleryAdapter;
import com.calnotro.service.MyPreference;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.BottomButtonModel;
import com.calnotro.view.bottom.MyBottomOnClick;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.show.FragGrid_Model;
import com.calnotro.view.top.MyTopView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.CommentManage;
import com.daldenix.network.ShowProductManage;
import com.daldenix.network.info.CommentInfo;
import com.daldenix.network.info.ShowProductInfo;
import com.daldenix.util.device.DeviceInfo;
import com.daldenix.widget.AutoScrollGallery;
import com.daldenix.widget.ScrollTagImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class WdetailActivity extends FinalActivity {

	private WxqGalleryAdapter wxq_adapter;
	@ViewInject(id = R.id.comments_tv)
	TextView text;
	@ViewInject(id = R.id.comments_listview)
	ListView listview;

	private CommentsAdapter adapter;
	@ViewInject(id = R.id.comments_js_tv)
	TextView js_tv;
	@ViewInject(id = R.id.comments_gallery)
	AutoScrollGallery gallery;
	private String userId;

	private Bundle bundle;
	@ViewInject(id = R.id.comments_layout)
	RelativeLayout comments_layout;
	private GridView bottomGridView;
	private View v_top;
	@ViewInject(id = R.id.comments_line)
	ScrollTagImage stag;
	@ViewInject(click = "sound_img", id = R.id.comments_sound_tv)
	ImageView sound_img;
	@ViewInject(click = "sp_img", id = R.id.comments_sp_img)
	ImageView sp_img;
	@ViewInject(id = R.id.comments_dynasty)
	TextView dynasty_tv;
	@ViewInject(id = R.id.comments_title_tv)
	TextView title_tv;
	private List<CommentInfo> info = new ArrayList<CommentInfo>();
	/**
	 * 0 means no playback was started by the last tap and the icon shows sound_tb; 1 means
	 * music_init was called and the icon shows nosound; sound_img flips it on each tap.
	 */
	private int flag = 0;
	private FinalBitmap fb;

	/**
	 * Audio URL of the loaded relic; null, "" and the literal string "null" all mean there is no
	 * audio.
	 */
	private String music;
	private int code_id;
	/**
	 * Relic id sent by comment_list, send_comments, addPraise and addCollect; it stays 0 until the
	 * id extra is parsed or a code lookup succeeds.
	 */
	private int sId;
	public static final String BYTE_CODE = "relic_code";
	public static final String BYTE_ID = "relic_id";
	private Time time = new Time();
	/**
	 * After a successful code lookup this holds the same record as code_Info, so the share button
	 * reads its picture the same way on both paths.
	 */
	private ShowProductInfo wwInfo = new ShowProductInfo();
	private ShowProductInfo code_Info = new ShowProductInfo();

	/**
	 * One player reused for every playback: reset returns it to idle between uses and onDestroy
	 * releases it.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comments);

		// Both bars are added before any load starts, so navigation works even when the network
		// dialog is shown.
		top_init(comments_layout);
		bottom_init(comments_layout);
		fb = FinalBitmap.create(this);
		sp_img.setVisibility(View.GONE);
		if (DeviceInfo.NetAvailable(WdetailActivity.this)) {
			get_init();
			time.setToNow();// 取到本地时间
		} else {
			CustomDialog tipdialog = CustomerView.createCustomDialog(this,
					"~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		}

	}

	/**
	 * The id path starts the detail request and comment_list together because sId is already
	 * known; the code path must wait for the lookup result, which supplies sId.
	 */
	public void get_init() {
		bundle = getIntent().getExtras();
		if (bundle.getString(BYTE_CODE) == null) {
			// Example: "125" passes and loads relic 125, while "12a" or "" shows the not-found
			// dialog and returns before sId is set.
			if (!isNumeric(bundle.getString(BYTE_ID))) {

				CustomDialog tipdialog = CustomerView.createCustomDialog(this,
						"亲", "亲，您搜索的文物不存在哦！", "我错了");
				tipdialog.show();
				return;
			}
			System.out.println("id=" + bundle.getString(BYTE_ID));
			// sId is set before comment_list runs, so the comment request uses this relic's id.
			sId = Integer.valueOf(bundle.getString(BYTE_ID));
			id_seach(bundle.getString(BYTE_ID));
			System.out.println("sId" + sId);
			comment_list();
		} else {
			System.out.println("code" + bundle.getString(BYTE_CODE));
			code_seach(bundle.getString(BYTE_CODE));
		}
	}

	/**
	 * matches() tests the whole string against one or more ASCII digits, so an empty string, a
	 * sign or spaces all fail.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]+");
		return pattern.matcher(str).matches();
	}

	/**
	 * The parameter shadows the sId field; this method only fills the views and does not change
	 * the field.
	 */
	public void id_seach(String sId) {
		ShowProductManage.ShowProdId(Integer.valueOf(sId),
				new HttpCallBack() {

					@Override
					public void successed(Object data) {
						wwInfo = (ShowProductInfo) data;
						// The server sends the text "null" for a missing dynasty, so the view is
						// hidden in that case rather than showing that word.
						if (wwInfo.getDynasty().equals("null")) {
							dynasty_tv.setVisibility(View.GONE);
						} else {
							dynasty_tv.setVisibility(View.VISIBLE);
							dynasty_tv.setText(wwInfo.getDynasty());
						}

						js_tv.setText(wwInfo.getDetail());

						title_tv.setText(wwInfo.getName());

						music = wwInfo.getMusic();
						// The icon is only hidden here, never shown again, so a relic without
						// audio shows no sound button.
						if (music == null || music.equals("")
								|| music.equals("null")) {
							sound_img.setVisibility(View.GONE);
						}
						// Runs last so that gallery_init sees the record just stored in wwInfo.
						gallery_init();
					}

					@Override
					public void failed(Throwable t, int errorNo, String strMsg) {
						System.out.println("error=" + errorNo);
					}
				});

	}

	public void code_seach(String code) {
		int coding;
		try {
			coding = Integer.valueOf(code);
		} catch (NumberFormatException e) {
			// A code that is no int, such as one of eleven digits, matches no relic.
			CustomerView.createCustomDialog(this, "亲", "亲，您搜索的文物不存在哦！", "确认").show();
			return;
		}
		ShowProductManage.ShowProdCoding(coding, 1,
				new HttpCallBack() {

					@Override
					public void successed(Object data) {
						code_Info = (ShowProductInfo) data;
						// A result of "no" means no relic has this code; the page stays empty
						// apart from the dialog.
						if (code_Info.getResult().equals("no")) {
							CustomDialog tipdialog = CustomerView
									.createCustomDialog(WdetailActivity.this,
											"亲", "亲，您搜索的文物不存在哦！", "确认");
							tipdialog.show();
						} else {
							if (code_Info.getDynasty().equals("null")) {
								dynasty_tv.setVisibility(View.GONE);
							} else {
								dynasty_tv.setVisibility(View.VISIBLE);
								dynasty_tv.setText(code_Info.getDynasty());
							}
							js_tv.setText(code_Info.getDetail());
							title_tv.setText(code_Info.getName());
							music = code_Info.getMusic();
							// Copying the id and the record lets comment, praise, collect and
							// share act on this relic; comment_list starts only now that sId is
							// known.
							sId = code_Info.getId();
							wwInfo = code_Info;
							comment_list();
							if (music == null || music.equals("")
									|| music.equals("null")) {
								sound_img.setVisibility(View.GONE);
							}
							gallery_init();
						}
					}

					@Override
					public void failed(Throwable t, int errorNo, String strMsg) {
					}
				});

	}

	public void sp_img(View view) {

	}

	/**
	 * Each tap with audio present flips between starting playback and stopping it. reset() returns
	 * the player to idle, so the next music_init can set the source again.
	 */
	public void sound_img(View view) {
		if (music == null || music.equals("") || music.equals("null")) {
			Toast.makeText(WdetailActivity.this, "暂时没有该音频文件！",
					Toast.LENGTH_LONG).show();
		} else {
			if (flag == 0) {
				sound_img.setVisibility(View.VISIBLE);
				sound_img.setImageResource(R.drawable.nosound);
				music_init();

				flag = 1;

			} else {
				sound_img.setVisibility(View.VISIBLE);
				sound_img.setImageResource(R.drawable.sound_tb);
				mediaPlayer.reset();
				flag = 0;
			}

		}
	}

	/**
	 * 初始化头部
	 */
	public void top_init(ViewGroup layout_top) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("文物详情");
		topView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		v_top = topView.createView();
		layout_top.addView(v_top);
	}

	/**
	 * 初始化底部
	 */
	public void bottom_init(RelativeLayout layout_bottom) {

		// The buttons are, in order: comment, praise, home, share and collect. The home entry
		// takes an activity class to open instead of a click callback.
		BottomButtonModel[] bb_model = {
				new BottomButtonModel(R.drawable.pl_bj, "评论",
						new MyBottomOnClick() {
							@Override
							public void onClick(View v, int w) {
								send_comments();
							}
						}),
				new BottomButtonModel(R.drawable.dz_bj, "点赞",
						new MyBottomOnClick() {
							@Override
							public void onClick(View v, int w) {
								addPraise();
							}
						}),
				new BottomButtonModel(R.drawable.icon_main, "首页",
						MainActivity.class),
				new BottomButtonModel(R.drawable.share_bj, "分享",
						new MyBottomOnClick() {
							@Override
							public void onClick(View v, int w) {
								String apkurl = "http://downloads.example/app_dl/calnotro.html";
								// ShareSDK is initialised on every tap, before showShare uses the
								// current main picture of wwInfo.
								ShareSDK.initSDK(WdetailActivity.this);
								showShare(false, null,
										wwInfo.getMainPicture(), "南通博物苑",
										apkurl, WdetailActivity.this);
							}
						}),
				new BottomButtonModel(R.drawable.sc_bj, "收藏",
						new MyBottomOnClick() {
							@Override
							public void onClick(View v, int w) {
								addCollect();
							}
						}) };

		MyBottomView bottomView = new MyBottomView(this);
		bottomGridView = bottomView.createView(bb_model);
		layout_bottom.addView(bottomGridView);
		// The height comes from R.dimen.bottom_height, and the bar is pinned to the bottom of the
		// shared layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomGridView.setLayoutParams(params);
	}

	/**
	 * 发表评论
	 */
	public void send_comments() {
		// A user who is not logged in is sent to LoginActivity, and the comment screen is not
		// opened on that tap.
		if (!Utils.isUersId(WdetailActivity.this)) {
			Toast.makeText(WdetailActivity.this, "亲，您还没有登录！请登录后再做评价",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(WdetailActivity.this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("sId", String.valueOf(sId));
			Intent intent = new Intent(this, FbCommentActivity.class);
			intent.putExtras(bundle);
			// Request code 1 is the value onActivityResult checks before it reloads the comments.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 加载评价列表
	 */
	public void comment_list() {
		// Each success replaces info and builds a fresh adapter, so a reload discards the previous
		// list instead of merging into it.
		CommentManage.SearchComment(sId, 50, 1, new HttpCallBack() {
			@Override
			public void successed(Object data) {
				info = (ArrayList<CommentInfo>) data;
				System.out.println("reus=" + info.size());
				adapter = new CommentsAdapter(WdetailActivity.this, info);
				listview.setAdapter(adapter);
			}

			@Override
			public void failed(Throwable t, int errorNo, String strMsg) {
				System.out.println("cuw=" + errorNo);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the comment screen reloads the list; a cancelled post
		// leaves it as it was.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			comment_list();
		}
	}

	/**
	 * 添加点赞
	 */
	public void addPraise() {
		// Unlike comment and collect, praise has no login check and sends only the relic id.
		ShowProductManage.ShowProdAddPraise(sId, new HttpCallBack() {
			@Override
			public void successed(Object data) {
				ShowProductInfo sh_info = (ShowProductInfo) data;
				if (sh_info.getResult().equals("success")) {
					Toast.makeText(WdetailActivity.this, "您已成功点赞！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WdetailActivity.this, "您已点赞失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failed(Throwable t, int errorNo, String strMsg) {
			}
		});
	}

	/**
	 * 添加收藏
	 */
	public void addCollect() {
		System.out.println("shouc");
		if (!Utils.isUersId(WdetailActivity.this)) {
			Toast.makeText(WdetailActivity.this, "亲，您还没有登录！请登录后再收藏",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(WdetailActivity.this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			// The stored user id from MyPreference is sent with the relic id.
			ShowProductManage.ShowProdAddCollect(sId,
					MyPreference.getInstance(this).getUserID(),

					new HttpCallBack() {
						@Override
						public void successed(Object data) {
							ShowProductInfo result = (ShowProductInfo) data;
							System.out.println(result.getResult());
							if (result.getResult().equals("success")) {// 成功
								Toast.makeText(WdetailActivity.this, "您已成功收藏！",
										Toast.LENGTH_SHORT).show();
							} else if (result.getResult().equals("errorCode")) {

							}
						}

						@Override
						public void failed(Throwable t, int errorNo,
								String strMsg) {
							// A failed collect request shows the cancelled-collection toast; a
							// success result other than "success" shows nothing.
							Toast.makeText(WdetailActivity.this, "您已取消收藏！",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 图片的初始化
	 */
	public void gallery_init() {
		// Builds the gallery from the record the lookup filled: code_Info when a code extra was
		// given, otherwise wwInfo. sdata is a ';'-separated picture list and sdata1 is the main
		// picture, and null, "" or "null" count as absent for both.
		String sdata = null;
		String sdata1 = null;
		if (bundle.getString(BYTE_CODE) == null) {

			if (wwInfo.getPictures() != null
					&& !wwInfo.getPictures().equals("")
					&& !wwInfo.getPictures().equals("null")) {
				sdata = wwInfo.getPictures();
			}
			if (wwInfo.getMainPicture() != null
					&& !wwInfo.getMainPicture().equals("")
					&& !wwInfo.getMainPicture().equals("null")) {
				sdata1 = wwInfo.getMainPicture();
			}
		} else {

			if (code_Info.getPictures() != null
					&& !code_Info.getPictures().equals("")
					&& !code_Info.getPictures().equals("null")) {
				sdata = code_Info.getPictures();
			}
			if (code_Info.getMainPicture() != null
					&& !code_Info.getMainPicture().equals("")
					&& !code_Info.getMainPicture().equals("null")) {
				sdata1 = code_Info.getMainPicture();
			}
		}
		FragGrid_Model[] f_model = null;
		// Example: pictures "a;b" with main "m" gives [m, a, b]; with no main picture it gives [a,
		// b]; with neither it gives one model with an empty image, so the gallery always has at
		// least one item.
		if (sdata != null) {
			System.out.println("path=" + sdata);

			String[] paths = sdata.split(";");
			if (sdata1 != null) {
				// 主图放在第一位，其余图片依次排在后面
				f_model = new FragGrid_Model[paths.length + 1];
				f_model[0] = new FragGrid_Model(sdata1);
				for (int i = 1; i < f_model.length; i++) {
					f_model[i] = new FragGrid_Model();
					f_model[i].setImage_str(paths[i - 1]);

				}

			} else {
				f_model = new FragGrid_Model[paths.length];
				for (int i = 0; i < f_model.length; i++) {
					f_model[i] = new FragGrid_Model();
					f_model[i].setImage_str(paths[i]);

				}
			}
		} else {
			f_model = new FragGrid_Model[1];
			if (sdata1 != null) {
				f_model[0] = new FragGrid_Model(sdata1);
			} else {

				f_model[0] = new FragGrid_Model("");
			}
		}

		wxq_adapter = new WxqGalleryAdapter(this, f_model);

		gallery.setAdapter(wxq_adapter);

		// The position marker is given the same count as the gallery, so its dots match the items.
		stag.setTotalCount(f_model.length);

		// The gallery spans the full window width at a 4:3 ratio: for example, a width of 1080
		// gives a height of 1080 * 3 / 4 = 810.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DeviceInfo.getWindowSize(this).getWidth(),
				DeviceInfo.getWindowSize(this).getWidth() * 3 / 4);
		gallery.setLayoutParams(params);
		gallery.closeAutoScroll();

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The marker follows the selection using the id the adapter reports for that
				// position.
				stag.setCurrentPosition((int) wxq_adapter
						.getItemId(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// info only becomes non-empty in the same callback that creates adapter, so adapter is set
		// whenever this branch runs.
		if (info.size() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing the field also makes the onPrepared identity check fail if preparation
		// completes after the activity is gone.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (gallery != null) {
			gallery.closeAutoScroll();
		}
		Utils.closeImageLoader();
	}

	// 初始化音频
	public void music_init() {
		// If something is playing, reset() is called first because setDataSource is only valid
		// while the player is idle.
		Uri myUri = Uri.parse(music);
		if (mediaPlayer.isPlaying()) {
			System.out.println("isPlaying");
			mediaPlayer.reset();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// A source that cannot be set leaves the player idle, where prepareAsync would throw, so
		// each failure tells the user and returns.
		try {
			mediaPlayer.setDataSource(getApplicationContext(), myUri);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Toast.makeText(this, "暂时没有该音频文件！", Toast.LENGTH_LONG).show();
			return;
		} catch (SecurityException e) {
			e.printStackTrace();
			Toast.makeText(this, "暂时没有该音频文件！", Toast.LENGTH_LONG).show();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Toast.makeText(this, "暂时没有该音频文件！", Toast.LENGTH_LONG).show();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "暂时没有该音频文件！", Toast.LENGTH_LONG).show();
			return;
		}
		// prepareAsync returns at once; playback starts in the listener once the source is ready.
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mediaPlayer == mp) {
					mp.start();
				}
			}
		});
	}

	/**
	 * 使用一键分享显示分享界面（总是以静默方式分享）
	 */
	public void showShare(boolean silent, String platform, String imgurl,
			String title, String titleUrl, Context context) {
		// Whatever silent is, setSilent(true) is applied. The title serves as the share text and
		// the site name, and titleUrl serves as the title link, the url and the site URL.
		final OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(android.R.drawable.ic_menu_share, "分享");
		oks.setTitle(title);
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		oks.setTitleUrl(titleUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(title);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-in支持此字段
		oks.setImageUrl(imgurl);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(titleUrl);
		oks.setSite(title);
		oks.setSiteUrl(titleUrl);
		oks.setSilent(true);
		// A platform is set only when one is passed; null leaves the choice to OnekeyShare.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}

}
