/*
 * Lists the device's image folders. loadBuckets reads every external image's id, path and folder
 * name from MediaStore and groups them in a LinkedHashMap keyed by folder name, so folders keep
 * the order in which the query first returns them. The grid shows each folder's name, count and
 * first image. Tapping one passes that folder's image list to ImageGridActivity and finishes this
 * screen.
 */
package com.calnotro.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotro.pic.ImageBucket;
import com.calnotro.pic.ImageItem;
import com.calnotro.util.Utils;
import com.daldenix.calnotro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 相册列表：手机里的图片按所在文件夹分组，点一个相册进入ImageGridActivity选图
 */
public class TestPicActivity extends FinalActivity {
	@ViewInject(id = R.id.testpicgw)
	GridView gridView;
	/**
	 * Filled once in onCreate before the adapter is set, and left empty when the query returns
	 * null.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.testpic);
		loadBuckets();
		gridView.setAdapter(new BucketAdapter());
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
				// The cast selects the Serializable putExtra overload; the list is the ArrayList
				// built in loadBuckets.
				intent.putExtra("imagelist", (Serializable) buckets.get(position).imageList);
				startActivity(intent);
				// Finishing here keeps this folder list off the back stack, so leaving the image
				// grid skips it.
				finish();
			}
		});
	}

	/**
	 * 从MediaStore读出所有图片，按文件夹（bucket）分组
	 */
	private void loadBuckets() {
		// Column order fixes the getString indexes below: 0 id, 1 file path, 2 folder name.
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// No selection and no sort order, so rows come in the provider's default order.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cursor == null) {
			return;
		}
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(2);
			// A folder's first row creates its bucket, and later rows append to it.
			ImageBucket bucket = map.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				map.put(name, bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			bucket.imageList.add(item);
			// count always equals imageList.size(), since both grow together here.
			bucket.count++;
		}
		// Closed once all rows are grouped; the buckets hold only the strings read from it.
		cursor.close();
		buckets.addAll(map.values());
	}

	class BucketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(R.layout.imgebucketadapter, parent, false);
			}
			ImageBucket bucket = buckets.get(position);
			((TextView) convertView.findViewById(R.id.imgbucke_name_tv)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.imgbucke_count_tv)).setText("" + bucket.count);
			// A bucket is created only together with its first item, so get(0) always exists.
			Utils.displayInGrid(TestPicActivity.this, (ImageView) convertView.findViewById(R.id.imgbucke_img),
					"file://" + bucket.imageList.get(0).imagePath);
			return convertView;
		}
	}
}
