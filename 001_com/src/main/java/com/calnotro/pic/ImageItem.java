/*
 * Serializable record for one image: its id, thumbnail and full paths, and a selection flag.
 */
package com.calnotro.pic;

import java.io.Serializable;

/**
 * 图片对象
 * 
 *
 */
public class ImageItem implements Serializable {
	public String imageId; // 图片id
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false; 
}
