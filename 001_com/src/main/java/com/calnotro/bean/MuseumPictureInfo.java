/*
 * Pairs a scenic photo's thumbnail address with its full-size address, so a grid can show the
 * small image and open the large one.
 */
package com.calnotro.bean;

/**
 * 博物苑风景图片：缩略图地址和大图地址
 */
public class MuseumPictureInfo {
	private String thumbsPicture;
	private String picture;

	/**
	 * An empty constructor, so an instance can be created first and then filled through the
	 * setters.
	 */
	public MuseumPictureInfo() {
	}

	public String getThumbsPicture() {
		return thumbsPicture;
	}

	public void setThumbsPicture(String thumbsPicture) {
		this.thumbsPicture = thumbsPicture;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
