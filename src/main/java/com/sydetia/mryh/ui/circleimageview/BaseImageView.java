package com.sydetia.mryh.ui.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按形状裁剪的图片控件：子类用 getBitmap() 给出控件大小的形状(不透明处保留)，图片只画在形状之内。
 *
 */
public abstract class BaseImageView extends ImageView {
  private Bitmap mMask;

  public BaseImageView(Context context) {
    super(context);
  }

  public BaseImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public abstract Bitmap getBitmap();

  @Override protected void onDraw(Canvas canvas) {
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }
    if (mMask == null || mMask.getWidth() != getWidth() || mMask.getHeight() != getHeight()) {
      mMask = getBitmap();
    }
    int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
    super.onDraw(canvas);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    canvas.drawBitmap(mMask, 0, 0, paint);
    canvas.restoreToCount(saveCount);
  }
}
