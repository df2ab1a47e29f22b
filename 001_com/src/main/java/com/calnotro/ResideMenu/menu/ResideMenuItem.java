/*
 * Builds one entry of the slide-out menu by inflating a row layout into this LinearLayout and
 * filling its icon, title and hint views. The click action is chosen once, in initViews during
 * construction. A non-null link wins and opens that activity through ResideMenuOperation.
 * Otherwise the exact title text picks a built-in action such as search, museum pictures, WeChat
 * follow, going back, clearing the image cache or exiting. So title and link must be set before
 * initViews runs.
 */
package com.calnotro.ResideMenu.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.activity.MuseumPicturesActivity;
import com.calnotro.activity.SearchActivity;
import com.calnotro.util.ClearFinalBitmapCache;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.daldenix.calnotro.R;

public class ResideMenuItem extends LinearLayout {
	/** menu item icon */
	private ImageView iv_icon;
	/** menu item title */
	private TextView tv_title;
	private TextView tv_hint;
	/** display on which pages */
	private boolean showOnOtherPage = false;
	/**
	 * Assigned after initViews, which is safe because it is only read inside click handlers, and
	 * those run after the constructor returns.
	 */
	private Activity mcontext;
	private String title;
	private Class link;
	private int icon;
	private String hint;

	/**
	 * Title and link are still null when initViews runs, so this item gets no click listener, and
	 * no text or icon is set.
	 */
	public ResideMenuItem(Activity context) {
		super(context);
		initViews(context);
	}

	/**
	 * @param context
	 * @param icon
	 *            icon resource
	 * @param title
	 *            title string
	 * @param link
	 *            intent to next page
	 */
	public ResideMenuItem(Activity context, int icon, String title,
			String hint, Class link) {
		super(context);
		this.title = title;
		this.icon = icon;
		this.hint = hint;
		this.link = link;
		// The fields are assigned first because initViews reads link and title to pick the click
		// listener.
		initViews(context);

		iv_icon.setImageResource(icon);
		tv_title.setText(title);
		tv_hint.setText(hint);
		iv_icon.setVisibility(View.VISIBLE);
		tv_hint.setVisibility(View.VISIBLE);
		this.mcontext = context;
	}

	public ResideMenuItem(Activity context, String title, Class link) {
		super(context);
		this.title = title;
		this.link = link;
		initViews(context);
		tv_title.setText(title);
		this.mcontext = context;
	}
	

	private void initViews(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the row's children to this item, so the
		// findViewById calls below find them inside it.
		inflater.inflate(R.layout.entity_menu_item, this);
		iv_icon = (ImageView) findViewById(R.id.icon);
		tv_title = (TextView) findViewById(R.id.title);
		tv_hint = (TextView) findViewById(R.id.hint);
		// A link takes precedence over every title-based action, even when the title matches one
		// of the strings below.
		if(link!=null){
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ResideMenuOperation.changeActivity(link);
					ResideMenuOperation.closeMenu();
				}
			});
		}else if(title!=null){
			// Titles are compared by exact string equality, so any title that matches no branch
			// leaves the item without a click action.
			if(title.equals("文物")){
				setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mcontext,SearchActivity.class);
						mcontext.startActivity(intent);
					}
				});
			}else{
				if(title.equals("博物苑风景")){
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ResideMenuOperation.closeMenu();
							ResideMenuOperation.changeActivity(MuseumPicturesActivity.class);
						}
					});
				}else if(title.equals("微信关注")){
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Checking for the installed app first means the user sees a dialog
							// and the method returns before any intent is built.
							IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
							boolean isWeiXin = api.isWXAppInstalled();
							if(!isWeiXin){
								CustomDialog tipdialog=CustomerView.createCustomDialog(context, "亲", "亲，您还没有安装微信哟！", "我知错了");
								tipdialog.show();
								return ; 
							}
							Uri uri = Uri.parse("http://weixin.qq.com/r/YOUR_ACCOUNT_CODE");   
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);    
							intent.setData(uri);
							// open the account page directly in the WeChat app
							intent.setPackage("com.tencent.mm");
							// startActivity throws when nothing in the WeChat package can handle
							// the URL; the catch turns that into a dialog instead of a crash.
							try {
								context.startActivity(intent);
							} catch (Throwable t) {
								CustomDialog tipdialog=CustomerView.createCustomDialog(context, "亲", "亲，目前客户端不支持微信关注功能！", "我知错了");
								tipdialog.show();
								t.printStackTrace();
							}
						}
					});
				}else if(title.equals("返回")){
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ResideMenuOperation.refreshMenuItem();
						}
					});
				}else if(title.equals("分享设置")){
					
				}else if(title.equals("清除缓存")){
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A new cache-clearing object is made on every click. The toast is
							// shown as soon as execute returns, not when the clearing reports
							// completion.
							ClearFinalBitmapCache clear=new ClearFinalBitmapCache(context); 
							clear.setLoadingDialog(CustomerView.createLoadingDialog(context, "清除中.."));
							clear.execute();
							Toast.makeText(context, "清除成功", 1000).show();
						}
					});
				}else if(title.equals("意见反馈")){
					
				}else if(title.equals("关于我们")){
					
				}else if(title.equals("退出")){
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Ends the whole process at once rather than finishing the current
							// activity.
							System.exit(0);
						}
					});
				}
				
			}
		}

		
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Changing the title here does not rebind the click listener, and the title view keeps its old
	 * text.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public Class getLink() {
		return link;
	}

	/**
	 * Likewise, a new link is only returned by getLink; the listener chosen at construction stays
	 * in place.
	 */
	public void setLink(Class link) {
		this.link = link;
	}

	public boolean isShowOnOtherPage() {
		return showOnOtherPage;
	}
	
	public void setShowOnOtherPage(boolean showOnOtherPage) {
		this.showOnOtherPage = showOnOtherPage;
	}

}
