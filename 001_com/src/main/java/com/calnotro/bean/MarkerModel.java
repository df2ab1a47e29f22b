/*
 * Immutable marker style: a drawable resource id and the two anchor fractions, all fixed at
 * construction.
 */
package com.calnotro.bean;

/**
 * 地图标记的样式：标记图片和锚点。锚点以标记自身的宽高为单位，把标记从所指的点挪开，
 * 例如 (-0.5, -1) 让标记底边的中点落在该点上。
 */
public class MarkerModel {
	/**
	 * Drawable resource id for the marker picture.
	 */
	private int image;
	private float ax;
	private float ay;

	public MarkerModel(int image, float ax, float ay) {
		this.image = image;
		this.ax = ax;
		this.ay = ay;
	}

	public int getImage() {
		return image;
	}

	public float getAx() {
		return ax;
	}

	public float getAy() {
		return ay;
	}
}
