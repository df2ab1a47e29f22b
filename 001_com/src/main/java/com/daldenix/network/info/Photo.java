/*
 * Record of one album image: string id, type, uid and picture. Each is set through its setter, and
 * none is read within this class.
 */
package com.daldenix.network.info;

/**
 * 相册图片
 */
public class Photo {
	private String id;
	private String type;
	private String uid;
	private String picture;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
