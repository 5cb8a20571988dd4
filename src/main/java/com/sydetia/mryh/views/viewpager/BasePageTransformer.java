/*
 * Runs the chained page transformer first, then the subclass's pageTransform on the same page and
 * position, so the two effects stack on each page.
 */
package com.sydetia.mryh.views.viewpager;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public static final float DEFAULT_CENTER = 0.5F;

    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    @TargetApi(11)
    public void transformPage(View view, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, position);
        }

        // This runs last, so any view property the subclass sets overrides what the chained
        // transformer set.
        pageTransform(view, position);
    }

    protected abstract void pageTransform(View page, float position);
}
