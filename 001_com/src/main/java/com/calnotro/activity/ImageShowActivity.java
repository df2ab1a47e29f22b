/*
 * Full-screen viewer that shows one bundled drawable, chosen by the "key" extra, and makes it
 * zoomable. onCreate reads the key and then calls setUpImage. setUpImage stretches the ImageView
 * to the window, sets the drawable and then attaches a PhotoViewAttacher. onDestroy cleans up that
 * attacher.
 */
package com.calnotro.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotro.util.Utils;
import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageShowActivity extends FinalActivity {
	/**
	 * Name of the extra holding the picture path that setUpImage passes to
	 * Utils.getBitmapFromDisk.
	 */
	public static final String EXTRAS_IMAGE = "image_url";
	private PhotoViewAttacher mAttacher;

	@ViewInject(id = R.id.imgshow_img)
	ImageView imgshow_img;
	private String id;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imgshow);
		// The "key" extra must be present: setUpImage calls equals on it, so a missing key fails
		// there.
		id=getIntent().getExtras().getString("key");
		setUpImage(imgshow_img);
	}

	/**
	 * Shows the bundled picture selected by the "key" extra and makes it zoomable.
	 *
	 * @param iv
	 */
	public void setUpImage(final ImageView iv) {
		String picture = getIntent().getStringExtra(EXTRAS_IMAGE);
		System.out.println("enter   "+picture);
		int maxImageSize;
		Size s = DeviceInfo.getWindowSize(this);
		// The bound is the longer window side, doubled. A 720x1280 window gives 1280, then 2560,
		// for both the width and the height limits.
		if (s.getHeight() > s.getWidth()) {
			maxImageSize = s.getHeight();
		} else {
			maxImageSize = s.getWidth();
		}
		maxImageSize *= 2;
		Utils.getBitmapFromDisk(picture, maxImageSize, maxImageSize);
		// The cast holds only while imgshow_img sits in a LinearLayout in R.layout.imgshow. The
		// view is then sized to the full window.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgshow_img.getLayoutParams();
		lp.height=DeviceInfo.getWindowSize(this).getHeight();
		lp.width=DeviceInfo.getWindowSize(this).getWidth();
		imgshow_img.setLayoutParams(lp);
	// Keys "2" to "5" select img_002 to img_005. Keys "21" to "226" select img1 to img26, taking
	// the digits after the leading 2, so "210" gives img10. Any other key leaves the view without
	// a new drawable.
	if(id.equals("2"))
	{
		imgshow_img.setImageResource(R.drawable.img_002);					
	}else if(id.equals("3"))
	{
		imgshow_img.setImageResource(R.drawable.img_003);
	}else if(id.equals("4"))
	{
		imgshow_img.setImageResource(R.drawable.img_004);
	}else if(id.equals("5"))
	{
		imgshow_img.setImageResource(R.drawable.img_005);
	}else if(id.equals("21"))
	{
		imgshow_img.setImageResource(R.drawable.img1);
	}else if(id.equals("22"))
	{
		imgshow_img.setImageResource(R.drawable.img2);
	}else if(id.equals("23"))
	{
		imgshow_img.setImageResource(R.drawable.img3);
	}else if(id.equals("24"))
	{
		imgshow_img.setImageResource(R.drawable.img4);
	}else if(id.equals("25"))
	{
		imgshow_img.setImageResource(R.drawable.img5);
	}else if(id.equals("26"))
	{
		imgshow_img.setImageResource(R.drawable.img6);
	}else if(id.equals("27"))
	{
		imgshow_img.setImageResource(R.drawable.img7);
	}else if(id.equals("28"))
	{
		imgshow_img.setImageResource(R.drawable.img8);
	}else if(id.equals("29"))
	{
		imgshow_img.setImageResource(R.drawable.img9);
	}else if(id.equals("210"))
	{
		imgshow_img.setImageResource(R.drawable.img10);
	}else if(id.equals("211"))
	{
		imgshow_img.setImageResource(R.drawable.img11);
	}else if(id.equals("212"))
	{
		imgshow_img.setImageResource(R.drawable.img12);
	}else if(id.equals("213"))
	{
		imgshow_img.setImageResource(R.drawable.img13);
	}else if(id.equals("214"))
	{
		imgshow_img.setImageResource(R.drawable.img14);
	}else if(id.equals("215"))
	{
		imgshow_img.setImageResource(R.drawable.img15);
	}else if(id.equals("216"))
	{
		imgshow_img.setImageResource(R.drawable.img16);
	}else if(id.equals("217"))
	{
		imgshow_img.setImageResource(R.drawable.img17);
	}else if(id.equals("218"))
	{
		imgshow_img.setImageResource(R.drawable.img18);
	}else if(id.equals("219"))
	{
		imgshow_img.setImageResource(R.drawable.img19);
	}else if(id.equals("220"))
	{
		imgshow_img.setImageResource(R.drawable.img20);
	}else if(id.equals("221"))
	{
		imgshow_img.setImageResource(R.drawable.img21);
	}else if(id.equals("222"))
	{
		imgshow_img.setImageResource(R.drawable.img22);
	}else if(id.equals("223"))
	{
		imgshow_img.setImageResource(R.drawable.img23);
	}else if(id.equals("224"))
	{
		imgshow_img.setImageResource(R.drawable.img24);
	}else if(id.equals("225"))
	{
		imgshow_img.setImageResource(R.drawable.img25);
	}else if(id.equals("226"))
	{
		imgshow_img.setImageResource(R.drawable.img26);
	}
		// The attacher is created after the drawable is set, so zoom and pan start from the
		// picture just shown. It is kept in a field for cleanup.
		mAttacher = new PhotoViewAttacher(iv);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the activity being destroyed before setUpImage created the
		// attacher. cleanup detaches the attacher from the ImageView.
		if (mAttacher != null) {
			mAttacher.cleanup();
		}
	}

}
