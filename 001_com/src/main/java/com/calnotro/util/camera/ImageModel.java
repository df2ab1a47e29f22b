/*
 * Immutable watermark settings: a drawable resource, its placement and its size, fixed at
 * construction and read through getters.
 */
package com.calnotro.util.camera;

/**
 * 水印图片：图片资源、左边距、下边距、是否靠右和相对图片宽度的比例
 */
public class ImageModel {
	/**
	 * An int drawable resource id, not a file path.
	 */
	private int path;
	private int padding;
	private int paddingBottom;
	private boolean inRight;
	private float scale;

	public ImageModel(int path, int padding, int paddingBottom, boolean inRight, float scale) {
		this.path = path;
		this.padding = padding;
		this.paddingBottom = paddingBottom;
		this.inRight = inRight;
		this.scale = scale;
	}

	public int getPath() {
		return path;
	}

	public int getPadding() {
		return padding;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	/**
	 * A fraction of the photo's width; for example, 0.2 on a 1000-pixel-wide photo makes the
	 * watermark 200 pixels wide.
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * True places the watermark against the right side; otherwise the padding is measured from the
	 * left.
	 */
	public boolean isInRight() {
		return inRight;
	}
}
