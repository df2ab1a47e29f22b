/*
 * Stand-in for the map view library's MapView: a map made of zoom levels (the largest one sets the
 * map's size in map pixels), shown at a scale, with markers placed at map pixels and anchored by
 * offsets in units of their own size. One drag pans, a pinch or a double tap zooms (from the scale
 * at which the map fits the view up to 1); taps reach the markers. The level shown is the smallest
 * one at least as wide as the map at the current scale.
 */
package com.jalralio.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jalralio.mapview.tiles.MapTileDecoder;
import com.jalralio.mapview.tiles.TileManager;
import com.jalralio.mapview.zoom.ZoomLevel;
import com.jalralio.mapview.zoom.ZoomLevelSet;

public class MapView extends ViewGroup {
	private final ZoomLevelSet zoomLevels = new ZoomLevelSet();
	private final TileManager tileManager;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaler;
	private final int touchSlop;
	private double scale = 1;
	private float downX;
	private float downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tileManager = new TileManager(context);
		addView(tileManager);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollBy((int) dx, (int) dy);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomAround(scale * 2, e.getX(), e.getY());
				return true;
			}
		});
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setCacheEnabled(boolean enabled) {
		tileManager.setCacheEnabled(enabled);
	}

	public void setDecoder(MapTileDecoder decoder) {
		tileManager.setDecoder(decoder);
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
		showLevel();
		requestLayout();
	}

	public void addZoomLevel(int wide, int tall, String pattern, String downsample, int tileWidth, int tileHeight) {
		zoomLevels.addZoomLevel(new ZoomLevel(wide, tall, pattern, downsample, tileWidth, tileHeight));
		showLevel();
		requestLayout();
	}

	public void addMarker(View view, double x, double y, float anchorX, float anchorY) {
		addView(view, new MarkerParams(x, y, anchorX, anchorY));
	}

	public void removeMarker(View view) {
		removeView(view);
	}

	/** Drops the shown tiles and stops rendering, e.g. while the screen is paused. */
	public void clear() {
		tileManager.clear();
	}

	/** Drops the zoom levels and what they show, so the next addZoomLevel starts a new map. */
	public void resetBackground() {
		zoomLevels.cleanZoomLevel();
		tileManager.setZoomLevel(null);
		scrollTo(0, 0);
	}

	public void requestRender() {
		tileManager.requestRender();
	}

	public void destroy() {
		tileManager.destroy();
		zoomLevels.cleanZoomLevel();
	}

	private int mapWidth() {
		return zoomLevels.isEmpty() ? 0 : zoomLevels.getLast().getMapWidth();
	}

	private int mapHeight() {
		return zoomLevels.isEmpty() ? 0 : zoomLevels.getLast().getMapHeight();
	}

	private void showLevel() {
		ZoomLevel shown = zoomLevels.isEmpty() ? null : zoomLevels.getLast();
		for (ZoomLevel level : zoomLevels) {
			if (level.getMapWidth() >= mapWidth() * scale) {
				shown = level;
				break;
			}
		}
		tileManager.setZoomLevel(shown);
		if (shown != null) {
			tileManager.setScale(mapWidth() * scale / shown.getMapWidth());
		}
	}

	private void zoomAround(double newScale, float focusX, float focusY) {
		if (mapWidth() == 0 || getWidth() == 0) {
			return;
		}
		double fit = Math.min((double) getWidth() / mapWidth(), (double) getHeight() / mapHeight());
		newScale = Math.max(Math.min(fit, 1), Math.min(newScale, 1));
		double ratio = newScale / scale;
		int x = (int) ((getScrollX() + focusX) * ratio - focusX);
		int y = (int) ((getScrollY() + focusY) * ratio - focusY);
		setScale(newScale);
		scrollTo(x, y);
	}

	/** Keeps the map over the view: no panning past its edges. */
	@Override
	public void scrollTo(int x, int y) {
		int maxX = (int) (mapWidth() * scale) - getWidth();
		int maxY = (int) (mapHeight() * scale) - getHeight();
		super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		gestures.onTouchEvent(event);
		super.dispatchTouchEvent(event);
		return true;
	}

	/** A tap goes on to a marker; a drag or a second finger is the map's. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (mapWidth() * scale);
		int h = (int) (mapHeight() * scale);
		tileManager.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != tileManager) {
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
		}
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		tileManager.layout(0, 0, tileManager.getMeasuredWidth(), tileManager.getMeasuredHeight());
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof MarkerParams) {
				MarkerParams p = (MarkerParams) child.getLayoutParams();
				int left = (int) (p.x * scale + p.anchorX * child.getMeasuredWidth());
				int top = (int) (p.y * scale + p.anchorY * child.getMeasuredHeight());
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
		}
		scrollTo(getScrollX(), getScrollY());
	}

	/** Where a marker sits: map pixels and anchor offsets. */
	private static class MarkerParams extends ViewGroup.LayoutParams {
		final double x;
		final double y;
		final float anchorX;
		final float anchorY;

		MarkerParams(double x, double y, float anchorX, float anchorY) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.x = x;
			this.y = y;
			this.anchorX = anchorX;
			this.anchorY = anchorY;
		}
	}
}
