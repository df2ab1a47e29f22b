/* Stand-in for the map view library's MapTile: one image of a zoom level, its place in the level's pixels and, once decoded, its bitmap. */
package com.jalralio.mapview.tiles;

import android.graphics.Bitmap;

import com.jalralio.mapview.zoom.ZoomLevel;

public class MapTile {
	private final ZoomLevel zoomLevel;
	private final String fileName;
	private final int left;
	private final int top;
	private final int width;
	private final int height;
	private volatile Bitmap bitmap;

	public MapTile(ZoomLevel zoomLevel, String fileName, int left, int top, int width, int height) {
		this.zoomLevel = zoomLevel;
		this.fileName = fileName;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public ZoomLevel getZoomLevel() {
		return zoomLevel;
	}

	public String getFileName() {
		return fileName;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
