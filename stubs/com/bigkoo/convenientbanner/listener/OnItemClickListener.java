package com.bigkoo.convenientbanner.listener;

/**
 * Stands in for com.bigkoo.convenientbanner.listener.OnItemClickListener (Android-ConvenientBanner, not on Maven
 * Central): told the position of a banner page that was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
