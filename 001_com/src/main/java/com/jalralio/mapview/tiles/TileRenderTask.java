package com.jalralio.mapview.tiles;

import com.jalralio.widgets.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * The main background work for this package. The TileRenderTask runs in the background. It grabs a
 * set of tiles from the TileManager, then has the TileManager decode each one, and sends each
 * decoded tile (a MapTile Object) to the UI thread where the TileManager renders it.
 *
 */

class TileRenderTask
		extends AsyncTask< Void, MapTile, Void > {

	/**
	 * Weak so a pending task does not keep the TileManager reachable; every callback re-reads it
	 * and does nothing once it has been collected.
	 */
	private final WeakReference< TileManager > reference;

	TileRenderTask(TileManager owner) {
		// it could probably be changed to a SoftReference...
		this.reference = new WeakReference<>( owner );
	}

	@Override
	protected void onPreExecute() {
		TileManager owner = reference.get();
		if( owner != null ) {
			owner.onRenderTaskPreExecute();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		TileManager owner = reference.get();
		if( owner != null ) {
			// this is the list of tiles that are built and sent for render
			LinkedList< MapTile > list = owner.getRenderList();
			for (MapTile mapTile : list) {
				// if something interrupts the queue and issues a cancel to the TileManager,
				// stop what we're doing asap
				// do this both for this task and if the TileManager has been garbage collected
				owner = reference.get();
				if( owner == null || owner.getRenderIsCancelled() || isCancelled() ) {
					break;
				}
				owner.decodeIndividualTile(mapTile);
				publishProgress(mapTile);

			}
		}
		return null;
	}

	// don't update the view if the TileManager has been garbage collected or cancelled the job

	@Override
	protected void onProgressUpdate(MapTile... mapTile) {
		TileManager owner = reference.get();
		// Checked again here because a cancel can come after a tile was published but before it is
		// delivered for rendering.
		if( owner != null && !owner.getRenderIsCancelled() && !isCancelled() ) {
			owner.renderIndividualTile(mapTile[0]);
		}

	}

	@Override
	protected void onPostExecute(Void result) {
		TileManager owner = reference.get();
		if( owner != null ) {
			owner.onRenderTaskPostExecute();
		}
	}

	@Override
	protected void onCancelled() {
		TileManager owner = reference.get();
		if( owner != null ) {
			owner.onRenderTaskCancelled();
		}
	}

}
