/*
 * Mutable user record with nineteen fields: profile strings, an int cId, four value-and-Id string
 * pairs such as qq and qqId, a yLocation string, two creation times and a result. Every field has
 * a setter; only id and name have getters.
 */
package com.daldenix.network.info;

/**
 * 用户信息
 */
public class UserInfo {
	private String id;
	private String name;
	private String address;
	private String nickName;
	private String email;
	private String picture;
	/**
	 * cId is the only int field and reads 0 when unset; every other field is null until set.
	 */
	private int cId;
	/**
	 * Each value field and its matching Id field is set independently, so either one can be
	 * present without the other.
	 */
	private String qq;
	private String qqId;
	private String weChat;
	private String weChatId;
	private String sinaWeiBo;
	private String sinaWeiBoId;
	private String qqWeiBo;
	private String qqWeiBoId;
	private String yLocation;
	/**
	 * createDate and thirdCreateTime are separate raw strings; nothing here reconciles them.
	 */
	private String createDate;
	private String thirdCreateTime;
	private String result;

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns null until setId is called.
	 */
	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public void setWeChat(String weChat) {
		this.weChat = weChat;
	}

	public void setWeChatId(String weChatId) {
		this.weChatId = weChatId;
	}

	public void setSinaWeiBo(String sinaWeiBo) {
		this.sinaWeiBo = sinaWeiBo;
	}

	public void setSinaWeiBoId(String sinaWeiBoId) {
		this.sinaWeiBoId = sinaWeiBoId;
	}

	public void setQqWeiBo(String qqWeiBo) {
		this.qqWeiBo = qqWeiBo;
	}

	public void setQqWeiBoId(String qqWeiBoId) {
		this.qqWeiBoId = qqWeiBoId;
	}

	public void setyLocation(String yLocation) {
		this.yLocation = yLocation;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setThirdCreateTime(String thirdCreateTime) {
		this.thirdCreateTime = thirdCreateTime;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
