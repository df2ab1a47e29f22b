/*
 * Holder pairing an image string with a name; the one-argument constructor sets only the image, so
 * name stays null until setName is called.
 */
package com.calnotro.view.show;

/**
 * 图片地址和说明文字，画廊和网格的一项
 */
public class FragGrid_Model {
	private String image_str;
	private String name;

	public FragGrid_Model() {
	}

	public FragGrid_Model(String image_str) {
		this.image_str = image_str;
	}

	public String getImage_str() {
		return image_str;
	}

	public void setImage_str(String image_str) {
		this.image_str = image_str;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
