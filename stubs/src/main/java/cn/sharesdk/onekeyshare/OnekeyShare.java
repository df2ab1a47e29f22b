/*
 * Stand-in for the one-step share: show() opens the share screen (ShareActivity) with what was
 * handed to the share (title; text, image url and link on their own lines), and shares nowhere.
 * The setters whose values the screen does not show accept and ignore them.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private String title;
	private String text;
	private String imageUrl;
	private String url;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setCallback(PlatformActionListener callback) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
	}

	public void show(Context context) {
		StringBuilder message = new StringBuilder();
		for (String line : new String[] { text, imageUrl, url }) {
			if (line != null) {
				if (message.length() > 0) {
					message.append('\n');
				}
				message.append(line);
			}
		}
		context.startActivity(new Intent(context, ShareActivity.class).putExtra("title", title).putExtra("message", message.toString()));
	}
}
