/*
 * Looks up a relic by the code the user types. The keyboard opens on entry, and either the Done
 * key or the search button calls searchRelic. When the code is long enough, searchRelic closes
 * this screen, then after a short delay opens the detail screen with the code and closes the side
 * menu.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @包名 : com.calnotro.activity
 * @文件 名称: SearchActivity.java
 * @描述: 按编码查询文物
 */
public class SearchActivity extends FinalActivity {
	
	/**
	 * FinalActivity injects these views from the layout, matched by id.
	 */
	@ViewInject(id=R.id.search_input)
	TextView tv_search;
	/**
	 * click="onClick" routes taps on the button to the public onClick method below, matched by
	 * name.
	 */
	@ViewInject(id=R.id.search_btn,click="onClick")
	ImageView iv_search;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		//显示软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  
		setupText(tv_search);
	}
	
	/**
	 * 输入框按下完成键时查询文物
	 * 
	 * @param v
	 */
	public void setupText(TextView v) {
		
		//输入完按下确定键也能查询文物
		v.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				  // Only the Done action starts a search. Returning true tells the editor the
				  // action was handled; any other action returns false and keeps its default
				  // behaviour.
				  if (actionId == EditorInfo.IME_ACTION_DONE){//当actionId == XX_DONE时触发
					  return searchRelic();
				    }
				    return false;
			}
		});
		
		

	}
	public void onClick(View v){
		searchRelic();
	}
	
	private boolean searchRelic(){
		// The input is trimmed first, so surrounding spaces do not count toward the length check.
		final String result = tv_search.getText().toString().trim();
		// Codes shorter than four characters are rejected. For example, "A12" fails and "A123"
		// passes.
		if(result!=null&&result.length()>=4){
			// finish runs first, and the launch is posted on the input view to run after 150 ms.
			finish();
			tv_search.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(SearchActivity.this,WdetailActivity.class);
					Bundle bundle = new Bundle();
					// The detail screen reads the code under the key "relic_code".
					bundle.putString("relic_code", result);
					intent.putExtras(bundle);
					startActivity(intent);
					ResideMenuOperation.getMenu().closeMenu();
				}
			}, 150);
			return true;
		}else{
			Toast.makeText(getApplicationContext(), "输入的编码不正确", 1000).show();
		}
		// Returning false means no search was started, so the editor keeps its default handling of
		// the action.
		return false;
	}

}
