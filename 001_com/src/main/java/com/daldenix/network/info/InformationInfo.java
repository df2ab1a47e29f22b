/*
 * Record of one information item: string id, title, tId, detail text, a main picture, a pictures
 * string, a creation date and mId. Each field is filled through its setter, and none has a getter
 * in this class.
 */
package com.daldenix.network.info;

/**
 * 资讯
 */
public class InformationInfo {
	private String id;
	private String title;
	private String tId;
	private String detail;
	private String mainPicture;
	private String pictures;
	private String createDate;
	private String mId;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}
}
