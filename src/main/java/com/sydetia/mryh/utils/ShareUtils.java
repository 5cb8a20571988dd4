/*
 * Shows or hides a share panel and sends share content to WeChat chats, WeChat Moments or QQ. Each
 * share method records a tracking event at once on the calling thread. Then, on a background
 * thread, it builds share text through UserManager and hands it to ShareLauncher. Blank inputs
 * make the background task skip sharing silently, though the event has already been recorded.
 */
package com.sydetia.mryh.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.share.ShareLauncher;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.views.mod.ViewCropShareMod;

public class ShareUtils {

    /**
     * 展示分享区域
     */
    public static void showShareMod(ViewCropShareMod viewShareMod) {
        if (viewShareMod != null) {
            viewShareMod.show();
        }
    }

    /**
     * 隐藏分享区域
     */
    public static void hideShareMod(ViewCropShareMod viewShareMod) {
        // Hides the panel only when it is VISIBLE; a null panel or one already hidden or gone is
        // left alone.
        if (viewShareMod != null && viewShareMod.getVisibility() == View.VISIBLE) {
            viewShareMod.hide();
        }
    }

    /**
     * 分享到 WeChat
     */
    public static void shareToWechat(final Context context, final String filePath, final String label) {
        EventTracker.trackEvent("EVENT_BANNER_SHARE_PAGE", "EVENT_SHARE_WECHAT");
        // Parameters are final so the Runnable can capture them, and the share text is built off
        // the calling thread.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (filePath != null && !TextUtils.isEmpty(filePath) && label != null && !TextUtils.isEmpty(label)) {
                    ShareLauncher.shareTextToWeChat(context, UserManager.getInstance().buildShareText(filePath, label));
                }
            }
        });

    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareToCircle(final Context context,  final String filePath, final String type, final String imgUrl) {
        EventTracker.trackEvent("EVENT_BANNER_SHARE_PAGE", "EVENT_SHARE_CIRCLE");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Only imgUrl is checked here, and the share text is built from type and imgUrl
                // while filePath is passed separately.
                if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                    ShareLauncher.shareImageToTimeline(context, filePath, UserManager.getInstance().buildShareText(type, imgUrl));
                }
            }
        });
    }

    /**
     * Same flow as shareToWechat, but the text goes to QQ under the EVENT_SHARE_QQ event.
     */
    public static void shareToQq(final Context context, final String filePath, final String label) {
        EventTracker.trackEvent("EVENT_BANNER_SHARE_PAGE", "EVENT_SHARE_QQ");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (filePath != null && !TextUtils.isEmpty(filePath) && label != null && !TextUtils.isEmpty(label)) {
                    ShareLauncher.shareTextToQQ(context, UserManager.getInstance().buildShareText(filePath, label));
                }
            }
        });
    }
}
