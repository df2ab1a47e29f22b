/*
 * A sorted list of zoom levels that holds each distinct level only once.
 */
package com.jalralio.mapview.zoom;

import java.util.Collections;
import java.util.LinkedList;

/**
 * Collection of zoomlevels.
 *
 */

public class ZoomLevelSet
		extends LinkedList< ZoomLevel > {

	private static final long serialVersionUID = -1742428277010988084L;

	/**
	 * Skips levels that are already equal to one in the list; every add re-sorts by ZoomLevel's
	 * natural order.
	 */
	public void addZoomLevel(ZoomLevel zoomLevel) {
		if( !contains( zoomLevel ) ) {
			add( zoomLevel );
			Collections.sort( this );
		}
	}


	/**
	 * Removes from the head until size reaches 0.
	 */
	public void cleanZoomLevel(){
		// ZoomLevelSet清空。
		while(size()>0){
			remove(0);
		}
	}
}
