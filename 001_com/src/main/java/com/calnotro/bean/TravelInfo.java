/*
 * Holds one travel note with all its values as strings: title, body, time, images, author name and
 * the other fields set through the setters. Every field can be read back through its getter.
 */
package com.calnotro.bean;

/**
 * 一条游记：标题、正文、时间、图片（逗号分隔的地址）、作者的名字和头像，以及游记id
 */
public class TravelInfo {
	private String name;
	private String title;
	private String content;
	private String time;
	/**
	 * Several image addresses in one comma-separated string; splitting on commas gives one address
	 * per image.
	 */
	private String img;
	private String tximg;
	private String id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the time text exactly as stored, with no parsing or formatting.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTximg() {
		return tximg;
	}

	public void setTximg(String tximg) {
		this.tximg = tximg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
