package android.support.v4.view;

import android.view.MotionEvent;

/**
 * Stands in for android.support.v4.view.MotionEventCompat (support-v4, not on Maven Central).
 */
public class MotionEventCompat {

    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }
}
