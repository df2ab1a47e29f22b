/*
 * Mutable record of one museum picture entry: a comment count, string ids, name, detail, a
 * comments string, and thumbnails and pictures strings. Only thumbnails and pictures have getters;
 * the other six fields are set but not read back here.
 */
package com.daldenix.network.info;

/**
 * 博物馆图片信息
 */
public class PictureInfo {
	private int commentCount;
	private String id;
	private String mid;
	private String name;
	private String detail;
	private String picturesComments;
	private String thumbnails;
	private String pictures;

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPicturesComments(String picturesComments) {
		this.picturesComments = picturesComments;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
}
