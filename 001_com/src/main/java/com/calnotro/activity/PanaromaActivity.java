/*
 * Displays one of eight bundled panorama images, chosen by the position_id extra (default 1),
 * inside a horizontal scroll view under a title bar. The image is decoded with a power-of-two
 * sample size picked from the window height. Its height fills the scroll view, and
 * adjustViewBounds lets its width follow, so the user drags sideways across it. turnBidToPanId
 * lets callers that only know an exhibit id pick the matching position.
 */
package com.calnotro.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotro.view.top.MyTopView;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

/**
 * 全景：按 position_id（1–8，与苑内导航地图上的地点对应）显示该处的全景图，可左右拖动，
 * 标题取 extras_title。
 */
public class PanaromaActivity extends Activity {
	/** 全景图，下标为 position_id - 1：1 南门，2 新展馆，3 濠南别业，4 西草坪，5 北草坪，6 南草坪，7 中馆南馆，8 美人石。 */
	private static final int[] PANORAMAS = { R.raw.map1, R.raw.map2, R.raw.map3, R.raw.map4, R.raw.map5, R.raw.map6, R.raw.map7, R.raw.map8 };

	/**
	 * 展馆 id 换成全景地点：南馆、中馆在“中馆南馆”(7)，濠南别业(5) 为 3，新展馆(6) 为 2；
	 * 没有全景的展馆从南门(1)看起。
	 */
	public static int turnBidToPanId(String bId) {
		// Any id not matched below, null included, maps to 1.
		if ("1".equals(bId) || "2".equals(bId)) {
			return 7;
		} else if ("5".equals(bId)) {
			return 3;
		} else if ("6".equals(bId)) {
			return 2;
		}
		return 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_panaroma);
		LinearLayout layout = (LinearLayout) findViewById(R.id.panaroma_total);

		MyTopView topView = new MyTopView(this);
		topView.setTitle(getIntent().getStringExtra("extras_title"));
		layout.addView(topView.createView());

		// position_id is 1-based, and PANORAMAS is indexed by id - 1.
		int id = getIntent().getIntExtra("position_id", 1);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setAdjustViewBounds(true);
		image.setImageBitmap(decode(PANORAMAS[id - 1]));
		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 gives the scroll view all the height left below the title bar.
		layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** 按屏高缩小采样，免得大图占满内存。 */
	private Bitmap decode(int raw) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass only reads the dimensions into outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), raw, options);
		int height = DeviceInfo.getWindowSize(this).getHeight();
		options.inSampleSize = 1;
		// Doubles the sample size while halving again would still reach the window height. For a
		// 4000 px image on a 1000 px window: 4000/2≥1000 gives 2, 4000/4≥1000 gives 4, and
		// 4000/8<1000 stops, so the image decodes 1000 px high.
		while (options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		// Second pass decodes the pixels with the chosen sample size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(getResources(), raw, options);
	}
}
