package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Stands in for android.support.v4.app.ActivityCompat (support-v4, not on Maven Central):
 * asks the framework Activity for runtime permissions (checkSelfPermission comes from ContextCompat).
 */
public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
