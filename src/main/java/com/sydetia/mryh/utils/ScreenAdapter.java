/*
 * Sizes views as fractions of the screen width and draws QR code bitmaps. The size setters scale
 * the display width by fenzi/fenmu and write the result into each view's existing LayoutParams,
 * held in a static field shared by every call. The QR methods encode a string with ZXing's
 * QRCodeWriter at the H error correction level and turn the bit matrix into opaque black and white
 * ARGB pixels. createQrCode also saves the bitmap through ShareImageSaver, named from the current
 * user's username plus the encoded string.
 */
package com.sydetia.mryh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.share.ShareImageSaver;

import java.util.HashMap;
import java.util.Map;

public final class ScreenAdapter {

	private static ViewGroup.LayoutParams layoutParams;
	
	public static int dpToPx(Context context, float pDP) {

		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
		// plus 0.5 gives 28px.
		return (int) (pDP * scale + 0.5f);
		
	}

	public static int getScreenWidth(Context context) {
		
		WindowManager wm = (WindowManager) context
			.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point outSize = new Point();
		// getSize fills outSize with the display's width and height in pixels.
		display.getSize(outSize);
		return outSize.x;

	}

	public static int getScreenHeight(Context context) {

		WindowManager wm = (WindowManager) context
			.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		return outSize.y;

	}

	public static void setViewWidthByRatio(int fenzi, int fenmu, View view,
        Context context) {

		int screenWidth = ScreenAdapter.getScreenWidth(context);
		// Multiplying before dividing keeps integer precision: 1080*2/3 is 720, whereas dividing
		// 2/3 first would give 0.
		int viewWidth = screenWidth * fenzi / fenmu;
		// The view must already have LayoutParams, or the field write throws. The static field is
		// overwritten on every call, so it only holds a useful value within one call.
		layoutParams = view.getLayoutParams();
		layoutParams.width = viewWidth;
		view.setLayoutParams(layoutParams);
	}

	public static void setHeight(int fenzi, int fenmu, View view,
        Context context) {

		int screenWidth = ScreenAdapter.getScreenWidth(context);
		// Height comes from the screen width, not the height: 1/2 on a 1080px-wide screen gives
		// 540px.
		int viewHeight = screenWidth * fenzi / fenmu;
		layoutParams = view.getLayoutParams();
		layoutParams.height = viewHeight;
		view.setLayoutParams(layoutParams);
	}
	/**
	 * 按屏幕宽度比率设置view的长宽度
	 */
	public static void setViewSizeByRatio(int fenzi, int fenmu, View view,
                                               Context context) {

		// Both sides use the same ratio, so the view comes out square.
		int viewHeight = ScreenAdapter.getScreenWidth(context) * fenzi / fenmu;
		int viewWidth = ScreenAdapter.getScreenWidth(context) * fenzi / fenmu;
		layoutParams = view.getLayoutParams();
		layoutParams.width = viewWidth;
		layoutParams.height = viewHeight;
		view.setLayoutParams(layoutParams);
	}

	public static void adaptSize(int fenziWidth, int fenziHeight, int fenmu, View view,
                                          Context context) {

		// Width and height share the denominator: 283/375 and 293/375 on a 1080px-wide screen give
		// 815 by 843 pixels.
		int viewHeight = ScreenAdapter.getScreenWidth(context) * fenziHeight / fenmu;
		int viewWidth = ScreenAdapter.getScreenWidth(context) * fenziWidth / fenmu;
		layoutParams = view.getLayoutParams();
		layoutParams.width = viewWidth;
		layoutParams.height = viewHeight;
		view.setLayoutParams(layoutParams);
	}

	public static Bitmap createQrCodeInto(String uuid, int widthPix, int heightPix, Bitmap logoBm) {
		try {
			if (uuid == null || "".equals(uuid)) {
				return null;
			}
			// 配置参数
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII text be encoded; H is ZXing's highest error correction level.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 2);//设置margin
			// The writer scales the code to the requested widthPix by heightPix, so get(x, y) can
			// be read at pixel coordinates.
			BitMatrix bitMatrix = new QRCodeWriter().encode(uuid, BarcodeFormat.QR_CODE,
					widthPix, heightPix, hints);

			// 图像数据转换，使用了矩阵转换
			int[] pixels = new int[widthPix * heightPix];
			// Pixels are stored row by row at y*widthPix+x; in a 200-wide image, (5,3) lands at
			// 605.
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}

				}
			}

			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
					Bitmap.Config.ARGB_8888);
			// The stride equals widthPix because the rows are packed with no padding.
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

			if (bitmap != null) {
				return bitmap;
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Reached for null or empty content, and when encoding throws WriterException.
		return null;
	}

	public static Bitmap createQrCode(String uuid, int widthPix, int heightPix) {
		try {
			if (uuid == null || "".equals(uuid)) {
				return null;
			}
			// 配置参数
			Map<EncodeHintType,Object> hints = new HashMap<EncodeHintType,Object>();
			//设置字符编码，支持中文
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置容错等级
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			//设置二维码边的空度
            hints.put(EncodeHintType.MARGIN, 2);
            //生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(uuid, BarcodeFormat.QR_CODE,
					widthPix, heightPix, hints);
			// 图像数据转换，使用了矩阵转换
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix.get(x, y)) {
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}
			//生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			// The file is saved before the bitmap is returned. userInfo must be set, or this line
			// throws.
			ShareImageSaver.getInstance().saveBitmap(bitmap, UserManager.getInstance().userInfo.username + uuid);
			if (bitmap != null) {
				return bitmap;
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Null means the content was null or empty, or the encoding failed.
		return null;
	}
}
