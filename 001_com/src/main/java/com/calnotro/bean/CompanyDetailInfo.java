/*
 * Holds one travel-companion posting, used for list rows, the detail screen and participants
 * alike. It carries the image, title, ids, join count, contact and name, all as strings. The
 * date-time and place can only be set, not read back, in this class.
 */
package com.calnotro.bean;

/**
 * 结伴信息：列表行、详情和参与人共用
 */
public class CompanyDetailInfo {
	private String img_url;
	private String title;
	/**
	 * Posting id, read back through gettId and set through settId, which keep the lowercase letter
	 * of the field name.
	 */
	private String tId;
	/**
	 * Number of people who joined, kept as text; parse before comparing or counting.
	 */
	private String joinNumber;
	private String contact;
	private String name;
	private String uId;
	private String dateAndTime;
	private String adminPlace;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getJoinNumber() {
		return joinNumber;
	}

	public void setJoinNumber(String joinNumber) {
		this.joinNumber = joinNumber;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The user id behind this entry; getuId and setuId follow the field's lowercase spelling.
	 */
	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	/**
	 * Date and time of the trip as one string in whatever form it arrived.
	 */
	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public void setAdminPlace(String adminPlace) {
		this.adminPlace = adminPlace;
	}
}
