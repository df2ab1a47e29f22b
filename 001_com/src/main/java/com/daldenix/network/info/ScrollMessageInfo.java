/*
 * Announcement record built empty or from id, mid and message; only message has a getter, and it
 * returns null after the empty constructor.
 */
package com.daldenix.network.info;

/**
 * 博物馆滚动公告
 */
public class ScrollMessageInfo {
	private String id;
	private String mid;
	private String message;

	public ScrollMessageInfo() {
	}

	public ScrollMessageInfo(String id, String mid, String message) {
		this.id = id;
		this.mid = mid;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
