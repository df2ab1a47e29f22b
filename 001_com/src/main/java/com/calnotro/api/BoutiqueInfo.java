/*
 * Holds one exhibit's carousel data, all kept as strings as received, including the coordinates
 * and media addresses. Values are filled through the setters. Only the name and main picture can
 * be read back here.
 */
package com.calnotro.api;

/**
 * 精品文物：一件展品的轮播信息
 */
public class BoutiqueInfo {
	private String id;
	private String showProductId;
	private String sptId;
	private String mId;
	private String sId;
	private String name;
	private String modelPicture;
	private String pictures;
	private String mainPicture;
	private String thumbnails;
	private String music;
	private String video;
	private String detail;
	private String dynasty;
	private String coding;
	private String twoDimensionalCode;
	/**
	 * Longitude and latitude stay as text; a caller doing map math must parse them first and
	 * handle a missing or non-numeric value.
	 */
	private String longitude;
	private String latitude;

	public void setId(String id) {
		this.id = id;
	}

	public void setShowProductId(String showProductId) {
		this.showProductId = showProductId;
	}

	public void setSptId(String sptId) {
		this.sptId = sptId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	/**
	 * Returns null until setName has been called, since nothing in this class gives fields a
	 * default.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModelPicture(String modelPicture) {
		this.modelPicture = modelPicture;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	/**
	 * The picture a carousel slide shows; null if the data never supplied one.
	 */
	public String getMainPicture() {
		return mainPicture;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDynasty(String dynasty) {
		this.dynasty = dynasty;
	}

	public void setCoding(String coding) {
		this.coding = coding;
	}

	public void setTwoDimensionalCode(String twoDimensionalCode) {
		this.twoDimensionalCode = twoDimensionalCode;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
