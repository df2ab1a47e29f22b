/*
 * Shows the museum overview page. It has a gallery filled from the server, a WebView that loads
 * the local Overview.html asset with a JavaScript bridge named "Android", and a button that hands
 * the video address to the system player. onCreate builds the top and bottom bars, then loading()
 * starts the server requests behind a loading dialog. With no network, it shows a tip dialog and a
 * one-item placeholder gallery instead. The museum request fills music and video, which later
 * clicks read, and imgclick turns a number from the page into a jump through img_show.
 */
package com.calnotro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnotro.ResideMenu.menu.ResideMenuOperation;
import com.calnotro.adapter.MaReGalleryAdapter;
import com.calnotro.service.JavaScriptInterface;
import com.calnotro.util.Utils;
import com.calnotro.view.CustomDialog;
import com.calnotro.view.CustomerView;
import com.calnotro.view.bottom.MyBottomView;
import com.calnotro.view.show.FragGrid_Model;
import com.calnotro.view.top.MyTopView;
import com.daldenix.common.model.HttpCallBack;
import com.daldenix.calnotro.R;
import com.daldenix.network.MuseumManage;
import com.daldenix.network.PicturesManager;
import com.daldenix.network.info.MuseumInfo;
import com.daldenix.network.info.PictureInfo;
import com.daldenix.util.device.DeviceInfo;
import com.daldenix.util.device.URLConstans;
import com.daldenix.widget.AutoScrollGallery;
import com.daldenix.widget.ScrollTagImage;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 本馆概况
 * 
 */
public class MainRecapActivity extends FinalActivity {
    // 画廊控件及适配器
    @ViewInject(id = R.id.mainrecap_gallery)
    AutoScrollGallery gallery;
    private MaReGalleryAdapter adapter;
    private View bottomGridView;

    // 加载中对话框
    private Dialog loadingDialog;

    // 根布局及视频播放按钮
    @ViewInject(id = R.id.mainrecap_relayout)
    RelativeLayout mainrecap_relayout;
    /**
     * The click attribute binds taps on this image to the mainrecap_video_img method by name.
     */
    @ViewInject(id = R.id.mainrecap_video_img, click = "mainrecap_video_img")
    ImageView mainrecap_video_img;

    // 展示图片及文字说明的页面
    @ViewInject(id = R.id.mainrecap_web)
    WebView mainrecap_web;

    // MIME类型，网页编码
    final String mimeType = "text/html";
    final String encoding = "utf-8";

    // 存放语音url地址
    private String music;

    // 顶部标题栏
    private View v_top;

    // 存放视频url地址
    private String video;

    private int flag = 0;

    // 语音的控件
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private boolean picturesLoading = false;
    private boolean videoLoading = false;

    // 顶部indicator
    @ViewInject(id = R.id.mainrecap_line)
    ScrollTagImage stag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mainrecap);
        BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);

        // 底部
        bottom_init(mainrecap_relayout);
        // 标题
        top_init(mainrecap_relayout);

        // 图片加载至gallery
        loading();
        // webView init
        WebSettings webSet = mainrecap_web.getSettings();
        // JavaScript is enabled so the page's scripts and the myImg() call from Callfunction can
        // run.
        webSet.setJavaScriptEnabled(true);
        mainrecap_web.loadUrl("file:///android_asset/Overview.html");
        mainrecap_web.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        // 关闭自动轮播
        System.out.println("URLConstans.getPlatformName()=" + URLConstans.getPlatformName());
        gallery.closeAutoScroll();
    }

    public void Callfunction() {
        // Calls the page's myImg() function by loading a javascript: URL into the WebView.
        mainrecap_web.loadUrl("javascript: myImg()");
    }

    // 底部bottom
    private void bottom_init(RelativeLayout layout) {
        MyBottomView bottomView = new MyBottomView(this);
        // Built without button data and pinned to the parent's bottom at
        // R.dimen.bottom_line_height.
        bottomGridView = bottomView.createView();
        layout.addView(bottomGridView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.bottom_line_height));
        // 底部
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomGridView.setLayoutParams(params);
    }

    // 标题top
    public void top_init(ViewGroup layout) {
        MyTopView topView = new MyTopView(this);
        topView.setTitle("本馆概况");
        v_top = topView.createView();
        layout.addView(v_top);

    }

    /**
     * Takes the tag number as text; Integer.valueOf throws NumberFormatException for non-numeric
     * input, otherwise the value goes to img_show.
     */
    public void imgclick(String number) {
        int clik = Integer.valueOf(number);
        img_show(clik);
    }

    // 点击TAG对应跳转Activity
    public void img_show(int i) {
        Bundle bundle = new Bundle();
        // 1 opens CGGKActivity with the voice address under "sound", which stays null until the
        // museum request succeeds. 2 to 5 open ImageShowActivity with the same number as the "key"
        // string. Any other value does nothing.
        switch (i) {
        case 1:
            bundle.putString("sound", music);
            Intent intent = new Intent(MainRecapActivity.this, CGGKActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case 2:
            bundle.putString("key", "2");
            Intent introduction = new Intent(MainRecapActivity.this, ImageShowActivity.class);
            introduction.putExtras(bundle);
            startActivity(introduction);
            break;
        case 3:
            bundle.putString("key", "3");
            Intent intro = new Intent(MainRecapActivity.this, ImageShowActivity.class);
            intro.putExtras(bundle);
            startActivity(intro);
            break;
        case 4:
            bundle.putString("key", "4");
            Intent position = new Intent(MainRecapActivity.this, ImageShowActivity.class);
            position.putExtras(bundle);
            startActivity(position);
            break;
        case 5:
            bundle.putString("key", "5");
            Intent bgys = new Intent(MainRecapActivity.this, ImageShowActivity.class);
            bgys.putExtras(bundle);
            startActivity(bgys);
            break;
        default:
            break;
        }
    }

    /**
     * 服务器数据请求 初始化图片显示及语音视频
     */
    public void init() {
        // 获取图片地址、语音及视频数据
        MuseumManage.MuseumIdSearch(1, new HttpCallBack() {

            // Keeps the voice and video addresses for later clicks; on failure both stay null, so
            // the video button does nothing.
            public void successed(Object result) {
                MuseumInfo info = (MuseumInfo) result;
                System.out.println("info=" + info.getMusic() + "====" + info.getVideo());
                music = info.getMusic();
                video = info.getVideo();
            }

            public void failed(Throwable error, int code, String msg) {
            }
        });

        // 加载图片
        PicturesManager manager = new PicturesManager();
        manager.setMaxWaitTime(60000);
        // Both outcomes of the picture request dismiss the loading dialog shown by loading(); only
        // success fills the gallery.
        manager.getPicturesBymId(this.getString(R.string.museumId), new HttpCallBack() {

            @SuppressWarnings("unchecked")
            public void successed(Object result) {
                List<PictureInfo> list = (List<PictureInfo>) result;
                gallery_init(list);
                loadingDialog.dismiss();// 关闭进度条
            }

            public void failed(Throwable error, int code, String msg) {
                loadingDialog.dismiss();// 关闭进度条
            }
        });
    }

    // 网络异常图片显示
    public void showDataOnFailed() {
        // Offline fallback: one placeholder item with an empty image string, shown at full window
        // width and three quarters of that height.
        FragGrid_Model[] modata = new FragGrid_Model[1];
        for (int i = 0; i < modata.length; i++) {
            modata[i] = new FragGrid_Model();
            modata[i].setImage_str(""); // 失败时使用的图片资源路径
        }

        adapter = new MaReGalleryAdapter(this, modata);
        gallery.setAdapter(adapter);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.getWindowSize(this).getWidth(),
                DeviceInfo.getWindowSize(this).getWidth() * 3 / 4);
        gallery.setLayoutParams(params);
        // 设置监听器
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("startPosition " + position);
                // Selection is moved to the position the adapter reports as best for the one just
                // selected.
                int bestPosition = adapter.getBestPosition(position);
                gallery.setSelection(bestPosition);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // 系统自带播放器播放视频
    public void mainrecap_video_img(View v) {
        // 视频地址尚未加载
        if (video == null) {
            // No video address yet, because the museum request is pending or failed, so the tap is
            // ignored.
            return;
        }
        Intent intent = new Intent();
        Uri uri = Uri.parse(video);
        intent.setDataAndType(uri, "video/*");
        intent.setAction(android.content.Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * 画廊初始化
     */
    public void gallery_init(List<PictureInfo> pictures) {
        // One gallery item per picture, each taking that picture's image string, and the indicator
        // total is set to the same count. The gallery height is three quarters of the window
        // width, for example 810 px on a 1080 px wide window.
        FragGrid_Model[] data = new FragGrid_Model[pictures.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = new FragGrid_Model();
            data[i].setImage_str(pictures.get(i).getPictures());
        }
        System.out.println("data=" + data);
        adapter = new MaReGalleryAdapter(MainRecapActivity.this, data);
        gallery.setAdapter(adapter);
        stag.setTotalCount(data.length);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfo.getWindowSize(this).getWidth(),
                DeviceInfo.getWindowSize(this).getWidth() * 3 / 4);
        gallery.setLayoutParams(params);
        // 设置监听器
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The indicator position is the adapter's item id for the selected position, not
                // the raw position.
                stag.setCurrentPosition((int) adapter.getItemId(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void loading() {
        // With a network, the requests start and a loading dialog stays up until the picture
        // callback dismisses it. Without one, no request is made; a tip dialog and the placeholder
        // gallery appear instead.
        if (DeviceInfo.NetAvailable(this)) {
            init();
            // 创建对话框
            loadingDialog = CustomerView.createLoadingDialog(this, "加载中..");
            loadingDialog.show();
        } else {
            // 网络设置界面
            CustomDialog tipdialog = CustomerView.createCustomDialog(this, "~网络异常~", "亲，网络加载失败，请稍后再试！",
                    "确认");
            tipdialog.show();
            // 无网络图片显示
            showDataOnFailed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新加载页面时的处理代码
        if (gallery != null) {
            // While visible, the gallery is registered as a reside menu ignored view; onPause
            // removes it.
            ResideMenuOperation.addInIgnoredView(gallery);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 离开当前页面挂起时的处理代码
        if (gallery != null) {
            ResideMenuOperation.removeIgnoredView(gallery);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown releases the media player and clears the field, stops the gallery's auto
        // scroll, dismisses the loading dialog if one was created and closes the image loader.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (gallery != null) {
            gallery.closeAutoScroll();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Utils.closeImageLoader();
    }
}
