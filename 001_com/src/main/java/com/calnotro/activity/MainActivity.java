/*
 * Builds the home screen: a carousel ViewPager of seven museum sections, a bottom button bar, a
 * row of page-indicator dots, a weather readout and a scrolling hint message. onCreate stores the
 * window size and then setUpViews wires each part. The pager setup fixes pageCount, which sizes
 * the dot bitmap. The adapter's selection callback then repaints the shared flagImage through
 * reDrawFlag. Weather and message arrive through asynchronous callbacks that fill their views only
 * when data comes back. While visible, the activity lets the reside menu open by dragging with the
 * pager excluded, and on stop it returns the carousel to page 3.
 */
package com.calnotro.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.bean.WeatherInfo;
import com.calnotro.callback.WeatherCallBack;
import com.calnotro.pic.WeatherUtil;
import com.calnotro.view.MarqueeButton;
import com.calnotro.view.bottom.BottomButtonModel;
import com.calnotro.view.bottom.MyBottomOnClick;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.carousel.MyPagerAdapter;
import com.calnotro.view.carousel.OnPagerSelectedListener;
import com.calnotro.view.carousel.ViewPagerModel;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.common.model.Size;
import com.daldenix.calnotro.R;
import com.daldenix.network.ScrollingMessage;
import com.daldenix.network.info.ScrollMessageInfo;
import com.daldenix.util.device.DeviceInfo;

public class MainActivity extends FragmentActivity {
    private ViewPager vp_pager;
    private ImageView iv_menu;
    private ImageView iv_flag;
    private GridView gv_bottom;
    private RelativeLayout layout_total;
    private RelativeLayout layout_panel;
    private TextView tv_temp;
    private ImageView iv_weather;
    private MarqueeButton messageView;
    private MyPagerAdapter adapter;

    // flag vars
    private int flag_interPadding;
    /**
     * Indicator bitmap created by setUpFlag and cleared and repainted in place by reDrawFlag; it
     * is null until setUpFlag runs, so earlier redraw requests do nothing.
     */
    private Bitmap flagImage;
    /**
     * Dot diameter in pixels from R.dimen.main_circleDiameter; the gap between dots is 1.5 times
     * this value.
     */
    private int flag_circleDiameter;

    // page count
    private int pageCount;
    // screen size
    private Size winSize;

    // activity on create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super
        super.onCreate(savedInstanceState);
        // layout
        setContentView(R.layout.layout_main);
        // save window size
        winSize = DeviceInfo.getWindowSize(MainActivity.this);
        // init views
        setUpViews();
    }

    // load weather
    private void loadWeather(final TextView tx, final ImageView iv) {
        // load weather
        new WeatherUtil(getApplicationContext(), new WeatherCallBack() {

            // On null info nothing changes, so the temperature and icon views keep whatever
            // visibility they already had.
            public void successed(WeatherInfo info) {
                if (info != null) {
                    tx.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.VISIBLE);
                    // set the weather temp
                    tx.setText(info.getTemperature('~'));
                    // load the weather icon
                    info.setWeatherIcon(iv);
                    // animatin on weather showed
                    final Animation alphaAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.weather_show);
                    // One Animation instance is started on both views, so they fade in together.
                    tx.startAnimation(alphaAnimation);
                    iv.startAnimation(alphaAnimation);
                }
            }
        });
    }

    // load hint message
    private void loadMessage(final MarqueeButton message) {
        ScrollingMessage load = new ScrollingMessage();
        // The message is looked up by the museumId string resource; success replaces the marquee
        // text, failure leaves it unchanged.
        load.searchScrollingMessageBymId(getString(R.string.museumId), new HttpCallBack() {

            public void successed(Object result) {
                ScrollMessageInfo info = (ScrollMessageInfo) result;
                if (info != null) {
                    message.setText(info.getMessage());
                }
            }

            public void failed(Throwable error, int code, String msg) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is in front, dragging may open the reside menu, and the pager is
        // registered as an ignored view for it; onPause undoes both steps.
        ResideMenuOperation.getMenu().setDragOpenMenu(true);
        ResideMenuOperation.addInIgnoredView(vp_pager);
    }

    // init views
    private void setUpViews() {
        // views init
        layout_total = (RelativeLayout) findViewById(R.id.main_total);
        layout_panel = (RelativeLayout) findViewById(R.id.main_topPanel);
        vp_pager = (ViewPager) findViewById(R.id.main_viewPager);
        iv_menu = (ImageView) findViewById(R.id.main_menu);
        iv_flag = (ImageView) findViewById(R.id.main_flag);
        tv_temp = (TextView) findViewById(R.id.main_temp);
        iv_weather = (ImageView) findViewById(R.id.main_weather);
        // The setup calls below depend on their order. setUpPager uses winSize from onCreate and
        // sets pageCount, and setUpFlag sizes its bitmap from pageCount. Run first, setUpFlag
        // would compute width 0 * d + 1.5d * (0 - 1), a negative value that Bitmap.createBitmap
        // rejects.
        messageView = (MarqueeButton) findViewById(R.id.main_hintText);

        // init base view
        {
            // init bottom view
            setUpBottom(layout_total);

            // init top panel
            setUpTopPanel(layout_panel);
            // init view pager
            setUpPager(vp_pager);
            // init menu button
            setUpMenuButton(iv_menu);
            // init flag
            setUpFlag(iv_flag);
            // load weather
            loadWeather(tv_temp, iv_weather);
            // load hint message
            loadMessage(messageView);
        }
    }

    // menu button's event
    private void setUpMenuButton(View v) {
        v.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opening the menu is requested by posting WHATE_OPENMENU to the reside menu
                // handler.
                ResideMenuOperation.getHandler().sendEmptyMessage(MenuActivity.WHATE_OPENMENU);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        ResideMenuOperation.getMenu().setDragOpenMenu(false);
        ResideMenuOperation.removeIgnoredView(vp_pager);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (vp_pager != null) {
            // Page 3 is the middle of the seven entries (7 / 2 = 3), the same page setUpPager
            // starts on and the home button returns to. The adapter's page-scroll callback is then
            // called directly with zero offset for that page.
            vp_pager.setCurrentItem(3, true);
            adapter.onPageScrolled(3, 0f, 0);
        }
    }

    // 图片指示条
    private void setUpFlag(ImageView image) {
        // get the circle diameter
        flag_circleDiameter = getResources().getDimensionPixelSize(R.dimen.main_circleDiameter);

        // padding between circles
        flag_interPadding = (int) (flag_circleDiameter * 1.5f);

        // image width and height
        int width = flag_circleDiameter * pageCount + flag_interPadding * (pageCount - 1);
        // Example with a 10 px diameter: padding 15, width 10 * 7 + 15 * 6 = 160, height 10.
        // reDrawFlag centres dot i at x = i * 25 + 5, so the last dot (x = 155, radius 5) ends
        // exactly at the right edge. The first highlight is pageCount / 2 = 3, the pager's start
        // page.
        int height = flag_circleDiameter;

        // create bitmap
        flagImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

        // set image view
        image.setImageBitmap(flagImage);

        // select the center
        reDrawFlag(pageCount / 2);
    }

    private void setUpTopPanel(ViewGroup layout) {
    }

    // view pager event
    private void setUpPager(ViewPager pager) {

        // init pager data
        ViewPagerModel data[] = new ViewPagerModel[] { new ViewPagerModel("东馆", R.drawable.pic_dg, DGActivity.class),
                new ViewPagerModel("濠南别业", R.drawable.pic_hnby, HNBYGActivity.class),
                new ViewPagerModel("南馆", R.drawable.pic_ng, NGActivity.class),
                new ViewPagerModel("本馆概况", R.drawable.pic_bggk, MainRecapActivity.class),
                new ViewPagerModel("新展馆", R.drawable.pic_xzg, XZGActivity.class),
                new ViewPagerModel("中馆", R.drawable.pic_zg, ZGActivity.class),
                new ViewPagerModel("北馆", R.drawable.pic_bg, BGActivity.class) };

        // save page count
        pageCount = data.length;

        // set pager zie
        Size size = settingPagerSize(pager);

        // create adapter
        adapter = new MyPagerAdapter(this, data, getSupportFragmentManager(), pager);
        // set pager size
        adapter.setPagerSize(size.getWidth(), size.getHeight());

        // add a pager select listener
        adapter.setOnPagerSelectedListener(new OnPagerSelectedListener() {

            // Keeps the indicator dot in step with the carousel; a call made while setUpPager is
            // still running finds no bitmap yet, and reDrawFlag's null check skips it.
            public void OnPagerSelected(int position) {
                // redraw the flag image
                reDrawFlag(position);
            }
        });

        // set adapter to pager
        pager.setAdapter(adapter);
        // set pager scroll listener
        pager.setOnPageChangeListener(adapter);

        // setting pager's base
        pager.setCurrentItem(data.length / 2);
        // Keeps up to three pages on each side built, so neighbouring cards exist while the
        // negative margin brings them into view.
        pager.setOffscreenPageLimit(3);
        // A negative margin of three tenths of the window width pulls neighbouring pages in; on a
        // 1080 px wide window it is -324 px.
        pager.setPageMargin(-winSize.getWidth() * 3 / 10);

        // pager's touch listener
        pager.setOnTouchListener(new View.OnTouchListener() {

            // Asks the parent views not to intercept down, move and up events so the swipe stays
            // with the pager; returning false still leaves the event to the ViewPager's own
            // handling.
            public boolean onTouch(View v, MotionEvent event) {
                PointF downP = new PointF();
                PointF curP = new PointF();

                int act = event.getAction();
                if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                    if (downP.x == curP.x && downP.y == curP.y) {

                    }
                }
                return false;
            }
        });
    }

    /**
     * Sizes from the window width. For 1080 px the card width is (int)(1080 * 0.76) = 820 and the
     * height is (int)(820 / 0.72) = 1138. The pager spans the full parent width at that height
     * below the top panel, and the returned card size goes to the adapter.
     */
    private Size settingPagerSize(ViewPager pager) {
        // 设置pager的大小和位置
        int winWidth = winSize.getWidth();
        // 计算pager的宽度
        int width = (int) (winWidth * 0.76f);
        // 计算高度
        int height = (int) (width / 0.72f);

        // 创建pager的布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        // 设置pager的定位
        params.addRule(RelativeLayout.BELOW, R.id.main_topPanel);

        params.topMargin = getResources().getDimensionPixelSize(R.dimen.main_pageMarginTop);

        // 设置pager属性
        pager.setLayoutParams(params);

        return new Size(width, height);
    }

    private void setUpBottom(RelativeLayout layout) {
        // bottom 数据
        BottomButtonModel[] data = { new BottomButtonModel(R.drawable.icon_message, "资讯", InformationActivity.class),
                new BottomButtonModel(R.drawable.icon_position, "导航", InterMapActivity.class),
                new BottomButtonModel(R.drawable.icon_main, "首页", new MyBottomOnClick() {

                    // The home button opens no activity; it scrolls the carousel back to page 3,
                    // the middle entry.
                    public void onClick(View view, int position) {
                        if (vp_pager != null) {
                            // 改变viewPager
                            vp_pager.setCurrentItem(3, true);
                        }
                    }
                }), new BottomButtonModel(R.drawable.icon_ar, "AR", CameraSelectionActivity.class),
                new BottomButtonModel(R.drawable.icon_relic, "文物", RelicActivity.class) };

        // 创建bottom底部
        MyBottomView bottomView = new MyBottomView(this);
        // The other four buttons name activity classes. The grid is added first, then set to full
        // width and R.dimen.bottom_height tall, pinned to the parent's bottom.
        gv_bottom = bottomView.createView(data);

        // 将bottom添加
        layout.addView(gv_bottom);

        // 设置bottom属性
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.bottom_height));
        // 底部
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        gv_bottom.setLayoutParams(params);
    }

    /**
     * Clears the bitmap to transparent with PorterDuff CLEAR, draws every dot in the divider
     * colour and overdraws the selected one in white. A position outside 0 to pageCount - 1 leaves
     * all dots in the divider colour. Setting the bitmap on iv_flag again at the end makes the
     * view show the new drawing.
     */
    private void reDrawFlag(int position) {
        // 判断是否存在对应的image
        if (flagImage != null) {
            // Centre-to-centre distance; dot i is centred at i * eachDistance + r on x and r on y.
            int eachDistance = flag_circleDiameter + flag_interPadding;
            int count = pageCount;
            int r = flag_circleDiameter / 2;
            // create canvas
            Canvas canvas = new Canvas(flagImage);
            // create paint
            Paint paint = new Paint();

            // clear old
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // 抗锯齿~!
            paint.setAntiAlias(true);
            // draw circle
            for (int i = 0; i < count; i++) {
                // 设置画笔的颜色
                paint.setColor(getResources().getColor(R.color.main_divider));
                // 画一个底色的圈
                canvas.drawCircle(i * eachDistance + r, r, r, paint);

                // 当前选中的位置
                if (i == position) {
                    paint.setColor(Color.WHITE);
                    // 画白色的圈
                    canvas.drawCircle(i * eachDistance + r, r, r, paint);
                }
            }
            // 通知imageView重绘
            iv_flag.setImageBitmap(flagImage);
        }
    }

    @Override
    public void onDestroy() {
        ResideMenuOperation.removeIgnoredView(vp_pager);
        super.onDestroy();
    }
}
