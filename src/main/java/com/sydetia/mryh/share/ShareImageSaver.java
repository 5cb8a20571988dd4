/*
 * Caches bitmaps as PNG files in a share folder and turns them into file Uris for sharing. A
 * lazily created singleton holds the folder, and hashName maps each key (a URL or the fixed share
 * key) to one file name. That keeps getImageFile, hasCachedImage, saveBitmap and getImagePath on
 * the same path for a key. Both Uri methods return null and show a toast when no file could be
 * produced.
 */
package com.sydetia.mryh.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享保存图片
 */
public class ShareImageSaver {

    private final String TAG = "ShareStorageSaver";

    private static ShareImageSaver instance;

    private File imageDir;

    private String imageKey = "ShareStorageSaverImage";

    private ShareImageSaver() {
        imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "share/image");
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs()) {
                // Falls back to the app's own image folder when the public pictures folder can't
                // be created.
                imageDir = new File(NqApp.getInstance().getImageDirPath(), "share/image");
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
            }
            LogUtils.logInfo(TAG, "make dir ret: {}" + imageDir.mkdirs());
        }
    }

    public Uri getUriFromBitmap(final Context context, final Bitmap bitmap) {
        Uri uri = null;
        // the file under the fixed key holds the bitmap shared last: write this one in its place
        ShareImageSaver.getInstance().getImageFile(imageKey).delete();
        File file = ShareImageSaver.getInstance().saveBitmap(bitmap, imageKey);
        if (file != null) {
            uri = Uri.fromFile(file);
        }
        if (uri == null){
            ToastUtils.getInstance().showText("文件获取失败-请开启存储权限");
        }
        return uri;
    }

    public Uri getUriFromUrl(final Context context, final String url) {
        Uri uri = null;

        // A URL already saved to a non-empty file skips the Glide load entirely.
        if (ShareImageSaver.getInstance().hasCachedImage(url)) {
            uri = Uri.fromFile(ShareImageSaver.getInstance().getImageFile(url));
        } else {
            Bitmap bitmap = GlideHelper.loadBitmap(context, url);
            File file = ShareImageSaver.getInstance().saveBitmap(bitmap, url);
            if (file != null) {
                uri = Uri.fromFile(file);
            }
        }
        if (uri == null){
            ToastUtils.getInstance().showText("文件获取失败-请开启存储权限");
        }
        return uri;
    }

    public File getImageFile(String url) {
        return new File(imageDir, hashName(url) + ".png");
    }

    // File name built from the hash codes of the key's two halves
    private String hashName(String key) {
        // For key "abcd", halfLength is 2, so the name is the decimal hash of "ab" followed by
        // that of "cd"; an odd length puts the extra character in the second half.
        int halfLength = key.length() / 2;
        return String.valueOf(key.substring(0, halfLength).hashCode())
                + String.valueOf(key.substring(halfLength).hashCode());
    }

    public static ShareImageSaver getInstance() {
        // Created on the first call; every later call reuses the same folder.
        if (instance == null) {
            instance = new ShareImageSaver();
        }
        return instance;
    }

    public boolean hasCachedImage(final String imageUrl) {
        return isValidFile(new File(imageDir, hashName(imageUrl) + ".png"));
    }

    private boolean isValidFile(File file) {
        // A zero-length file counts as missing, so a left-over empty file gets written over.
        return file.exists() && file.length() > 0;
    }

    public File saveBitmap(Bitmap bitmap, String imageUrl) {
        String filename = hashName(imageUrl) + ".png";
        File file;

        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        file = new File(imageDir, filename);
        // An existing non-empty file is returned without writing, which is why getUriFromBitmap
        // deletes the fixed-key file first.
        if (isValidFile(file)) {
            return file;
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value of 50.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();
            return file;
        } catch (IOException e) {
            LogUtils.logInfo(TAG, e.getMessage());
        }

        // Reached only after a write failure, and callers turn the null into a toast.
        return null;
    }

    public String getImagePath(String imageUrl) {
        String filename = hashName(imageUrl) + ".png";
        return new File(imageDir, filename).getPath();
    }
}
