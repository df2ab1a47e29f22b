/*
 * Mutable record of one museum activity with eighteen fields: text, contact, dates, pictures,
 * place, organizer, counters and a result string. Every field has a setter, but only title, detail
 * and mainPicture have getters. Ints default to 0 and strings to null until set.
 */
package com.daldenix.network.info;

/**
 * 博物馆活动
 */
public class MuseumDoingsInfo {
	/**
	 * id is a string while mId and statId are ints.
	 */
	private String id;
	private int mId;
	private String title;
	private String type;
	private String detail;
	private String contact;
	private String phone;
	/**
	 * Start and end dates are kept as raw strings; nothing here parses or orders them.
	 */
	private String startDate;
	private String endDate;
	private String activityGroup;
	private String mainPicture;
	private String pictures;
	private String address;
	private String organizer;
	private int statId;
	/**
	 * Counts are strings here, unlike ShowProductInfo, which holds them as ints.
	 */
	private String collectCount;
	private String praiseCount;
	private String result;

	public void setId(String id) {
		this.id = id;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setActivityGroup(String activityGroup) {
		this.activityGroup = activityGroup;
	}

	public void setMainPicture(String mainPicture) {
		this.mainPicture = mainPicture;
	}

	public String getMainPicture() {
		return mainPicture;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public void setStatId(int statId) {
		this.statId = statId;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
