/*
 * Stand-in for the map view library's TileManager: the layer that shows one zoom level. It has the
 * project's TileRenderTask decode the level's downsample and tiles off the main thread (through the
 * MapTileDecoder, with an in-memory cache when enabled) and lays each decoded one out at its place,
 * scaled. clear() drops the shown tiles and stops a render; requestRender() shows them again.
 */
package com.jalralio.mapview.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralio.mapview.zoom.ZoomLevel;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TileManager extends ViewGroup {
	private final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();
	private final Set<String> shown = new HashSet<String>();
	private MapTileDecoder decoder;
	private boolean cacheEnabled;
	private ZoomLevel zoomLevel;
	private double scale = 1;
	private TileRenderTask task;
	private boolean renderPending;
	private volatile boolean renderIsCancelled;
	private LinkedList<MapTile> renderList = new LinkedList<MapTile>();

	public TileManager(Context context) {
		super(context);
	}

	public void setDecoder(MapTileDecoder decoder) {
		this.decoder = decoder;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
		if (!cacheEnabled) {
			cache.clear();
		}
	}

	public ZoomLevel getZoomLevel() {
		return zoomLevel;
	}

	/** Shows another level (null: none); the old level's tiles go. */
	public void setZoomLevel(ZoomLevel level) {
		if (level == null ? zoomLevel == null : level.equals(zoomLevel)) {
			return;
		}
		clear();
		zoomLevel = level;
		requestRender();
	}

	/** Screen pixels per pixel of the shown level. */
	public void setScale(double scale) {
		this.scale = scale;
		requestLayout();
	}

	public void requestRender() {
		if (zoomLevel == null || decoder == null) {
			return;
		}
		renderIsCancelled = false;
		if (task != null) {
			renderPending = true;
			return;
		}
		task = new TileRenderTask(this);
		task.execute();
	}

	public void clear() {
		renderIsCancelled = true;
		renderPending = false;
		if (task != null) {
			task.cancel(false);
		}
		removeAllViews();
		shown.clear();
	}

	public void destroy() {
		clear();
		cache.clear();
		zoomLevel = null;
		decoder = null;
	}

	void onRenderTaskPreExecute() {
		renderList = new LinkedList<MapTile>();
		for (MapTile tile : zoomLevel.getTiles()) {
			if (!shown.contains(tile.getFileName())) {
				renderList.add(tile);
			}
		}
	}

	LinkedList<MapTile> getRenderList() {
		return renderList;
	}

	boolean getRenderIsCancelled() {
		return renderIsCancelled;
	}

	void decodeIndividualTile(MapTile tile) {
		Bitmap bitmap = cache.get(tile.getFileName());
		MapTileDecoder d = decoder;
		if (bitmap == null && d != null) {
			bitmap = d.decode(tile.getFileName(), getContext());
			if (bitmap != null && cacheEnabled) {
				cache.put(tile.getFileName(), bitmap);
			}
		}
		tile.setBitmap(bitmap);
	}

	void renderIndividualTile(MapTile tile) {
		if (tile.getZoomLevel() != zoomLevel || tile.getBitmap() == null || !shown.add(tile.getFileName())) {
			return;
		}
		ImageView view = new ImageView(getContext());
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(tile.getBitmap());
		view.setTag(tile);
		// the downsample (a tile covering the whole level) stays under the tiles
		boolean whole = tile.getWidth() == zoomLevel.getMapWidth() && tile.getHeight() == zoomLevel.getMapHeight();
		addView(view, whole ? 0 : -1);
	}

	void onRenderTaskPostExecute() {
		onRenderTaskCancelled();
	}

	void onRenderTaskCancelled() {
		task = null;
		if (renderPending) {
			renderPending = false;
			requestRender();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			MapTile tile = (MapTile) getChildAt(i).getTag();
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(scaled(tile.getLeft() + tile.getWidth()) - scaled(tile.getLeft()), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(scaled(tile.getTop() + tile.getHeight()) - scaled(tile.getTop()), MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MapTile tile = (MapTile) child.getTag();
			child.layout(scaled(tile.getLeft()), scaled(tile.getTop()), scaled(tile.getLeft() + tile.getWidth()), scaled(tile.getTop() + tile.getHeight()));
		}
	}

	private int scaled(int levelPixels) {
		return (int) Math.round(levelPixels * scale);
	}
}
