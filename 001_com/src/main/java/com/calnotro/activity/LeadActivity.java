/*
 * Shows image maps stored as assets, with a bottom grid for picking a layer and labelled markers
 * drawn on the map. onCreate builds the layer data. initView then sets up the top bar, sizes the
 * grid and installs the MapView tile decoder before showImage(0) loads the first layer. A grid tap
 * runs showImage, which clears the map, measures the layer image to recompute scale, and calls
 * loadLayer to add a zoom level and markers. IMG_WIDTH, IMG_HEIGHT and scale are written by
 * initData and read by loadLayer and addMarker, so that order must hold.
 */
package com.calnotro.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.adapter.MyImageGridAdapter;
import com.calnotro.bean.LeadMapInfo;
import com.calnotro.bean.MarkerModel;
import com.calnotro.util.Utils;
import com.calnotro.view.top.MyTopView;
import com.jalralio.mapview.MapView;
import com.jalralio.mapview.tiles.MapTileDecoder;
import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.util.common.ImageUtil;
import com.daldenix.util.device.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LeadActivity extends FinalActivity {
	@ViewInject(id=R.id.lead_total) RelativeLayout layout_total;
	@ViewInject(id=R.id.lead_gridRoom) GridView gv_selection;
	@ViewInject(id=R.id.lead_mapView) MapView mv_map;
	
	/**
	 * Grid cells that fit across the window; with more layers than this, the grid widens so each
	 * cell keeps a quarter of the window width.
	 */
	private final int MAX_SHOW = 4;
	/**
	 * Tile name that the decoder sends to the placeholder branch instead of opening it as an
	 * asset.
	 */
	private final String NULL_IMAGE = "null";
	
	private View v_top;
	
	/**
	 * Picked by marker index modulo 2, so neighbouring markers alternate images; both styles share
	 * the same anchor fractions.
	 */
	private MarkerModel[] marker_type = {
			new MarkerModel(R.drawable.marker_layer1, -0.251f,-0.911f),
			new MarkerModel(R.drawable.marker_layer2, -0.251f,-0.911f),
	};
	private List<LeadMapInfo> layerData = new ArrayList<LeadMapInfo>();
	private List<View> markers = new LinkedList<View>();
	
	private int bottomHeight;
	private int point = 0;
	private int currentPoint = 0;
	
	/**
	 * Factor from image pixels to map coordinates; the zoom-level size and every marker position
	 * are multiplied by it.
	 */
	private float scale = 1f;
	private int IMG_WIDTH = 0;
	private int IMG_HEIGHT = 0;
	
	private String savePath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lead);
		
		// The point, link-id and name arrays have equal lengths, and addMarker reads all three
		// with the same index.
		layerData.add(new LeadMapInfo("一层", 1, "map_2.jpg", 
				new Point[]{new Point(490, 400), new Point(1500, 700), 
							new Point(1360, 1570), new Point(2400, 1150)},
				new int[]{9, 10, 13, 11},
				new String[]{"江海古韵1厅", "江海古韵2厅", 
							"巨鲸天韵", "馆珍遗韵"}
				));
		layerData.add(new LeadMapInfo("二层", 2, "map_3.jpg", 
				new Point[]{new Point(2520, 1220)},
				new int[]{12},new String[]{"巨鲸天韵"}
				));
		initView();
	}
	
	private void initView(){
		setUpTop(layout_total);
		initGridBottom(gv_selection);
		initMapView(mv_map);
		// initMapView runs first so the decoder is in place before the first layer is loaded.
		showImage(0);
	}
	
	/**
	 * 设置上面的控件
	 */
	public void setUpTop(ViewGroup layout) {
		MyTopView topView = new MyTopView(this);
		topView.setTitle("导航");
		
		v_top = topView.createView();
		layout.addView(v_top);
	}
	
	/**
	 * Up to MAX_SHOW layers the grid spans the window; past that, 6 layers on a 1080-px window
	 * give 270-px cells and a 1620-px grid. The column count equals the layer count, so all items
	 * sit in one row.
	 */
	private void initGridBottom(GridView grid) {
		int showCount = layerData.size();
		int galleryWidth;
		Size winSize = DeviceInfo.getWindowSize(getApplicationContext());
		if (showCount <= MAX_SHOW)
			galleryWidth = winSize.getWidth();
		else {
			int itemWidth = winSize.getWidth() / MAX_SHOW;
			galleryWidth = showCount * itemWidth;
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(galleryWidth, 
				getResources().getDimensionPixelOffset(R.dimen.bottom_height));
		grid.setLayoutParams(params);
		
		MyImageGridAdapter adapter = new MyImageGridAdapter(getApplicationContext(), layerData);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showImage(position);
			}
		});
		grid.setNumColumns(showCount);
	}
	
	/**
	 * scale = 1.5 / min(imageW/winW, imageH/winH): a 3000x2000 image on a 1080x1920 window gives
	 * ratios 2.78 and 1.04, so scale ≈ 1.44 and the map is about 4320x2880.
	 */
	private void initData(String path){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int winWidth = wm.getDefaultDisplay().getWidth();  
        int winHeight = wm.getDefaultDisplay().getHeight();
        ImageUtil iu = new ImageUtil();
        Size size = iu.getImageSizeFromAsset(getResources(), path);
        IMG_WIDTH = size.getWidth();
        IMG_HEIGHT = size.getHeight();
        float widthScale = (float)size.getWidth()/winWidth;//图片宽度和屏幕宽度的比例
        float heightScale = (float)size.getHeight()/winHeight;//图片高度和屏幕高度的比例
        scale = (1/(widthScale<heightScale?widthScale:heightScale))*1.5f;
	}
	
	/**
	 * The map is emptied first, and initData must run before loadLayer because it sets the size
	 * fields and scale that loadLayer reads.
	 */
	private void showImage(int position){
		point = position;
		mv_map.resetBackground();
		mv_map.clear();
		String imagePath = layerData.get(position).getMapPath();
		initData(imagePath);
		
		loadLayer(position);
	}
	
	@SuppressWarnings("deprecation")
	private void initMapView(MapView mapView){
		mapView.setScrollContainer(true);
		mapView.setCacheEnabled(false);
		mapView.setScale(0.5);

		// Any name other than NULL_IMAGE is opened once to check that it exists, and a missing
		// asset yields null.
		mapView.setDecoder(new MapTileDecoder(){

			@SuppressWarnings("resource")
			@Override
			public Bitmap decode(String fileName, Context context) {
				try{
					AssetManager am = getApplication().getAssets();
					if(!fileName.equals(NULL_IMAGE)){
						InputStream is = null;
						try{
							is = am.open(fileName);
						}
						catch(IOException e){
							return null;
						}
						if (is == null)
							return null;
						// The stream only shows that the tile exists; the bitmap is read anew below.
						is.close();
						try {
							Size size = DeviceInfo.getWindowSize(LeadActivity.this);
							// The decode bound is 1.5 times the longer window side (1920 * 3 / 2 =
							// 2880 px on a 1080x1920 window) and is used for both width and
							// height.
							int bitmapSize = (size.getWidth() > size.getHeight()? size.getWidth():size.getHeight())*3/2;
							return Utils.getBitmapFromAsset(LeadActivity.this.getAssets(), fileName,bitmapSize , bitmapSize);	
						} catch (OutOfMemoryError e) {
							Toast.makeText(LeadActivity.this, "内存不足以加载地图，亲！！！", 1000).show();
						}catch(Exception e){}
						return null;
					}
				}catch(Exception e){
					return null;
				}
				// 空白占位图块
				try {
					return Bitmap.createBitmap(0, 0, Bitmap.Config.RGB_565);	
				} catch (OutOfMemoryError | Exception e) {
					return null;
				}
			}
			
		});
	}
	
	private void loadLayer(int position) {
		// Adds one zoom level at the scaled image size and passes NULL_IMAGE and the layer asset
		// path as tile names; old markers are removed before the new ones are placed.
		mv_map.addZoomLevel((int) (IMG_WIDTH*scale), (int) (IMG_HEIGHT*scale), NULL_IMAGE, layerData.get(position).getMapPath(), (int)(IMG_WIDTH*scale),(int)(IMG_HEIGHT*scale));
		cleanMarker();
		addMarker(position);
	}
	
	private void addMarker(int position) {
		LeadMapInfo info = layerData.get(position);
		for (int i = 0; i < info.getPointSize(); i++) {
			// The anonymous listener can capture only effectively final locals, so i is copied.
			int j=i;
			MarkerModel marker = marker_type[i %marker_type.length];
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.entity_map_marker2, (ViewGroup)getWindow().getDecorView(), false);
			TextView tx=(TextView) view.findViewById(R.id.text);	
			ImageView iv=(ImageView) view.findViewById(R.id.image);
			iv.setImageResource(marker.getImage());
			tx.setText(info.getPointNameById(i));
			view.setOnClickListener(new View.OnClickListener() {
				
				int id = info.getPointLinkById(j);
				@Override
				public void onClick(View v) {
				}
			});
			Point p = info.getPointById(i);
			// Uses the same scale as the zoom level, so (490, 400) at scale 1.44 lands near (706,
			// 576).
			mv_map.addMarker(view, p.x*scale, p.y*scale, marker.getAx(), marker.getAy());
			markers.add(view);
		}
	}
	
	private void cleanMarker() {
		Iterator<View> markerIterator = markers.iterator();
		while(markerIterator.hasNext()) {
			View view = markerIterator.next();
			mv_map.removeMarker(view);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The map is listed in ResideMenuOperation's ignored views only while the activity is in
		// the foreground; onResume adds it back and asks the map to render again.
		ResideMenuOperation.removeIgnoredView(mv_map);
		mv_map.clear();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mv_map.requestRender();
		ResideMenuOperation.addInIgnoredView(mv_map);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		mv_map.destroy();
		mv_map = null;
	}
}
