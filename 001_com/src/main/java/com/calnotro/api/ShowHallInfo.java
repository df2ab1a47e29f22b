/*
 * Holds one exhibition hall's data together with its statistics. The collect, praise, browse and
 * exhibit counts are strings like every other field. The setters fill it, and the id, name and
 * detail can be read back.
 */
package com.calnotro.api;

/**
 * 展厅信息及其统计
 */
public class ShowHallInfo {
	private String id;
	private String mId;
	private String buildingId;
	private String name;
	private String plans;
	private String mainPictures;
	private String pictures;
	private String music;
	private String video;
	private String size;
	private String showProductDetail;
	private String detail;
	/**
	 * Identifier of the statistics record that the counts below belong to, kept apart from the
	 * hall's own id.
	 */
	private String showHallStatisId;
	/**
	 * The counts are strings, so they must be parsed before sorting or adding; string comparison
	 * would put "10" before "9".
	 */
	private String collectCount;
	private String praiseCount;
	private String browseCount;
	private String showProductCount;

	/**
	 * The hall id, which a caller can use to look the hall up again; null until setId is called.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	/**
	 * Returns the hall name as set; null if the data had none.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlans(String plans) {
		this.plans = plans;
	}

	public void setMainPictures(String mainPictures) {
		this.mainPictures = mainPictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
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

	public void setShowProductDetail(String showProductDetail) {
		this.showProductDetail = showProductDetail;
	}

	/**
	 * Description text as set, or null.
	 */
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setShowHallStatisId(String showHallStatisId) {
		this.showHallStatisId = showHallStatisId;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public void setShowProductCount(String showProductCount) {
		this.showProductCount = showProductCount;
	}
}
