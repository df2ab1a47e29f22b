/*
 * Holds one museum building's data, such as its description, plan, coordinates, media and size,
 * all as strings. The setters fill it, and only the detail text and pictures can be read back.
 */
package com.calnotro.api;

/**
 * 建筑信息（南馆、中馆……）
 */
public class BuildingInfo {
	private String id;
	private String mid;
	private String name;
	private String createDate;
	private String detail;
	private String plans;
	/**
	 * Coordinates are kept as text, not numbers; parse before any distance or map use.
	 */
	private String longitude;
	private String latitude;
	private String pictures;
	private String mainPictures;
	private String music;
	private String video;
	private String size;

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returns the description as set, or null if it was never set.
	 */
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPlans(String plans) {
		this.plans = plans;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Returns the pictures value exactly as stored, without splitting it into separate addresses;
	 * null until set.
	 */
	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public void setMainPictures(String mainPictures) {
		this.mainPictures = mainPictures;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
