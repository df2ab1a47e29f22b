/*
 * Shows a Gallery of five remote images under a top bar, with a text view whose content follows
 * the selection. onCreate drops the window title, inflates the layout, adds a MyTopView whose back
 * button finishes the activity, then binds an Arshowadapter built from the url array. On each
 * selection the position is passed through the adapter's getBestPosition, and the gallery is moved
 * to the result. One of three fixed description strings is then chosen from that returned
 * position.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.adapter.Arshowadapter;
import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ARshowActivity extends FinalActivity {

	@ViewInject(id = R.id.arshow_layout)
	RelativeLayout arshow_layout;

	@ViewInject(id = R.id.arshow_gallery)
	Gallery gallery;

	@ViewInject(id = R.id.arshow_tv)
	TextView arshow_tv;

	private View v_top;

	private Arshowadapter adapter;

	/**
	 * Five entries, handed to Arshowadapter in this order; the selection handler takes positions
	 * modulo 5 to pick a text, so the count here and that modulus go together.
	 */
	private String[] url = {
			"http://file.app-vendor.example:8084/File/ar/1920GroupPhoto.jpg",
			"http://file.app-vendor.example:8084/File/ar/WomenTeachersVisit.jpg",
			"http://file.app-vendor.example:8084/File/ar/SouthHall3.jpg",
			"http://file.app-vendor.example:8084/File/ar/SouthHall2.jpg",
			"http://file.app-vendor.example:8084/File/ar/SouthHall.jpg" };

	/**
	 * This and the next two strings are the only texts arshow_tv can show; which one appears
	 * depends only on the remainder test in show_init.
	 */
	String description = "1920\u5e74 1\u670812\u65e5\uff0c\u5f20\u8b07\u9080\u6885\u5170\u82b3\u6e38\u535a\u7269\u82d1\u65f6\u5728\u5357\u9986\u524d\u7684\u5408\u5f71\u3002\u5de62\u4e3a\u5f20\u5b5d\u82e5\uff0c\u5de63\u4e3a\u6b27\u9633\u4e88\u5029\uff0c\u5de64\u4e3a\u5f20\u8b07\uff0c\u5de66\u4e3a\u6885\u5170\u82b3\u3002\u6b64\u6b21\u6e38\u82d1\uff0c\u5f20\u8b07\u4eb2\u81ea\u966a\u540c\u5e76\u4e3a\u6885\u5170\u82b3\u4f5c\u8bb2\u89e3\uff0c\u5f53\u65f6\u62a5\u9053\uff1a\u201c\u7579\u534e\u6b64\u6b21\u6e38\u901a\uff0c\u589e\u8fdb\u5b66\u8bc6\u5b9e\u975e\u6d45\u9c9c\u3002\u201d\n\u6885\u5170\u82b3\uff0c\u5b57\u7579\u534e\u3002\u8457\u540d\u4eac\u5267\u8868\u6f14\u827a\u672f\u5bb6\u3002\u6b27\u9633\u4e88\u5029\uff0c\u8457\u540d\u620f\u5267\u827a\u672f\u5bb6\uff0c\u5f53\u65f6\u53d7\u5f20\u8b07\u4e4b\u8bf7\u5728\u5357\u901a\u4e3b\u6301\u521b\u529e\u4f36\u5de5\u5b66\u793e\u548c\u66f4\u4fd7\u5267\u9662\u4e8b\u52a1\u3002\u5357\u5317\u4e24\u4f4d\u827a\u672f\u5bb6\u5728\u5357\u901a\u540c\u53f0\u732e\u827a\uff0c\u5f62\u6210\u4f73\u8bdd\uff0c\u6709\u300a\u6885\u6b27\u9601\u8bd7\u5f55\u300b\u8bb0\u5176\u76db\uff0c\u5f20\u8b07\u5728\u7ecf\u8425\u5357\u901a\u5730\u65b9\u81ea\u6cbb\u65f6\uff0c\u63d0\u5021\u901a\u8fc7\u620f\u5267\u800c\u4fc3\u8fdb\u793e\u4f1a\u6539\u826f\u3002";
	String description1 = "\u5357\u901a\u5973\u5b50\u5e08\u8303\u9644\u5c5e\u521d\u7b49\u4e8c\u3001\u4e09\u5e74\u7ea7\u5b66\u751f\u53c2\u89c2\u535a\u7269\u82d1\u65f6\u5728\u5357\u9986\u524d\u7684\u5408\u5f71\u3002\u5f20\u8b07\u521b\u529e\u535a\u7269\u82d1\u7684\u76ee\u7684\u662f\u201c\u4e3a\u672c\u6821\u5e08\u8303\u751f\u5907\u7269\u7406\u4e0a\u4e4b\u5b9e\u9a8c\uff0c\u4e3a\u5730\u65b9\u4eba\u6c11\u5e7f\u519c\u4e1a\u4e0a\u4e4b\u77e5\u8bc6\u3002\u201d\u4ed6\u8ba4\u4e3a\uff1a\u201c\u4ec5\u6043\u52a8\u690d\u77ff\u4e4b\u56fe\u753b\uff0c\u4e0d\u8db3\u4ee5\u5f15\u8d77\u5174\u5473\uff0c\u56fd\u6587\u3001\u5386\u53f2\u8bfe\u4ec5\u6043\u4e66\u7c4d\u8bb2\u89e3\uff0c\u4e0d\u8db3\u4ee5\u5fb5\u4e8b\u7269\u56fe\uff0c\u5730\u65b9\u4eba\u6c11\u77e5\u8bc6\u4e4b\u589e\u8fdb\uff0c\u4ea6\u5fc5\u5148\u6709\u5b9e\u89c2\u4e4b\u5904\u6240\u3002\u201d\u5f53\u65f6\u5357\u901a\u5b66\u751f\u7ecf\u5e38\u4ee5\u535a\u7269\u82d1\u4e3a\u8bfe\u5802\uff0c\u6765\u535a\u7269\u82d1\u53c2\u89c2\u5b66\u4e60\u3002";
	String description2 = "\u5357\u9986\u662f\u5357\u901a\u535a\u7269\u82d1\u6700\u65e9\u5efa\u6210\u7684\u9648\u5217\u5c55\u9986\uff0c\u5357\u901a\u535a\u7269\u82d1\u88ab\u8a89\u4e3a\u4e2d\u56fd\u535a\u7269\u9986\u7684\u5723\u5730\uff0c\u6b64\u9986\u4e0e\u5bf9\u9762\u7684\u4e2d\u9986\u6240\u5728\u5730\u5373\u4e3a\u5176\u6838\u5fc3\u3002\n\u5357\u99861906\u5e74\u59cb\u5efa\uff0c\u5f20\u8b07\u89c4\u5212\u535a\u7269\u82d1\u7684\u521d\u59cb\u9636\u6bb5\uff0c\u79f0\u4e4b\u4e3a\u201c\u52a8\u77ff\u7269\u9648\u5217\u5ba4\u697c\u201d\uff0c\u6b21\u5e74\u5efa\u6210\u540e\uff0c\u547d\u540d\u4e3a\u201c\u535a\u7269\u9986\u201d\u3002\u5982\u4eca\u4e8c\u697c\u6708\u53f0\u4e0a\u65b9\u60ac\u6302\u7684\u6241\u989d\u5373\u4e3a\u5f20\u8b07\u624b\u4e66\uff0c\u5bf9\u8054\u201c\u8bbe\u4e3a\u5ea0\u5e8f\u5b66\u6821\u4ee5\u6559\uff0c\u591a\u8bc6\u9e1f\u517d\u8349\u6728\u4e4b\u540d\u201d\u4ea6\u4e3a\u5f20\u8b07\u6240\u9898\u5199\uff0c\u610f\u4e3a\u535a\u7269\u9986\u662f\u4e00\u4e2a\u6559\u80b2\u573a\u6240\uff0c\u5728\u8fd9\u91cc\u53ef\u5b66\u5230\u5404\u79cd\u77e5\u8bc6\u3002";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects it once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.arshow);
		// The ViewInject fields are filled in by FinalActivity during setContentView, so top_init
		// and show_init must run after it or arshow_layout and gallery would still be null.
		top_init(arshow_layout);
		show_init();
	}

	/**
	 * 顶部
	 */
	public void top_init(ViewGroup layout) {

		MyTopView topView = new MyTopView(this);
		topView.setTitle("AR");
		topView.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ARshowActivity.this.finish();
			}
		});
		// createView returns the bar's root view, which is kept in v_top and appended to the
		// passed layout.
		v_top = topView.createView();

		layout.addView(v_top);

	}

	public void show_init() {
		// The adapter gets the url array itself, and its getBestPosition is used again in the
		// selection listener below.
		adapter = new Arshowadapter(ARshowActivity.this, url);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The text is chosen from the adjusted position, not the raw one, so what the
				// gallery shows and the description stay in step.
				int newPosition = adapter.getBestPosition(position);
				gallery.setSelection(newPosition);
				// Remainder 0 shows description, 1 shows description1, and 2, 3 or 4 all show
				// description2. For example, newPosition 7 gives 2 and so description2. A negative
				// newPosition gives a negative remainder and also falls to description2.
				if (newPosition%5 == 0) {
					arshow_tv.setText(description);
				} else if (newPosition%5 == 1) {
					arshow_tv.setText(description1);
				} else {
					arshow_tv.setText(description2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}
}
