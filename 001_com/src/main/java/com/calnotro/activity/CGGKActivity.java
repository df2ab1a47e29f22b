/*
 * Shows a screen with a titled top bar whose back button finishes the activity, a bottom bar
 * pinned to the bottom edge, and a WebView showing a bundled HTML page with JavaScript on and an
 * object exposed to scripts as "Android". An audio URI comes from the "sound" intent extra, and
 * sound() toggles playback of it on one MediaPlayer that onDestroy stops and releases.
 */
package com.calnotro.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnotro.service.JavaScriptInterface;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CGGKActivity extends FinalActivity {

	@ViewInject(id = R.id.cggk_layout)
	RelativeLayout cggk_layout;
	@ViewInject(id=R.id.cggk_wv)
	WebView cggk_wv;
	
	private String music;
	private View v_top;
	private View bottomGridView;
	/**
	 * Toggle state for sound(): 0 means the next call starts playback, 1 means the next call
	 * resets the player.
	 */
	private int flag = 0;
	private MediaPlayer mediaPlayer=new MediaPlayer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cggk);
		top_init(cggk_layout);
		bottom_init(cggk_layout);
		WebSettings webSet = cggk_wv.getSettings();
		webSet.setJavaScriptEnabled(true);
		cggk_wv.loadUrl("file:///android_asset/zhang_info.html"); //加载本地HTML 文件
		cggk_wv.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		music = getIntent().getStringExtra("sound");
	}

	public void top_init(ViewGroup layout){
		MyTopView topView=new MyTopView(this);
		topView.setTitle("本馆概况");
		topView.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CGGKActivity.this.finish();
			}
		});
		v_top=topView.createView();
		layout.addView(v_top);
	}
	private void bottom_init(RelativeLayout layout){
		MyBottomView bottomView=new MyBottomView(this);
		bottomGridView=bottomView.createView();
		layout.addView(bottomGridView);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomGridView.setLayoutParams(params);
		
	}
	public void sound(){
		System.out.println("music="+music);
		// An absent or empty extra only shows a toast and leaves flag unchanged.
		if(music==null||music.equals("")||music.equals(null)) 
			Toast.makeText(this, "暂时没有该音频文件！", Toast.LENGTH_LONG).show();
		else{
			if(flag==0){
				music_init();
				flag=1;
			}else{
				// Reset puts the player back in the idle state, so a later music_init can set a
				// data source again.
				mediaPlayer.reset();
				flag=0;
			}
		}
	}
	public void music_init(){
		Uri myUri=Uri.parse(music);
	    // A player that is still playing is reset first, because setDataSource is only accepted in
	    // the idle state.
	    if (mediaPlayer.isPlaying()) {
	    	System.out.println("isPlaying");
	    	mediaPlayer.reset();
	    }
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Failures here are only printed, and control still goes on to prepareAsync.
			try {
				mediaPlayer.setDataSource(getApplicationContext(), myUri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Playback starts only if the prepared player is still the one held in the
					// field; once onDestroy sets the field to null this no longer matches.
					if(mediaPlayer==mp){
						mp.start();
					}
				}
			});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
}
