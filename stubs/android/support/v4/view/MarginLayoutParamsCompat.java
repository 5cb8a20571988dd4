package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Stands in for android.support.v4.view.MarginLayoutParamsCompat (support-v4, not on Maven Central):
 * the members SmartTabLayout 1.6.1 calls.
 */
public class MarginLayoutParamsCompat {

    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginStart();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginEnd();
    }
}
