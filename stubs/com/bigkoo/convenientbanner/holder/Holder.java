package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stands in for com.bigkoo.convenientbanner.holder.Holder (Android-ConvenientBanner, not on Maven Central):
 * makes the view of one banner page and fills it with that page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
