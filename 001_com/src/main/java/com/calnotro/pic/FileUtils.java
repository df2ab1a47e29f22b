/*
 * Resets the shared Bimp selection once a note's pictures have been published.
 */
package com.calnotro.pic;

/**
 * 发布游记用的图片文件
 */
public class FileUtils {

	/**
	 * 发布完成后清空待发布的图片：选中的路径和载入的缩略图
	 */
	public static void deleteDir() {
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max = 0;
	}
}
