/*
 * Builds a screen that shows a fixed block of visitor notes, a titled top bar, a bottom bar and an
 * auto-scrolling picture gallery fed by a network query. onCreate adds the bars, defers sizing the
 * gallery until the first layout pass, fills the text, then calls loading(). loading() either
 * starts the request behind a loading dialog, or shows a warning and a one-slot placeholder
 * gallery. On success showData builds up to five gallery models from the shared list field and
 * opens a detail screen on tap; on failure showDataOnFailed installs the placeholder. Both gallery
 * setups redraw a row of indicator dots into the tag ImageView whenever the selection changes.
 */
package com.calnotro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calnotro.adapter.InformAdapter;
import com.calnotro.view.ClearIrregularityTextView;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.show.FragGrid_Model;
import com.calnotro.view.top.MyTopView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.MuseumDoingsManage;
import com.daldenix.network.info.MuseumDoingsInfo;
import com.daldenix.util.device.DeviceInfo;
import com.daldenix.widget.AutoScrollGallery;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("ResourceAsColor") 
public class InformationActivity extends FinalActivity{
	@ViewInject(id=R.id.inform_cgxz_tv)ClearIrregularityTextView inform_cgxz_tv;
	@ViewInject(id=R.id.inform_relayout)RelativeLayout inform_relayout;
	@ViewInject(id=R.id.inform_layout)RelativeLayout inform_layout;
	@ViewInject(id=R.id.information_xz_tv)TextView information_xz_tv;
	@ViewInject(id=R.id.information_opentime_tv)TextView information_opentime_tv;
	@ViewInject(id=R.id.information_tel_tv)TextView information_tel_tv;
	@ViewInject(id=R.id.information_gallery)AutoScrollGallery information_gallery;
	@ViewInject(id=R.id.information_imgtag)ImageView tag;
	@ViewInject(id=R.id.inform_gallery_layout)RelativeLayout layout;
	private View v_top;
	private View bottomGridView;
	/**
	 * Dot spacing and diameter in pixels; the selection listeners set them to 15 and 30 before
	 * each redraw, and reDrawFlag reads them to space the dots.
	 */
	private int flag_interPadding = 10;
	private int flag_circleDiameter = 10;
	/**
	 * Replaced by the network result; the click listener in showData indexes into it, so it must
	 * stay the list the gallery models were built from.
	 */
	private List<MuseumDoingsInfo> list = new ArrayList<MuseumDoingsInfo>();
	private InformAdapter adapter ;
	/**
	 * Created in loading() and dismissed by both network callbacks.
	 */
	private Dialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.information);
		// The bottom bar is added before the top bar; both go into the same RelativeLayout that
		// holds the content.
		bottom_init(inform_relayout);
		top_init(inform_relayout);
		heigh_init();
		text_init();
		loading();
	}
	
	public void top_init(ViewGroup layout){
		MyTopView topView=new MyTopView(this);
		topView.setTitle("资讯");
		v_top=topView.createView();
		layout.addView(v_top);
	}
	
	public void heigh_init(){
		// Sizes are only known after layout, so the gallery container is sized in a global layout
		// listener that removes itself after the first pass. For a 1000x1600 container: gallery
		// 900x540, top margin 400, side margins 50 each.
		ViewTreeObserver viewTreeObserver = inform_layout.getViewTreeObserver();  
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
		    public void onGlobalLayout() {
		        int viewHeigh = inform_layout.getHeight();
		        int viewWidth = inform_layout.getWidth();
		        int galleryWidth = (int)(viewWidth*0.9f);
		        int heigh = (int)(galleryWidth*0.6f);
		        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(galleryWidth,heigh);
		        lp.topMargin = (int)(viewHeigh*0.25f);
		        lp.leftMargin = viewWidth/20;
		        lp.rightMargin = viewWidth/20;
		        layout.setBackgroundResource(R.drawable.informshape);
		        layout.setLayoutParams(lp);
		        inform_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
		    }  
		});
	}
	
	private void bottom_init(RelativeLayout layout) {
		MyBottomView bottomView = new MyBottomView(this);
		bottomGridView = bottomView.createView();
		layout.addView(bottomGridView);
		// Height comes from a dimension resource, and the rule pins the bar to the bottom of the
		// parent.
		LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomGridView.setLayoutParams(bottomParams);
	}
	
	public void text_init(){
		
		String str = "1、南通博物苑参观进出口有:南门、北门、东门，三处均有停车场（注：仅南门可停大巴）,请选择适宜您交通的入口。\n"
				+"2、南通博物苑是馆园一体的综合性博物馆，您可根据需要选择观览：\n"
				+"①园林景观：全年免费开放。开放时间：春、夏季（4月1日——10月31日）5：30——18：00（17:30停止进园）。秋、冬季（11月1日——3月31日）5：30——17：00（16:30停止进园）。\n"
				+"②历史建筑展厅：濠南别业+南馆，须购票参观，联票：15元人民币（6周岁以下或高1.2米以下儿童、现役军人、残疾人、离休干部、65周岁以上老人免票；6至18周岁未成年人、60至65周岁老人半票）。新展馆及其它展厅免费开放。各展厅开放时间：周二至周日9：00—17：00（16:30停止入馆），周一闭馆（法定节假日除外）。\n"
				+"3、您进入园区后所需要的各种参观服务：寄存、导览、婴儿车等，均可到新展馆的服务总台进行。\n"
				+"4、南通博物苑全区禁烟、监控，无行为能力或限制行为能力无监护人陪伴者谢绝入馆。本苑拒绝酗酒、衣冠不整等不文明行为。请您自觉配合本苑的各项安全检查。\n"
				+"5、服务热线：0000-55500001  55500002  55500003";
		inform_cgxz_tv.setText(str);
		inform_cgxz_tv.setFocusableInTouchMode(false);
		inform_cgxz_tv.setOnTouchListener(new View.OnTouchListener() {  
            public boolean onTouch(View v, MotionEvent event) {  
            // Stops the parent from intercepting the gesture, so the text view gets the whole
            // touch sequence; returning false still lets the text view handle the event itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);  
            return false;
            }  
        });  

		
	}
	
	public void wldata_init(){

		// Both callbacks dismiss the loading dialog first, then show either the fetched items or
		// the placeholder.
		MuseumDoingsManage.MuseumDoingsSearchByMid("1", new HttpCallBack() {
			public void successed(Object info) {
				loadingDialog.dismiss();
				// The callback result is cast to a list of MuseumDoingsInfo and replaces the
				// shared field that showData reads.
				list = (ArrayList<MuseumDoingsInfo>) info;
				System.out.println("list="+list.size());
				showData();
			}
			public void failed(Throwable t, int errorNo, String strMsg) {
				System.out.println("error="+errorNo);
				loadingDialog.dismiss();
				showDataOnFailed();
			}
	   });
	}
	
	public void showDataOnFailed(){
		final FragGrid_Model[] models;
		// A single model, so the indicator has one dot: width 30*1 + 15*0 = 30 pixels.
		models = new FragGrid_Model[1];
		for (int i = 0; i < models.length; i++) {
			models[i] = new FragGrid_Model();
			models[i].setImage_str("");
		}
		adapter = new InformAdapter(this, models);
		information_gallery.setAdapter(adapter);
		information_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {  
            public void onItemSelected(AdapterView<?> parent, View view,  
            		int position, long id) {  
                System.out.println("startPosition "+ position);  
                 
                // The adapter's getBestPosition result replaces the raw position and is selected.
                // The highlighted dot is that position modulo the model count.
                position = adapter.getBestPosition(position); 
                information_gallery.setSelection(position);  
                int r = 15;  
                int count = models.length;  
  
                flag_interPadding = r; // 圆点间距为圆点的半径  
                flag_circleDiameter = 30;  
  
                // Indicator width is the dot diameters plus the gaps between them; with five
                // models, 30*5 + 15*4 = 210 pixels wide and 30 high.
                int flagImageWidth = flag_circleDiameter * count  
                        + flag_interPadding * (count - 1);  
  
                Bitmap flagImage = Bitmap.createBitmap(flagImageWidth,  
                        flag_circleDiameter, Config.ARGB_4444);  
                reDrawFlag(position % count, count, r, flagImage, tag);  
  
            }  
  
            public void onNothingSelected(AdapterView<?> parent) {  
  
            }  
  
        });  
        
	}
	
	public void showData(){
		try{
			System.out.println("modata ");
		final FragGrid_Model[] models;
		// Caps the gallery at five models: 3 items give 3 models, 8 items give the first 5.
		if(list.size()<5){
			models = new FragGrid_Model[list.size()];
		}else{
			models = new FragGrid_Model[5];
		}
		// Captured for both listeners; gallery positions are reduced modulo this count to pick a
		// list item, so position 7 with 5 models opens item 2.
		final int modataLenght = models.length;
		for (int i = 0; i < models.length; i++) {
			models[i] = new FragGrid_Model();
			models[i].setImage_str(list.get(i).getMainPicture());
		}
		adapter = new InformAdapter(this, models);
		information_gallery.setAdapter(adapter);
		information_gallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(InformationActivity.this,InformDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", list.get(position%modataLenght).getTitle());
				bundle.putString("mainPicture", list.get(position%modataLenght).getMainPicture());
				bundle.putString("detail", list.get(position%modataLenght).getDetail());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		information_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {  
            public void onItemSelected(AdapterView<?> parent, View view,  
            		int position, long id) {  
                System.out.println("startPosition "+ position);  
                 
                position = adapter.getBestPosition(position); 
                information_gallery.setSelection(position);  
                int r = 15;  
                int count = modataLenght;  
  
                flag_interPadding = r; // 圆点间距为圆点的半径  
                flag_circleDiameter = 30;  
  
                int flagImageWidth = flag_circleDiameter * count  
                        + flag_interPadding * (count - 1);  
  
                Bitmap flagImage = Bitmap.createBitmap(flagImageWidth,  
                        flag_circleDiameter, Config.ARGB_4444);  
                reDrawFlag(position % count, count, r, flagImage, tag);  
  
            }  
  
            public void onNothingSelected(AdapterView<?> parent) {  
  
            }  
  
        });  
		}catch(Exception e){
			
		}
         
	}
	/**
	 * Clears the bitmap, draws every dot in the divider colour, draws dot id again in the main
	 * colour, then sets the bitmap on the view. Dot i is centred at (i*(diameter+padding)+r, r);
	 * with 30, 15 and r=15, dot 2 sits at x=105.
	 */
	public void reDrawFlag(int id, int count, int r, Bitmap flagImage, 
			ImageView flagImageView) {  
  
        if (flagImage != null) {  
        	int eachDistance = flag_circleDiameter + flag_interPadding;  
            Canvas canvas = new Canvas(flagImage);  
            Paint paint = new Paint();  
  
            // CLEAR mode wipes the earlier pixels, so the previous highlight does not stay behind.
            canvas.drawColor(Color.TRANSPARENT,  
                    PorterDuff.Mode.CLEAR);  
            paint.setAntiAlias(true);  
            for (int i = 0; i < count; i++) {  
                paint.setColor(getResources().getColor(R.color.main_divider));  
                canvas.drawCircle(i * eachDistance + r, r, r, paint);  
                if (i == id) {  
                    paint.setColor(getResources().getColor(R.color.main_color));  
                    canvas.drawCircle(i * eachDistance + r, r, r, paint);  
                }  
            }  
  
            flagImageView.setImageBitmap(flagImage);  
  
        }  
  
    }

	private void loading(){
		// With no network no request is made: a tip dialog appears and the placeholder gallery is
		// installed at once.
		if(DeviceInfo.NetAvailable(this)){
		wldata_init();
		loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
		loadingDialog.show();
		}else{
			CustomDialog tipdialog = CustomerView.createCustomDialog(this, "~网络异常~", "亲，网络加载失败，请稍后再试！", "确认");
			tipdialog.show();
		showDataOnFailed();
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		// Stops the gallery's automatic scrolling when the screen is destroyed.
		if(information_gallery!=null){
            information_gallery.closeAutoScroll();
        }
	}
}
