package com.bigkoo.convenientbanner.holder;

/**
 * Stands in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (Android-ConvenientBanner, not on Maven
 * Central): makes a new Holder for each banner page.
 */
public interface CBViewHolderCreator<T> {
    T createHolder();
}
