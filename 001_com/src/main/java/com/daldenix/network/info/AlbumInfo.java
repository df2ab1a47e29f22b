/*
 * Carries a list of Photo objects together with a total count supplied separately; the constructor
 * stores both as given and nothing ties totalCount to data.size().
 */
package com.daldenix.network.info;

import java.util.List;

public class AlbumInfo {
	private int totalCount;
	private List<Photo> data;

	public AlbumInfo(int count, List<Photo> data) {
		this.totalCount = count;
		this.data = data;
	}
	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}
	/**
	 * @return the data
	 */
	public List<Photo> getData() {
		// Returns the stored list reference itself, so changes made through it by a caller are
		// seen by every later getData call.
		return data;
	}
	
}
