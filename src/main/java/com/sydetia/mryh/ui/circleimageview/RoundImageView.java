package com.sydetia.mryh.ui.circleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片控件
 *
 */
public class RoundImageView extends BaseImageView {
  private static final float RADIUS_DP = 4.0F;

  public RoundImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public Bitmap getBitmap() {
    Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(0xff000000);
    float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
    canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);

    return output;
  }
}
