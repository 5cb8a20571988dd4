package com.sydetia.mryh.imgloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Caches bitmaps in memory using a {@link LruCache}
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageCache outer;

    /**
     * Initialize a {@link LruCache} bitmap cache for use with {@link ImageCache}.
     *
     * @param maxSize the maximum total size (in bytes) to cache
     */
    BitmapLruCache(ImageCache outer, int maxSize) {
        super(maxSize);
        this.outer = outer;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Size in bytes, to match maxSize. A 100x100 ARGB_8888 bitmap has rows of 400 bytes, so
        // 400 * 100 = 40000.
        return value.getRowBytes() * value.getHeight();
    }
}
