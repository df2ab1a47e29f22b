/* Stand-in for the map view library's MapTileDecoder: turns a tile's (or downsample's) file name into a bitmap. */
package com.jalralio.mapview.tiles;

import android.content.Context;
import android.graphics.Bitmap;

public interface MapTileDecoder {
	Bitmap decode(String fileName, Context context);
}
