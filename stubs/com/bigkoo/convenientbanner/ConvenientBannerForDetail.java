package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for com.bigkoo.convenientbanner.ConvenientBannerForDetail (the app's fork of Android-ConvenientBanner,
 * not on Maven Central): the product-detail banner, the same paging banner as ConvenientBanner.
 */
public class ConvenientBannerForDetail<T> extends ConvenientBanner<T> {

    public ConvenientBannerForDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
