/*
 * Clears the image loader's memory and disc caches on a background thread and shows an optional
 * dialog while the task runs. Call setLoadingDialog before execute, or no dialog is shown or
 * dismissed.
 */
package com.calnotro.util;

import android.app.Dialog;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalralio.widgets.AsyncTask;

public class ClearFinalBitmapCache extends AsyncTask<String, String, String> {
	private Dialog loading;
	private Context context;

	public void setLoadingDialog(Dialog loading) {
		this.loading = loading;
	}

	@Override
	protected String doInBackground(String... params) {
		// Publishing progress first makes onProgressUpdate show the dialog on the UI thread before
		// the slow cache clearing starts.
		publishProgress(params);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The loader is initialised here with a default configuration from the constructor's
		// context, so the clear calls have a configured singleton.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.clearMemoryCache();
		imageLoader.clearDiscCache();
		return null;
	}

	@Override
	protected void onPostExecute(String unused) {
		super.onPostExecute(unused);
		if (loading != null) {
			loading.dismiss();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		if (loading != null) {
			loading.show();
		}
	}

	public ClearFinalBitmapCache(Context context) {
		this.context = context;
	}
}
