/*
 * Plain holder for one local image folder: its name, image count and items.
 */
package com.calnotro.pic;

import java.util.List;

/**
 * 封装图片的本地数据
 * 
 *
 */
public class ImageBucket {
	public int count = 0; // 有多少图片
	public String bucketName; // 本地文件夹的名字
	public List<ImageItem> imageList; // 文件夹中的图片
}
