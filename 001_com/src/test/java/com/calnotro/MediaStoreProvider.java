package com.calnotro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as an app of SDK 17 sees it (Robolectric's own refuses the file paths
 * such an app writes): it keeps the rows put in, and a query answers them, or the one whose id
 * ends the address, with the columns asked for (_id and _data when none are).
 */
public class MediaStoreProvider extends ContentProvider {
	public static final List<ContentValues> rows = new ArrayList<ContentValues>();

	/** Puts an empty media store in the place of the device's. */
	public static void install() {
		rows.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** An image file the device holds, in an album. */
	public static void addImage(String path, String album) {
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DATA, path);
		image.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		rows.add(image);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(values);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] columns = projection != null ? projection : new String[] { "_id", "_data" };
		String last = uri.getLastPathSegment();
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < rows.size(); i++) {
			if (!last.matches("\\d+") || Integer.parseInt(last) == i + 1) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					row[c] = columns[c].equals("_id") ? i + 1 : rows.get(i).get(columns[c]);
				}
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
