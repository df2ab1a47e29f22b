/*
 * Builds and shows a OnekeyShare dialog from a title, a link and an image URL, and the shorter
 * overload delegates with a null callback. The title fills the title, the text and the site name,
 * and the link fills the title link, the URL and the site URL. The silent flag, an optional
 * platform, an optional callback and a customizer are set before show is called on the given
 * context.
 */
package com.daldenix.util.common;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldenix.common.model.ShareContentCustomizeDemo;

public class Share {

    public static void showShare(boolean silent, String platform, String imgurl, String title, String titleUrl,
            Context context) {
        // A null callback means none is registered, because the full overload skips setCallback on
        // null.
        showShare(silent, platform, imgurl, title, titleUrl, context, null);
    }

    public static void showShare(boolean silent, String platform, String imgurl, String title, String titleUrl,
            Context context, PlatformActionListener callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(android.R.drawable.ic_menu_share, "分享");
        // Notification 的图标和文字

        oks.setTitle(title);
        // title 标题
        oks.setTitleUrl(titleUrl);
        // titleUrl 是标题的网络链接
        oks.setText(title);
        // text 是分享文本
        oks.setImageUrl(imgurl);
        // imageUrl 是图片的网络路径
        oks.setUrl(titleUrl);
        // url 是分享的链接
        oks.setSite(title);
        // site 是分享此内容的网站名称
        oks.setSiteUrl(titleUrl);
        // siteUrl 是分享此内容的网站地址
        oks.setSilent(silent);
        // With a null platform no platform is preset on the share object; the silent flag is
        // applied either way.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        if (callback != null) {
            oks.setCallback(callback);
        }
        // Each call installs a new ShareContentCustomizeDemo. It is set before show so that it is
        // in place when the dialog opens.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // 启动分享GUI
        oks.show(context);
    }
}
