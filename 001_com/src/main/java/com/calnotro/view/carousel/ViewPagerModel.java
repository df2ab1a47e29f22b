/*
 * Data for one carousel page: a title, an int image and a linked Class. All three are set once in
 * the constructor and have only getters.
 */
package com.calnotro.view.carousel;

/**
 * 首页轮播的一页：标题、图片和点击后打开的activity
 */
public class ViewPagerModel {
	private String title;
	private int image;
	private Class<?> linked;

	public ViewPagerModel(String title, int image, Class<?> linked) {
		this.title = title;
		this.image = image;
		this.linked = linked;
	}

	public String getTitle() {
		return title;
	}

	public int getImage() {
		return image;
	}

	public Class<?> getLinked() {
		return linked;
	}
}
