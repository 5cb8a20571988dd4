package com.sydetia.mryh.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Tapping a pushed product's notification opens its details in the app; one without a product is let be. */
public class PushTest extends UserTestBase {

    /** What JPush broadcasts when the user taps a notification with the given extra. */
    private static void openNotification(String extra) {
        // The intent is limited to the app's package, so only its own receiver gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
    }

    @Test
    public void pushedProductOpensItsDetails() throws Exception {
        // The stub's fourth product is used. Its details are looked up by pdtid.
        JSONObject product = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/standin/products.json")), "UTF-8")).getJSONObject(3);
        MainActivity main = start();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on another thread would not fail the test by itself, so it is caught here
        // and checked afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        openNotification(null); // a notification that carries no product
        // An unknown goodsId must end with the failure toast, not a crash.
        openNotification("{\"type\":\"1\",\"goodsId\":\"999\"}");
        waitForToast("数据获取失败");
        // The earlier handler is put back before the assert, so a failure here can't leave it
        // changed for later tests.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(null, crash[0]);

        openNotification("{\"type\":\"1\",\"goodsId\":\"" + product.getString("pdtid") + "\"}");
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = nextStarted(main)) != null);
        assertEquals(MainActivity.class.getName(), intent[0].getComponent().getClassName());
        // The activity is started from a broadcast receiver rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((intent[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        View details = main.findViewById(R.id.product_details_view);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertTrue(texts(details).contains(product.getString("pdttitle")));
    }
}
