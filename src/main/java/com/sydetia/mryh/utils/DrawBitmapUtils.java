/*
 * Builds share images by drawing onto Android canvases. The two product methods download every
 * ranked item's image on a background thread and then, on the main thread, draw the last image
 * with a label, a wrapped title, prices and a QR code onto a 480-wide bitmap. They save that
 * composite and the other downloaded images through ShareImageSaver, then notify a DrawCallBack.
 * The poster method puts a QR code at a fixed spot on each 750x1688 banner, saves the results and
 * passes their paths to a SAPI callback. downloadBitmap is synchronized, so downloads from any
 * caller run one at a time.
 */
package com.sydetia.mryh.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.data.RankedItem;
import com.sydetia.mryh.model.SettingEntry;
import com.sydetia.mryh.share.ShareImageSaver;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Canvas 画图工具类
 *
 */
public final class DrawBitmapUtils {

  /**
   * 合成带优惠券的商品分享图
   *
   * @param productTitle 商品名称
   * @param productPrice 商品现价
   * @param finalPrice 券后价格
   * @param couponValue 优惠券价格
   * @param rankedItems 合成商品部分的资源
   * @param qrCode 二维码资源
   */
  public static void drawProductShareImage(final String productTitle, final String productPrice,
      final String finalPrice, final String couponValue,
      final List<RankedItem> rankedItems, final Bitmap qrCode, final DrawCallBack drawCallBack,
      final Dialog dialog) {

    // A null list only dismisses the dialog, and combineSuccess is never called on this path.
    if (rankedItems == null) {
      DialogUtil.dismissDialog(dialog);
    } else {
      // Each item's getName() is used as the image URL. A failed download adds null, so bitmaps
      // keeps the same size and index order as rankedItems.
      ThreadHelper.runInBackground(new Runnable() {
        @Override public void run() {
          final List<Bitmap> bitmaps = new ArrayList<>();
          for (int i = 0; i < rankedItems.size(); i++) {
            Bitmap bitmap = downloadBitmap(rankedItems.get(i).getName());
            bitmaps.add(bitmap);
          }
          // Runs only after every download has finished and before the main-thread drawing and
          // saving below.
          CacheUtils.deleteFiles(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                  + "/share/image", false);
          // Drawing, saving and the callback all happen on the main thread after the background
          // work ends.
          ThreadHelper.runOnMainThread(new Runnable() {
            @Override public void run() {
              // An empty rankedItems list gives an empty bitmaps list, so only the dialog is
              // dismissed.
              if (bitmaps.size() == 0) {
                DialogUtil.dismissDialog(dialog);
              } else {
                // The last item, not the first, is the base of the composite. With 3 items, index
                // is 2, so item 2 is drawn into the composite and items 0 and 1 are saved as they
                // are by the loop below.
                int index = bitmaps.size() - 1;
                Bitmap bitmapFirst = bitmaps.get(index);
                String name = rankedItems.get(index).getName();
                // Only a null base image aborts. Null downloads among the earlier items are
                // skipped when saving.
                if (bitmapFirst == null) {
                  ToastUtils.getInstance().showText("网络异常");
                  DialogUtil.dismissDialog(dialog);
                } else {
                  // The width is fixed at 480 and the height is the base image height plus 260 for
                  // the text block. A 600-tall image gives a 480x860 canvas.
                  Bitmap bitmap_new =
                      Bitmap.createBitmap(480, bitmapFirst.getHeight() + 260, Bitmap.Config.RGB_565);
                  Canvas canvas = new Canvas(bitmap_new);// 初始化画布，绘制到新图上
                  canvas.drawColor(Color.WHITE);//白色背景
                  Paint Fpaint = new Paint();
                  // The base image is copied 1:1 into the top of the canvas. The 480-wide source
                  // rect crops anything wider.
                  int h = bitmapFirst.getHeight();
                  //合成
                  canvas.drawBitmap(bitmapFirst, new Rect(0, 0, 480, h), new Rect(0, 0, 480, h),
                      Fpaint);
                  /**
                   * 画标签
                   */
                  RectF rect = new RectF(20, h + 35, 85, h + 60);// 设置个新的长方形，扫描测量后写入字符“商品”
                  // The label box spans x 20 to 85 and y h+35 to h+60, just below the image. Its
                  // text baseline at h+54 keeps 商品 inside the box.
                  Fpaint.setAntiAlias(true);//抗锯齿
                  // This orange is used for every label box and accent price in the image.
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  canvas.drawRect(rect, Fpaint);//画一长方形
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.WHITE);
                  Fpaint.setStrokeWidth(2);
                  Fpaint.setTextSize(18);
                  String textForRecht = "商品";//标签文字
                  canvas.drawText(textForRecht, 34, h + 54, Fpaint);//将商品写进长方形

                  /**
                   * 画商品标题
                   */
                  TextPaint textPaint = new TextPaint();
                  textPaint.setAntiAlias(true);
                  textPaint.setColor(Color.GRAY);
                  textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                  textPaint.setStrokeWidth(2);
                  textPaint.setTextSize(20);
                  // StaticLayout wraps the title within 290 pixels, with line spacing multiplier 1
                  // and no extra spacing. The leading tabs and spaces push the first line right,
                  // so it starts after the 商品 box drawn on the same row.
                  StaticLayout staticLayout =
                      new StaticLayout("\t\t\t  " + productTitle, textPaint, 290,
                          Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                  /**
                   * 给文字加上坐标
                   */
                  canvas.translate(20f, h + 33);
                  // The translate just before this moves the origin to (20, h+33). Every later
                  // coordinate in this method is relative to that origin, not to the canvas.
                  staticLayout.draw(canvas);

                  /**
                   * 画现价
                   */
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.GRAY);
                  Fpaint.setTextSize(20);
                  Fpaint.setStrokeWidth(3);
                  String str = "现价 ￥ " + productPrice;// 设置要写入的字符串
                  // Through the translation this lands at canvas (20, h+183): y 150 plus the 33
                  // offset plus the image height.
                  canvas.drawText(str, 0, 150, Fpaint);

                  /**
                   * 画优惠券
                   */
                  RectF rect1 = new RectF(0, 170, 23, 195);// 设置个新的长方形，扫描测量后写入字符“券”
                  // The coupon box covers translated (0,170) to (23,195), which is canvas x 20 to
                  // 43 and y h+203 to h+228. 券 is drawn inside it at baseline 190.
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  Fpaint.setAntiAlias(true);//抗锯齿
                  canvas.drawRect(rect1, Fpaint);//画一长方形

                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.WHITE);
                  Fpaint.setTextSize(20);
                  Fpaint.setStrokeWidth(3);
                  String str_1 = "券";// 设置要写入的字符串
                  canvas.drawText(str_1, 1, 190, Fpaint);

                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  String str_2 = " " + couponValue;// 设置要写入的字符串
                  // The coupon value, 券后价 at x 120, ￥ at x 190 and the final price at x 210 all
                  // share baseline 190, so they form one row.
                  canvas.drawText(str_2, 30, 190, Fpaint);
                  /**
                   * 画券后价格
                   */
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.GRAY);
                  String str_3 = "券后价";// 设置要写入的字符串
                  canvas.drawText(str_3, 120, 190, Fpaint);

                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  String str_4 = "￥";// 设置要写入的字符串
                  canvas.drawText(str_4, 190, 190, Fpaint);
                  /**
                   * 画券后金额
                   */
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  // The final price is drawn larger than the rest of the row, at size 30.
                  Fpaint.setTextSize(30);
                  canvas.drawText(finalPrice, 210, 190, Fpaint);
                  /**
                   * 画二维码
                   */
                  Fpaint.setAntiAlias(true);//抗锯齿
                  // Only the top-left 182x182 region of qrCode is drawn, at full scale. Translated
                  // y -10 puts its top at canvas y h+23, level with the title area.
                  Rect src = new Rect(0, 0, 182, 182);
                  Rect dst = new Rect(290, -10, 472, 172);
                  canvas.drawBitmap(qrCode, src, dst, Fpaint);
                  /**
                   * 画二维码标签
                   */
                  RectF rect2 = new RectF(308, 160, 452, 180);// 设置个新的长方形，写入二维码提示文字
                  // This tip box overlaps the bottom of the QR area, whose bottom edge is at
                  // translated y 172.
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  canvas.drawRect(rect2, Fpaint);//画一长方形

                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.WHITE);
                  Fpaint.setStrokeWidth(1);
                  Fpaint.setTextSize(13);
                  String str_b = "长按识别二维码";// 设置要写入的字符串
                  canvas.drawText(str_b, 335, 175, Fpaint);

                  // The composite is saved under the last item's name. The loop saves each other
                  // non-null download unchanged under its own item's name.
                  ShareImageSaver.getInstance().saveBitmap(bitmap_new, name);
                  for (int i = 0; i < index; i++) {
                    if (bitmaps.get(i) != null) {
                      ShareImageSaver.getInstance()
                          .saveBitmap(bitmaps.get(i), rankedItems.get(i).getName());
                    }
                  }
                  // Only this success path calls the callback. The dialog is not dismissed by this
                  // method on success.
                  drawCallBack.combineSuccess();
                }
              }
            }
          });
        }
      });
    }
  }

  /**
   * 合成不带优惠券的商品分享图
   *
   * @param productTitle 商品名称
   * @param productPrice 未使用
   * @param finalPrice 显示的价格
   * @param couponValue 未使用
   * @param rankedItems 合成商品部分的资源
   * @param qrCode 二维码资源
   */
  public static void drawNoCouponShareImage(final String productTitle, final String productPrice,
      final String finalPrice, final String couponValue,
      final List<RankedItem> rankedItems, final Bitmap qrCode, final DrawCallBack drawCallBack,
      final Dialog dialog) {
    // Follows the same flow as drawProductShareImage. Only the price block differs: no coupon row
    // is drawn, productPrice and couponValue are ignored, and finalPrice is shown as the price.
    if (rankedItems == null) {
      DialogUtil.dismissDialog(dialog);
    } else {
      ThreadHelper.runInBackground(new Runnable() {
        @Override public void run() {
          final List<Bitmap> bitmaps = new ArrayList<>();
          for (int i = 0; i < rankedItems.size(); i++) {
            Bitmap bitmap = downloadBitmap(rankedItems.get(i).getName());
            bitmaps.add(bitmap);
          }
          CacheUtils.deleteFiles(
              Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                  + "/share/image", false);
          ThreadHelper.runOnMainThread(new Runnable() {
            @Override public void run() {
              if (bitmaps.size() == 0) {
                DialogUtil.dismissDialog(dialog);
              } else {
                int index = bitmaps.size() - 1;
                Bitmap bitmapFirst = bitmaps.get(index);
                String name = rankedItems.get(index).getName();
                // As in the coupon version, a null base image ends the work without calling the
                // callback.
                if (bitmapFirst == null) {
                  DialogUtil.dismissDialog(dialog);
                  ToastUtils.getInstance().showText("网络异常");
                } else {
                  Bitmap bitmap_new =
                      Bitmap.createBitmap(480, bitmapFirst.getHeight() + 260, Bitmap.Config.RGB_565);
                  Canvas canvas = new Canvas(bitmap_new);// 初始化画布，绘制到新图上
                  canvas.drawColor(Color.WHITE);//白色背景
                  Paint Fpaint = new Paint();
                  int h = bitmapFirst.getHeight();
                  //合成
                  canvas.drawBitmap(bitmapFirst, new Rect(0, 0, 480, h), new Rect(0, 0, 480, h),
                      Fpaint);
                  /**
                   * 画标签
                   */
                  RectF rect = new RectF(20, h + 35, 85, h + 60);// 设置个新的长方形，扫描测量后写入字符“商品”
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  canvas.drawRect(rect, Fpaint);//画一长方形
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.WHITE);
                  Fpaint.setStrokeWidth(2);
                  Fpaint.setTextSize(18);
                  String textForRecht = "商品";//标签文字
                  canvas.drawText(textForRecht, 34, h + 54, Fpaint);//将商品写进长方形

                  /**
                   * 画商品标题
                   */
                  TextPaint textPaint = new TextPaint();
                  textPaint.setAntiAlias(true);
                  textPaint.setColor(Color.GRAY);
                  textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                  textPaint.setStrokeWidth(2);
                  textPaint.setTextSize(20);
                  // The indent is three tabs and one space, one space shorter than in the coupon
                  // version.
                  StaticLayout staticLayout =
                      new StaticLayout("\t\t\t " + productTitle, textPaint, 290,
                          Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                  /**
                   * 给文字加上坐标
                   */
                  canvas.translate(20f, h + 33);
                  staticLayout.draw(canvas);

                  /**
                   * 画现价
                   */
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.GRAY);
                  Fpaint.setTextSize(20);
                  Fpaint.setStrokeWidth(3);
                  // The price row sits at translated baseline 150: the label at x 0, ￥ at x 45 and
                  // finalPrice at x 65 in size 30.
                  String str = "现价";// 设置要写入的字符串
                  canvas.drawText(str, 0, 150, Fpaint);

                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  String str_4 = "￥";// 设置要写入的字符串
                  canvas.drawText(str_4, 45, 150, Fpaint);

                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  Fpaint.setTextSize(30);
                  canvas.drawText(finalPrice, 65, 150, Fpaint);

                  /**
                   * 画二维码
                   */
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Rect src = new Rect(0, 0, 182, 182);
                  Rect dst = new Rect(290, -10, 472, 172);
                  // The QR code uses the same placement and crop as in the coupon version.
                  canvas.drawBitmap(qrCode, src, dst, Fpaint);
                  /**
                   * 画二维码标签
                   */
                  RectF rect2 = new RectF(308, 160, 452, 180);// 设置个新的长方形，写入二维码提示文字
                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.rgb(0xff, 0x7e, 14));
                  canvas.drawRect(rect2, Fpaint);//画一长方形

                  Fpaint.setAntiAlias(true);//抗锯齿
                  Fpaint.setColor(Color.WHITE);
                  Fpaint.setStrokeWidth(1);
                  Fpaint.setTextSize(13);
                  String str_b = "长按识别二维码";// 设置要写入的字符串
                  canvas.drawText(str_b, 335, 175, Fpaint);

                  // The save scheme is the same as in the coupon version: the composite under the
                  // last item's name, and the other non-null downloads under their own names.
                  ShareImageSaver.getInstance().saveBitmap(bitmap_new, name);
                  for (int i = 0; i < index; i++) {
                    if (bitmaps.get(i) != null) {
                      ShareImageSaver.getInstance()
                          .saveBitmap(bitmaps.get(i), rankedItems.get(i).getName());
                    }
                  }
                  drawCallBack.combineSuccess();
                }
              }
            }
          });
        }
      });
    }
  }

  /**
   * combineSuccess is called once, on the main thread, after the images have been saved. The
   * failure paths never call it.
   */
  public interface DrawCallBack {
    void combineSuccess();
  }


  /**
   * 绘制海报背景图
   *
   * @param posters 海报 Banner
   * @param qrCode 需要合成的二维码
   * @param namePrefix 图片前缀
   * @param key 原样传给回调
   * @param callback 回调
   * @param keyAccount 原样传给回调
   */
  public static void drawPosterBitmaps(final List<SettingEntry> posters, final Bitmap qrCode,
      final String namePrefix, final String key, final SAPI.ResultCallback callback,
      final String keyAccount) {

    // The callback is used here without a null check, although a null check is applied further on.
    if (posters == null) {
      callback.onHaiBaoFailed("网络异常");
    } else {

      final List<Bitmap> posterBitmaps = new ArrayList<>();
      final List<Bitmap> bitmaps = new ArrayList<>();

      // The banner loads run on the thread that calls this method, before any drawing is posted.
      for (int i = 0; i < posters.size(); i++) {
        Bitmap bitmap = GlideHelper.loadBitmap(NqApp.getAppContext(), posters.get(i).getImageUrl());
        posterBitmaps.add(bitmap);
      }

      ThreadHelper.runOnMainThread(new Runnable() {
        @Override public void run() {
          // With a null callback, nothing is drawn or saved.
          if (callback != null) {
            final List<String> paths = new ArrayList<>();
            for (int i = 0; i < posterBitmaps.size(); i++) {
              // Any null banner reports failure and returns at once, dropping the posters already
              // drawn. Nothing from the batch is saved.
              if (posterBitmaps.get(i) == null) {
                callback.onHaiBaoFailed("网络异常");
                return;
              }
              // The canvas size is fixed, and the banner's top-left 750x1688 region is copied 1:1.
              Bitmap bitmap_new =
                  Bitmap.createBitmap(750, 1688, Bitmap.Config.RGB_565);

              Canvas canvas = new Canvas(bitmap_new);// 初始化画布，绘制到新图上
              canvas.drawColor(Color.WHITE);//白色背景
              Paint paint = new Paint();
              Rect src = new Rect(0, 0, 750, 1688);
              Rect dst = new Rect(0, 0, 750, 1688);
              canvas.drawBitmap(posterBitmaps.get(i), src, dst, paint);
              /**
               * 画二维码
               */
              paint.setAntiAlias(true);//抗锯齿
              // The QR code's top-left 200x200 region is placed at (367,1184) to (567,1384) with
              // no scaling.
              Rect src_2 = new Rect(0, 0, 200, 200);
              Rect dst_2 = new Rect(367, 1184, 567, 1384);
              canvas.drawBitmap(qrCode, src_2, dst_2, paint);
              bitmaps.add(bitmap_new);
            }
            // Posting again makes saving a later main-thread task that runs after every poster has
            // been drawn.
            ThreadHelper.runOnMainThread(new Runnable() {
              @Override public void run() {
                for (int i = 0; i < bitmaps.size(); i++) {
                  // Each file name is namePrefix joined with the banner URL. Index i in bitmaps
                  // matches posters because every banner reached this point and produced one
                  // bitmap, so paths follows the posters' order.
                  ShareImageSaver.getInstance().saveBitmap(bitmaps.get(i), namePrefix + posters.get(i).getImageUrl());
                  paths.add(ShareImageSaver.getInstance().getImagePath(namePrefix + posters.get(i).getImageUrl()));
                }
                // key and keyAccount are passed through unchanged.
                callback.onHaiBaoReady(key, paths, keyAccount);
              }
            });
          }
        }
      });
    }
  }

  /**
   * 下载图片
   *
   * @param address 需要下载图片的地址
   * @return 图片
   */
  private static synchronized Bitmap downloadBitmap(String address) {
    // Returns null on any exception or OutOfMemoryError, and callers treat null as a failed
    // download. The class-level lock makes calls from both product methods run one after another.
    Bitmap bitmap = null;
    URLConnection con = null;
    InputStream is = null;
    BufferedInputStream bis = null;
    try {
      URL url = new URL(address);
      con = url.openConnection();
      // The cast assumes an HTTP or HTTPS URL. For another scheme it throws ClassCastException,
      // which is caught below and gives null. getContentLength returns -1 when the length is
      // unknown.
      int total = ((HttpURLConnection) con).getContentLength();
      con.connect();
      is = con.getInputStream();
      // 长度未知时使用默认缓冲大小
      bis = total > 0 ? new BufferedInputStream(is, total) : new BufferedInputStream(is);

      // RGB_565 uses two bytes per pixel instead of four and drops alpha, which matches the
      // RGB_565 canvases the images are drawn onto.
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      options.inPurgeable = true;
      options.inInputShareable = true;
      // decodeStream returns null for data that is not a decodable image, so such a URL also
      // counts as a failure.
      bitmap = BitmapFactory.decodeStream(bis, null, options);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      //内存不足时返回 null
    } finally {
      // The streams are closed and the connection is disconnected on every path, whether the
      // download succeeds or fails.
      IoUtils.closeAll(bis, is);
      if (con instanceof HttpURLConnection) {
        ((HttpURLConnection) con).disconnect();
      }
    }
    return bitmap;
  }
}
