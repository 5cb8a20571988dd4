/*
 * Builds the circular shape for a BaseImageView subclass: a new bitmap sized to the view, filled
 * with an opaque black oval that spans its full width and height.
 */
package com.sydetia.mryh.ui.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形头像控件
 *
 */
public class CircleImageView extends BaseImageView {

  public CircleImageView(Context context) {
    super(context);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Only the oval is painted and the area outside it is left alone. For example, 100 by 100 gives
   * a circle of radius 50. Width and height must be positive or Bitmap.createBitmap throws.
   */
  public static Bitmap getBitmap(int width, int height) {
    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final int color = 0xff000000;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    RectF rectF = new RectF(0, 0, width, height);
    canvas.drawOval(rectF, paint);

    return output;
  }

  /**
   * Uses the view's laid-out size, so before layout both are 0 and bitmap creation fails.
   */
  @Override public Bitmap getBitmap() {
    return getBitmap(getWidth(), getHeight());
  }
}
