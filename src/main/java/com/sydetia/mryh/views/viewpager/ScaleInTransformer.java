/*
 * Shrinks pages as they slide away from the centre of a ViewPager, down to a minimum scale, and
 * moves the scale pivot so the page shrinks toward its outer edge. A chained transformer runs
 * first, through the base class.
 */
package com.sydetia.mryh.views.viewpager;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.8F;

    /**
     * The scale for pages fully off screen; a value of 1 turns the shrinking off.
     */
    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_SCALE, pageTransformer);
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        mMinScale = minScale;
        mPageTransformer = pageTransformer;
    }

    @Override
    @TargetApi(11)
    public void pageTransform(View view, float position) {

        int pageWidth = view.getWidth();
        // Centre pivot by default; the branches below move pivotX depending on position.
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);

        if (position < -1) { // [-Infinity,-1)
            // 与pg1.getWidth 一致（左移出屏)
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // 从右向左切换 [-1,0]
                // Scale grows linearly from mMinScale at -1 to 1 at 0; with 0.8 and position -0.5
                // it gives 0.5*0.2+0.8 = 0.9.
                float scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Pivot moves from the right edge at -1 to the centre at 0; position -0.5 gives
                // 0.75 of the width.
                view.setPivotX(pageWidth * (0.5f + position * -0.5f));
            } else { // 从左向右切换 (0,1]
                float scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // Pivot moves from the centre at 0 to the left edge at 1; position 0.5 gives 0.25
                // of the width, matching the off-screen branch below.
                view.setPivotX(pageWidth * ((1 - position) * 0.5f));
            }
        } else {
            // 与pg0.getWidth一致（右移出屏）
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }
}
