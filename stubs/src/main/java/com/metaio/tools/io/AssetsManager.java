/*
 * Stand-in for the AR engine's asset extractor: there is no AR engine to read the scene files,
 * so nothing is extracted.
 */
package com.metaio.tools.io;

import android.content.Context;

import java.io.IOException;

public class AssetsManager {

	public static void extractAllAssets(Context context, boolean overwrite) throws IOException {
	}
}
