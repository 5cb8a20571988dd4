package android.support.v4.content;

import android.content.Context;

/**
 * Stands in for android.support.v4.content.ContextCompat (support-v4, not on Maven Central):
 * permission checks and colours, answered by the framework Context.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
