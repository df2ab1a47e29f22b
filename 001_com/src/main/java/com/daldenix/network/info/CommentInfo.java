/*
 * Mutable record of one comment: the commenter's name, nickname and picture, the message and its
 * date, plus int id and sId, a string uId, an sName, a product name and a result string. Every
 * field starts null or zero and is filled through its setter. Only name, nickname, picture,
 * message, commentDate and result have getters; id, sId, uId, sName and productName are only set
 * in this class.
 */
package com.daldenix.network.info;

/**
 * 评论信息
 */
public class CommentInfo {
	private int id;
	private int sId;
	private String uId;
	private String name;
	private String nickname;
	private String picture;
	private String message;
	private String sName;
	private String commentDate;
	private String productName;
	private String result;

	public void setId(int id) {
		this.id = id;
	}

	public void setsId(int sId) {
		this.sId = sId;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
