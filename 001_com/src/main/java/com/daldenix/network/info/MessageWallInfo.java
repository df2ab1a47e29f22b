/*
 * Mutable bean with a getter and setter for each of its nine fields; id and mId are ints and the
 * rest are strings, all 0 or null until set.
 */
package com.daldenix.network.info;

/**
 * 一条留言：留言的id、博物馆id、内容和时间，留言用户的id、名字、昵称和头像；
 * 新增、删除留言时只有result
 */
public class MessageWallInfo {
	private int id;
	private int mId;
	private String message;
	private String createDate;
	private String uId;
	private String name;
	private String nickname;
	private String picture;
	/**
	 * When only result is filled, the other getters return null or 0, so callers must check result
	 * before reading them.
	 */
	private String result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getmId() {
		return mId;
	}

	public void setmId(int mId) {
		this.mId = mId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
