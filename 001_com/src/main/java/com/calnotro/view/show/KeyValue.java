/*
 * Fixed pair of an int view id and any Object; toString renders it as address=content, for example
 * 5=null when content is null.
 */
package com.calnotro.view.show;

/**
 * 视图id和要放进该视图的内容（文字、图片、点击事件或数据）
 */
public class KeyValue {
	private int address;
	private Object content;

	public KeyValue(int address, Object content) {
		this.address = address;
		this.content = content;
	}

	public int getAddress() {
		return address;
	}

	public Object getContent() {
		return content;
	}

	@Override
	public String toString() {
		return address + "=" + content;
	}
}
