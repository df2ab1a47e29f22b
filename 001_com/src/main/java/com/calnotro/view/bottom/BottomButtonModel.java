/*
 * A bottom-bar button: an icon resource and a title, plus either an activity class to open or a
 * click handler. The constructor used decides which one is set; the other stays null.
 */
package com.calnotro.view.bottom;

/**
 * 底部按钮：图标、标题，以及要打开的activity或点击事件
 */
public class BottomButtonModel {
	private int image;
	private String title;
	/**
	 * Activity class to open; null when the button was built with a listener.
	 */
	private Class<?> link;
	/**
	 * Click handler; null when the button was built with an activity class, so callers must check
	 * which one is present.
	 */
	private MyBottomOnClick listener;

	public BottomButtonModel(int image, String title, Class<?> link) {
		this.image = image;
		this.title = title;
		this.link = link;
	}

	public BottomButtonModel(int image, String title, MyBottomOnClick listener) {
		this.image = image;
		this.title = title;
		this.listener = listener;
	}

	public int getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getLink() {
		return link;
	}

	public MyBottomOnClick getListener() {
		return listener;
	}
}
