/*
 * Pairs one query key with a value that ShowProductType appends via toString().
 */
package com.daldenix.network;

class URLElement {
	String key;
	Object data;

	public URLElement(String key, Object o) {
		this.key = key;
		this.data = o;
	}
}
