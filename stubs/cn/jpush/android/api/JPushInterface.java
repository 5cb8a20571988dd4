package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Stands in for cn.jpush.android.api.JPushInterface (JPush SDK, not on Maven Central). No push service runs here:
 * init is only noted, and setAlias reports its result to the app's JPushMessageReceiver by a broadcast
 * (action JPushMessageReceiver.ACTION), failing while init has not been called.
 */
public class JPushInterface {
    private static boolean sInited;

    public static void init(Context context) {
        sInited = true;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName());
        intent.putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence);
        intent.putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias);
        intent.putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, sInited ? 0 : 1);
        context.sendBroadcast(intent);
    }
}
