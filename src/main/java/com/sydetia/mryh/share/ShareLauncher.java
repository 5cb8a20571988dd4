/*
 * Launches share screens of external chat apps through explicit Intents that name a package and
 * activity. Each share method first asks isAppInstalled whether the target package is present, and
 * shows a toast and returns false if it is not. Some methods then copy caption text to the
 * clipboard. Image sources (URLs, item names or a Bitmap) are turned into content URIs by
 * ShareImageSaver and sent with ACTION_SEND or ACTION_SEND_MULTIPLE. The methods are static and
 * share no state; true means startActivity returned, and exceptions around the launch are logged
 * through LogUtils and reported as false.
 */
package com.sydetia.mryh.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydetia.mryh.data.RankedItem;
import com.sydetia.mryh.utils.DialogUtil;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so callers use it without creating an instance.
 */
public class ShareLauncher {

    /**
     * Sends plain text to the ShareImgUI activity of the target package; false covers both a
     * missing package and a failed launch, so callers cannot tell the two apart from the result.
     */
    public static boolean shareTextToWeChat(final Context context, final String text) {
        boolean success = false;
        try {
            // 判断微信是否存在
            if (!ShareLauncher.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtils.getInstance().showText("请先安装微信");
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                // Needed because the Context may not be an Activity, and starting an activity from
                // a non-Activity context without NEW_TASK throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Set only after startActivity returns, so an exception thrown by the launch
                // leaves the result false.
                success = true;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return success;
    }

    /**
     * Picks the first installed of three package names in a fixed priority and targets
     * JumpActivity inside whichever one is chosen.
     */
    public static boolean shareTextToQQ(final Context context, final String text) {
        boolean success = false;

        String packageName = "com.tencent.mobileqq";
        // Example: if only the third package is installed, the first two checks fail and
        // packageName ends as the third name. If none is installed, the toast shows and false
        // returns before any Intent is built. These probes sit outside the try, so anything
        // isAppInstalled throws reaches the caller.
        if (isAppInstalled(context, packageName)) {
            packageName = "com.tencent.mobileqq";
        } else if (isAppInstalled(context, "com.tencent.mobileqqi"))// 国际版
        {
            packageName = "com.tencent.mobileqqi";
        } else if (isAppInstalled(context, "com.tencent.qqlite"))// qq轻聊版
        {
            packageName = "com.tencent.qqlite";
        } else {
            ToastUtils.getInstance().showText("请先安装QQ");
            return success;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Only the package part varies with the fallback; the activity class name stays the
            // same for all three packages.
            intent.setComponent(new ComponentName(packageName, "com.tencent.mobileqq.activity.JumpActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return success;
    }

    /**
     * The caption cannot travel with the image, so it is copied to the clipboard first. That
     * happens before the URI is resolved, so the text stays copied even when the method later
     * returns false.
     */
    public static boolean shareImageToWeChat(final Context context, final String imageUrl, final String text) {

        try {
            // 判断微信是否存在
            if (!ShareLauncher.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtils.getInstance().showText("请先安装微信");
                return false;
            }

            if (!TextUtils.isEmpty(text)) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                cmb.setText(text);
                ToastUtils.getInstance().showText("已复制");
            }

            // A null URI skips the launch and returns false without any toast, unlike the
            // missing-app case.
            Uri uri = ShareImageSaver.getInstance().getUriFromUrl(context, imageUrl);
            if (uri != null) {
                List<Uri> uriArrayList = new ArrayList<>();
                uriArrayList.add(uri);

                // Even a single image goes out as a one-element list under ACTION_SEND_MULTIPLE,
                // the same shape the multi-image methods use.
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                // ArrayList implements Serializable, so this cast succeeds and selects the
                // putExtra(String, Serializable) overload.
                intent.putExtra(Intent.EXTRA_STREAM, (Serializable) uriArrayList);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Combined with NEW_TASK, this asks the system to start a new task instead of
                // bringing an existing one forward.
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Resolves one URI per item, in list order, from each item's getName() value. Results are
     * added without a null check, so the list always has imageUrls.size() entries. An empty
     * imageUrls still reaches startActivity with an empty list and returns true.
     */
    public static boolean shareImagesToWeChat(final Context context, final List<RankedItem> imageUrls, final String text) {
        boolean success = false;
        try {
            // 判断微信是否存在
            if (!ShareLauncher.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtils.getInstance().showText("请先安装微信");
            } else {
                if (!TextUtils.isEmpty(text)) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    cmb.setText(text);
                    ToastUtils.getInstance().showText("已复制");
                }

                List<Uri> uriArrayList = new ArrayList<>();
                // A null imageUrls throws here; the catch turns that into a logged exception and
                // false.
                for (int i = 0; i < imageUrls.size(); i++) {
                    uriArrayList.add(ShareImageSaver.getInstance().getUriFromUrl(context, imageUrls.get(i).getName()));
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, (Serializable) uriArrayList);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
                success = true;
            }
        } catch (Exception e) {
            success = false;
            LogUtils.logException(e);
        }
        return success;
    }

    /**
     * Same timeline launch as the URL variants, but the image comes from a Bitmap via
     * getUriFromBitmap, and nothing is copied to the clipboard.
     */
    public static boolean shareBitmapToTimeline(final Context context, final Bitmap bitmap, final String description) {
        try {
            // 判断微信是否存在
            if (!ShareLauncher.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtils.getInstance().showText("请先安装微信");
                return false;
            }
            Uri uri = ShareImageSaver.getInstance().getUriFromBitmap(context, bitmap);
            if (uri != null) {
                List<Uri> uriArrayList = new ArrayList<>();
                uriArrayList.add(uri);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, (Serializable) uriArrayList);
                // The caption rides as a string extra under the key "Kdescription"; there is no
                // emptiness check, so a null description is put as is.
                intent.putExtra("Kdescription", description);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Mirrors shareBitmapToTimeline with a URL as the image source; the third parameter, url, is
     * the value placed under "Kdescription".
     */
    public static boolean shareImageToTimeline(final Context context, final String imageUrl, final String url) {
        try {
            // 判断微信是否存在
            if (!ShareLauncher.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtils.getInstance().showText("请先安装微信");
                return false;
            }
            Uri uri = ShareImageSaver.getInstance().getUriFromUrl(context, imageUrl);
            if (uri != null) {
                List<Uri> uriArrayList = new ArrayList<>();
                uriArrayList.add(uri);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, (Serializable) uriArrayList);
                intent.putExtra("Kdescription", url);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * simpleDialog is dismissed only on the installed branch, after every URI has been collected.
     * If the app is missing, or URI collection throws, this method leaves the dialog as it is.
     */
    public static boolean shareImagesToTimeline(final Context context, final List<RankedItem> imageUrls, final String description, Dialog simpleDialog) {
        boolean success = false;
        try {
            // 判断微信是否存在
            if (!ShareLauncher.isAppInstalled(context, "com.tencent.mm")) {
                ToastUtils.getInstance().showText("请先安装微信");
            } else {
                List<Uri> uriArrayList = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    uriArrayList.add(ShareImageSaver.getInstance().getUriFromUrl(context, imageUrls.get(i).getName()));
                }

                // Runs after the loop, so the dialog stays up while each image is resolved and is
                // closed just before the share screen opens.
                DialogUtil.dismissDialog(simpleDialog);
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, (Serializable) uriArrayList);
                intent.putExtra("Kdescription", description);
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
                success = true;
            }
        } catch (Exception e) {
            success = false;
            LogUtils.logException(e);
        }
        return success;
    }

    /**
     * Uses the same three-package fallback as shareTextToQQ. Only URI resolution and the launch
     * are inside the try, so failures before that point propagate to the caller.
     */
    public static boolean shareImageToQQ(final Context context, final String imageUrl, final String text) {
        String packageName = "com.tencent.mobileqq";
        if (isAppInstalled(context, packageName)) {
            packageName = "com.tencent.mobileqq";
        } else if (isAppInstalled(context, "com.tencent.mobileqqi"))// 国际版
        {
            packageName = "com.tencent.mobileqqi";
        } else if (isAppInstalled(context, "com.tencent.qqlite"))// qq轻聊版
        {
            packageName = "com.tencent.qqlite";
        } else {
            ToastUtils.getInstance().showText("请先安装QQ");
            return false;
        }

        // This clipboard step runs outside the try, so an exception here reaches the caller rather
        // than being logged and turned into false.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            ToastUtils.getInstance().showText("已复制");
        }

        try {
            Uri uri = ShareImageSaver.getInstance().getUriFromUrl(context, imageUrl);
            if (uri != null) {
                List<Uri> uriArrayList = new ArrayList<>();
                uriArrayList.add(uri);

                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, (Serializable) uriArrayList);
                intent.setComponent(new ComponentName(packageName, "com.tencent.mobileqq.activity.JumpActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
    }

    /**
     * Combines the package fallback and clipboard step of shareImageToQQ with the per-item URI
     * loop of shareImagesToWeChat. Null URIs are kept in the list, and an empty item list still
     * launches.
     */
    public static boolean shareImagesToQQ(final Context context, final List<RankedItem> imageUrls, final String text) {
        String packageName = "com.tencent.mobileqq";
        if (isAppInstalled(context, packageName)) {
            packageName = "com.tencent.mobileqq";
        } else if (isAppInstalled(context, "com.tencent.mobileqqi"))// 国际版
        {
            packageName = "com.tencent.mobileqqi";
        } else if (isAppInstalled(context, "com.tencent.qqlite"))// qq轻聊版
        {
            packageName = "com.tencent.qqlite";
        } else {
            ToastUtils.getInstance().showText("请先安装QQ");
            return false;
        }

        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            ToastUtils.getInstance().showText("已复制");
        }

        boolean success = false;
        try {
            List<Uri> uriArrayList = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                uriArrayList.add(ShareImageSaver.getInstance().getUriFromUrl(context, imageUrls.get(i).getName()));
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image");
            intent.putExtra(Intent.EXTRA_STREAM, (Serializable) uriArrayList);
            intent.setComponent(new ComponentName(packageName, "com.tencent.mobileqq.activity.JumpActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            success = false;
            LogUtils.logException(e);
        }
        return success;
    }

    /**
     * 检查应用是否存在
     * */
    public static boolean isAppInstalled(final Context context, final String packagename) {
        // Scans every PackageInfo from getInstalledPackages(0) and stops at the first match; an
        // empty list or no match leaves false. The QQ methods may call this up to three times per
        // share, and each call queries the list again.
        boolean isInstalled = false;
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            // The comparison ignores case, so "Com.Example" matches "com.example". A null
            // packagename makes equalsIgnoreCase return false for every entry, so the result is
            // false.
            if (packageInfos.get(i).packageName.equalsIgnoreCase(packagename)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }
}
