/*
 * Stand-in for the map view library's ZoomLevel: one size of the map, cut into tiles of tileWidth x
 * tileHeight whose file names come from pattern ("%col%" and "%row%" replaced by the tile's column
 * and row), and a downsample image shown stretched under the tiles. Ordered by area.
 */
package com.jalralio.mapview.zoom;

import com.jalralio.mapview.tiles.MapTile;

import java.util.LinkedList;

public class ZoomLevel implements Comparable<ZoomLevel> {
	private final int mapWidth;
	private final int mapHeight;
	private final String pattern;
	private final String downsample;
	private final int tileWidth;
	private final int tileHeight;

	public ZoomLevel(int mapWidth, int mapHeight, String pattern, String downsample, int tileWidth, int tileHeight) {
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		this.pattern = pattern;
		this.downsample = downsample;
		this.tileWidth = Math.max(1, tileWidth);
		this.tileHeight = Math.max(1, tileHeight);
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	/** The downsample first (when there is one), then every tile, row by row. */
	public LinkedList<MapTile> getTiles() {
		LinkedList<MapTile> tiles = new LinkedList<MapTile>();
		if (downsample != null) {
			tiles.add(new MapTile(this, downsample, 0, 0, mapWidth, mapHeight));
		}
		for (int row = 0; row * tileHeight < mapHeight; row++) {
			for (int col = 0; col * tileWidth < mapWidth; col++) {
				String name = pattern.replace("%col%", String.valueOf(col)).replace("%row%", String.valueOf(row));
				int left = col * tileWidth;
				int top = row * tileHeight;
				tiles.add(new MapTile(this, name, left, top, Math.min(tileWidth, mapWidth - left), Math.min(tileHeight, mapHeight - top)));
			}
		}
		return tiles;
	}

	@Override
	public int compareTo(ZoomLevel o) {
		return Long.compare((long) mapWidth * mapHeight, (long) o.mapWidth * o.mapHeight);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ZoomLevel)) {
			return false;
		}
		ZoomLevel z = (ZoomLevel) o;
		return z.mapWidth == mapWidth && z.mapHeight == mapHeight && z.tileWidth == tileWidth && z.tileHeight == tileHeight
				&& String.valueOf(z.pattern).equals(String.valueOf(pattern)) && String.valueOf(z.downsample).equals(String.valueOf(downsample));
	}

	@Override
	public int hashCode() {
		return mapWidth * 31 + mapHeight;
	}
}
