/*
 * Wraps Glide so that screens can load remote images either straight into an ImageView or as a
 * File or Bitmap fetched synchronously. The full-width and fit-width loaders decode to a Bitmap at
 * original size, then resize the view's layout params from the bitmap's pixel size before showing
 * it. Exceptions thrown while starting a request are logged through LogUtils rather than passed to
 * the caller. isGifUrl decides which path loadImageFitWidth takes.
 */
package com.sydetia.mryh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.sydetia.mryh.config.AppConfig;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Glide图片加载辅助类
 */
public class GlideHelper {

    /**
     * Notified by loadImageFullWidthWithCallback only after the view has been resized and given
     * its bitmap.
     */
    public interface Callback {
        void loadImageSuccess();
    }

    /**
     * Blocks the calling thread until Glide has downloaded the url into its cache, then returns
     * the cached file, or null if the wait is interrupted or the download fails.
     */
    public static File getCachedFile(Context context, String url, int width, int height) {
        FutureTarget<File> future;
        File file = null;
        future = Glide.with(context).load(url).downloadOnly(width, height);
        try {
            file = future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that was cleared when get() threw, so code further up
            // the thread can still see it.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Synchronous: get() waits for the decode at the image's full pixel size. Any failure is
     * logged and yields null, so callers must check the result.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) Glide
                    .with(context)
                    .load(url)
                    .asBitmap()
                    .dontAnimate()
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return bitmap;
    }
    /**
     * 默认加载图片方式，errResId不为0时同时用于加载中和加载失败的显示
     */
    public static void loadImage(Context context, String url, ImageView imageView, int errResId) {
        try {
            if (!TextUtils.isEmpty(url)) {
                if (errResId != 0) {
                    Glide.with(context).load(url)
                            .dontAnimate()
                            .placeholder(errResId)
                            .error(errResId)
                            .into(imageView);
                } else {
                    Glide.with(context).load(url)
                            .dontAnimate()
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * GIF图片按位图宽度设置控件宽度后显示，其它图片直接加载
     */
    public static void loadImageFitWidth(final Context context, String url, final ImageView imageView) {
        // GIFs are decoded as a single still bitmap through asBitmap. Other urls, including empty
        // ones, go straight to Glide without the empty check or try block.
        if(isGifUrl(url)){
            try {
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(context).load(url)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    int width = bitmap.getWidth();
                                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                    // Integer arithmetic with the multiplication done first. For
                                    // example, a 100 px bitmap and a dpToPx result of 36 give
                                    // 100*36/16 = 225 px. Only the width is changed; the height
                                    // param is left as it was.
                                    params.width = width * ScreenAdapter.dpToPx(context,12)/16;
                                    imageView.setImageBitmap(bitmap);
                                }
                            });
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }else{

            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }

    }

    /**
     * 控件宽度设为AppConfig.SCREEN_WIDTH，高度按图片相同比例缩小或放大
     */
    public static void loadImageFullWidth(final Context context, String url, final ImageView imageView) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // SIZE_ORIGINAL asks for the undownsampled bitmap, so the pixel dimensions read in
                // the callback are the image's own.
                Glide.with(context).load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                int mWidth = bitmap.getWidth();
                                // Multiplying before dividing keeps precision. For example, an
                                // 800x400 bitmap with SCREEN_WIDTH 1080 gives 400*1080/800 = 540.
                                int mHeight = (bitmap.getHeight() * AppConfig.SCREEN_WIDTH) / mWidth;
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                // The layout params are edited in place rather than replaced, so
                                // the view's parent-specific params type is kept.
                                params.height = mHeight;
                                params.width = AppConfig.SCREEN_WIDTH;
                                imageView.setImageBitmap(bitmap);
                            }
                        });
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
    /**
     * 控件宽度设为AppConfig.SCREEN_WIDTH，高度按图片相同比例缩小或放大
     */
    public static void loadImageFullWidthWithPlaceholder(final Context context, String url, final int placeholder, final ImageView imageView) {
        try {
            if (!TextUtils.isEmpty(url)) {
                // Same as loadImageFullWidth, except the placeholder resource is shown while the
                // bitmap loads. No error drawable is set, so a failed load leaves the placeholder
                // in place.
                Glide.with(context).load(url)
                        .asBitmap()
                        .placeholder(placeholder)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                int mWidth = bitmap.getWidth();
                                int mHeight = (bitmap.getHeight() * AppConfig.SCREEN_WIDTH) / mWidth;
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = mHeight;
                                params.width = AppConfig.SCREEN_WIDTH;
                                imageView.setImageBitmap(bitmap);
                            }
                        });
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
    /**
     * 控件宽度设为AppConfig.SCREEN_WIDTH，高度按图片相同比例缩小或放大，
     * 设置完成后回调callback
     */
    public static void loadImageFullWidthWithCallback(final Context context, String url, final ImageView imageView, final Callback callback) {
        try {
            // Unlike the other full-width loaders, this one has no empty-url check, so an empty
            // url is handed to Glide as is.
            Glide.with(context).load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            int mWidth = bitmap.getWidth();
                            int mHeight = (bitmap.getHeight() * AppConfig.SCREEN_WIDTH) / mWidth;
                            // A null view means the callback is never fired. When the view is
                            // present, callback must be non-null, because it is called without a
                            // check.
                            if (imageView != null) {
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.height = mHeight;
                                params.width = AppConfig.SCREEN_WIDTH;
                                imageView.setImageBitmap(bitmap);
                                callback.loadImageSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static boolean isGifUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole url
        // is compared. A query suffix such as "a.gif?x=1" yields "gif?x=1" and is not treated as a
        // GIF.
        String substring = url.substring(url.lastIndexOf(".") + 1);
        return  "gif".equalsIgnoreCase(substring);
    }

}
