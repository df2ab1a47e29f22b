/*
 * Mutable record of one exhibit, with eight int fields for ids and counters and twelve strings for
 * its name, media, text, period and result. Every field has a setter. Only sId, id, praiseCount,
 * name, pictures, mainPicture, thumbnails, music, detail, dynasty and result have getters. Ints
 * default to 0 and strings to null until set.
 */
package com.daldenix.network.info;

/**
 * 展品（文物）信息
 */
public class ShowProductInfo {
	private int sId;
	private int sptId;
	private int id;
	private int mId;
	private int statId;
	/**
	 * Counts are ints here, unlike in MuseumInfo and MuseumDoingsInfo, so getPraiseCount returns 0
	 * rather than null when the count was never set.
	 */
	private int collectCount;
	private int praiseCount;
	private int commentCount;
	private String name;
	private String modelPicture;
	private String pictures;
	/**
	 * mainPicture, pictures and thumbnails are separate raw strings; none is derived from another
	 * here.
	 */
	private String mainPicture;
	private String thumbnails;
	private String music;
	/**
	 * video has a setter but no getter, unlike music.
	 */
	private String video;
	private String detail;
	/**
	 * dynasty, decade and coding are free strings with no format check.
	 */
	private String dynasty;
	private String decade;
	private String coding;
	private String result;

	public int getsId() {
		return sId;
	}

	public void setsId(int sId) {
		this.sId = sId;
	}

	public void setSptId(int sptId) {
		this.sptId = sptId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public void setStatId(int statId) {
		this.statId = statId;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setModelPicture(String modelPicture) {
		this.modelPicture = modelPicture;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getMainPicture() {
		return mainPicture;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDynasty() {
		return dynasty;
	}

	public void setDynasty(String dynasty) {
		this.dynasty = dynasty;
	}

	public void setDecade(String decade) {
		this.decade = decade;
	}

	public void setCoding(String coding) {
		this.coding = coding;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
