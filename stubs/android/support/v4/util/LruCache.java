package android.support.v4.util;

/**
 * Stands in for android.support.v4.util.LruCache (support-v4, not on Maven Central):
 * the framework's LruCache under the support name.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
