/*
 * Default chained transformer: it only sets a page's X scale to 0.999 and leaves every other
 * property alone.
 */
package com.sydetia.mryh.views.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    public NonPageTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(0.999F);
    }
}
