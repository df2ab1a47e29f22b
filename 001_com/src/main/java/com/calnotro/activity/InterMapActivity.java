/*
 * Shows a large asset image as a zoomable tiled map with eight tappable markers, plus a top title
 * bar and a three-button bottom bar. onCreate first measures the image and derives a scale from
 * the screen size. It then builds the views, registers one zoom level at that scale with a custom
 * tile decoder, and places markers at image coordinates times the same scale. Tapping a marker
 * opens PanaromaActivity with the marker's id and name. onResume and onPause re-render or clear
 * the map and add it to or remove it from ResideMenuOperation's ignored views; onDestroy releases
 * it.
 */
package com.calnotro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.bean.MarkerModel;
import com.calnotro.util.Utils;
import com.calnotro.view.bottom.BottomButtonModel;
import com.calnotro.view.bottom.MyBottomOnClick;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.top.MyTopView;
import com.jalralio.mapview.MapView;
import com.jalralio.mapview.tiles.MapTileDecoder;
import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.util.device.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class InterMapActivity extends Activity{
	public static final String EXTRAS_ID= "position_id";  
	private MapView mapView;
	private final String path = "map/partten.jpg";
	private float scale = 1;
	private int IMG_WIDTH = 0;
	private int IMG_HEIGHT = 0;
	private GridView gv_bottom;
	private boolean isEnterPar = false;
	private RelativeLayout layout_total;
	private View v_top;
	/**
	 * Marker positions in source-image pixels; point, name and mapId are parallel arrays read with
	 * the same index, so all three need the same length (eight).
	 */
	private final Point[] point = new Point[]{new Point(1302,512),new Point(759,747),new Point(1155,876),new Point(1817,765),
			new Point(1440,933),new Point(1745,1542),new Point(759,1617),new Point(780,1833)};
	private final String[] name = new String[]{"美人石","濠南别业","西草坪 ","北草坪","中馆南馆","南草坪","新展馆","南门"};
	private final int[] mapId = new int[]{8,3,4,5,7,6,2,1};
	/**
	 * Four marker styles used in turn (index i%4); the two floats come back through getAx and
	 * getAy and are the last two arguments to mapView.addMarker.
	 */
	private MarkerModel[] markers = new MarkerModel[]{new MarkerModel(R.drawable.marker_purple, -114/1000f, -1.0f),
			new MarkerModel(R.drawable.marker_blue, -146/1000f, -975/1000f),
			new MarkerModel(R.drawable.marker_yellow, -427/1000f, -850/1000f),
			new MarkerModel(R.drawable.marker_grown, -333/1000f, -960/1000f),};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map);
		// initData must run first, because initMapView and addMarker use IMG_WIDTH, IMG_HEIGHT and
		// scale.
		initData();
		initView();
	}

	private void initView() {
		mapView = (MapView) findViewById(R.id.map_mapView);
		layout_total = (RelativeLayout)findViewById(R.id.map_total);
		setUpTop(layout_total);
		setUpBottom(layout_total);
		initMapView(mapView);
	}

	public void setUpTop(ViewGroup layout){
		MyTopView topView=new MyTopView(this);
		topView.setTitle("导航");
		v_top=topView.createView();
		layout.addView(v_top);
	}
	
	private void setUpBottom(ViewGroup layout) {

		// The first button passes a null class, the second finishes this activity, and the third
		// opens OutNavigateActivity.
		BottomButtonModel[] data = new BottomButtonModel[]{
				new BottomButtonModel(R.drawable.icon_position, "苑内导航", (Class<?>) null),
				new BottomButtonModel(R.drawable.icon_main, "首页", new MyBottomOnClick(){
				public void onClick(View view, int position) {
					finish();
				}
				}),
				new BottomButtonModel(R.drawable.icon_outermap, "苑外导航", OutNavigateActivity.class),};
		MyBottomView bottomView = new MyBottomView(this);
		gv_bottom = bottomView.createView(data);
		layout.addView(gv_bottom);
		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.bottom_height));
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		gv_bottom.setLayoutParams(bottomParams);
	}
	
	
	private void initData() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int winWidth =  wm.getDefaultDisplay().getWidth();
		int winHeight = wm.getDefaultDisplay().getHeight();
		Point size = getSize(path);
		IMG_WIDTH = size.x;
		IMG_HEIGHT = size.y;
		float widthScale = (float)size.x/winWidth;
		float heightScale = (float)size.y/winHeight;
		// Scale is 2.5 over the smaller of the two image-to-window ratios; for example, a
		// 2000x1800 image on a 1080x1920 window gives ratios 1.85 and 0.9375, so scale is about
		// 2.67.
		scale = 1.f/(widthScale<heightScale?widthScale:heightScale)*2.5f;
	}

	
	private void initMapView(MapView mapView) {
		mapView.setScrollContainer(true);
		mapView.setCacheEnabled(true);
		mapView.setScale(0.5);
		mapView.setDecoder(new MapTileDecoder(){
			@Override
			public Bitmap decode(String fileName, Context context) {
				AssetManager am = getApplication().getAssets();
				Bitmap bitmap = null;
				try{
				// The path+"_temp" name, which addZoomLevel receives next to the real path, gets a
				// blank 1x1 bitmap instead of an asset read.
				if(fileName.equals(path+"_temp")){
					try{
						bitmap =  Bitmap.createBitmap(1, 1, Config.ARGB_4444);
						}catch(OutOfMemoryError e){
							
						}catch(Exception e){
							
						}
					return bitmap;
				}else{
				// decode size: at least 600, or 1.5x the window size
				int decodeSize = 600;
				Size size = DeviceInfo.getWindowSize(InterMapActivity.this);
				// On a 1080x1920 window: max(600, 1620, 2880) = 2880.
				decodeSize = Math.max(decodeSize, size.getWidth()*3/2);
				decodeSize = Math.max(decodeSize, size.getHeight()*3/2);
				bitmap = Utils.getBitmapFromAsset(am, fileName, decodeSize, decodeSize);
				return bitmap;
			  }
			}catch(OutOfMemoryError e){
				
			}catch(Exception e){
				
			}
			// An out-of-memory error or any exception during decoding ends here with null.
			return null;
			}
			
		});
		// Only one zoom level is registered, sized to the image times scale.
		mapView.addZoomLevel((int)(IMG_WIDTH*scale),(int)(IMG_HEIGHT*scale), path+"_temp", path, (int)(IMG_WIDTH*scale),(int)(IMG_HEIGHT*scale));
		addMarker();
	}

	
	
	@SuppressLint("NewApi")
	private void addMarker(){
		for(int i = 0 ; i< point.length;i++){
			MarkerModel markerType = markers[i%4];
			// The decor view is given only for layout parameters; false keeps the inflated marker
			// unattached until mapView.addMarker adds it.
			final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.entity_map_marker, (ViewGroup) getWindow().getDecorView(), false);
			TextView tx = (TextView) view.findViewById(R.id.text);
			tx.setText(name[i]);
			ImageView iv = (ImageView) view.findViewById(R.id.image);
			iv.setImageResource(markerType.getImage());
			// Copied into finals so each listener keeps its own marker's id and title.
			final int smId = mapId[i];
			final String tempTiel = name[i];
			view.setOnClickListener(new View.OnClickListener(){
				String title = tempTiel;
				int id = smId;
				@Override
				public void onClick(View v) {
					isEnterPar = true;
					Intent  intent=new Intent(getApplicationContext(),PanaromaActivity.class);
					intent.putExtra(EXTRAS_ID, id);
					intent.putExtra("extras_title", title);
					startActivity(intent);
				}
			});
			// Coordinates use the same scale as the zoom level, so markers line up with the scaled
			// image.
			mapView.addMarker(view,point[i].x*scale, point[i].y*scale, markerType.getAx(), markerType.getAy());
		}
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		mapView.clear();
		ResideMenuOperation.removeIgnoredView(mapView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isEnterPar = false;
		mapView.requestRender();
		ResideMenuOperation.addInIgnoredView(mapView);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
	}
	
	 @Override  
	    public void onDestroy() {	
	        super.onDestroy();  
	        System.out.println("onDestroy");
	        mapView.destroy();
	        mapView=null;
	    }  
     

	/**
	 * Decodes only the bounds (inJustDecodeBounds), so no pixels are allocated; if the asset
	 * cannot be opened, the stack trace is printed and the unfilled option fields are returned.
	 */
	private Point getSize(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream is = getAssets().open(path)) {
			BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new Point(options.outWidth, options.outHeight);
	}
}
