package android.support.v4.view;

import android.view.View;

/**
 * Stands in for android.support.v4.view.ViewCompat (support-v4, not on Maven Central):
 * the members SmartTabLayout 1.6.1 calls, answered by the framework View.
 */
public class ViewCompat {

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static int getPaddingStart(View view) {
        return view.getPaddingStart();
    }

    public static int getPaddingEnd(View view) {
        return view.getPaddingEnd();
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
