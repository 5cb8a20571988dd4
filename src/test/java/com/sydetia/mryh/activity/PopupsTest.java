package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** After the start the day's popup appears: today's pick, whose 去看看 opens the product; the next start shows the activity popup. */
public class PopupsTest extends UserTestBase {

    static Dialog popup() {
        // isShowing too, so a dialog left over and dismissed earlier does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void todaysPickPopupOpensTheProduct() {
        MainActivity main = start();
        Dialog popup = popup();
        String[] shown = texts(popup.getWindow().getDecorView()).split("\n");
        // Title, sale price, original price and 去看看, in that order.
        assertEquals(4, shown.length);
        assertTrue(shown[1].matches("特惠价：[\\d.]+元") && shown[2].matches("原价：[\\d.]+元") && shown[3].equals("去看看"));
        View go = popup.findViewById(R.id.btn_go), bg = popup.findViewById(R.id.relative_dialog_bg);
        int[] goAt = new int[2], bgAt = new int[2];
        go.getLocationInWindow(goAt);
        bg.getLocationInWindow(bgAt);
        // A height of 0 would mean no layout. The button's bottom must lie within the background.
        assertTrue("去看看 is cut off", go.getHeight() > 0 && goAt[1] + go.getHeight() <= bgAt[1] + bg.getHeight());
        go.performClick();
        assertTrue(!popup.isShowing());
        View details = main.findViewById(R.id.product_details_view);
        waitFor(() -> details.getVisibility() == View.VISIBLE);
        // The details show the title, then the sale price's digits, e.g. "特惠价：9.9元" gives "券后价:
        // ¥9.9".
        assertTrue(texts(details).contains(shown[0] + "\n券后价: ¥" + shown[1].replaceAll("[^\\d.]", "")));
    }

    /** The day's activity popup comes on the next start; its window shows only once its picture is in, never empty. */
    @Test
    public void activityPopupShowsWithItsPicture() {
        start();
        // The day's pick is dismissed, so the next start shows the activity popup.
        popup().dismiss();
        start();
        // Gives up after 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        Dialog popup;
        // Runs one main-thread task at a time, so any moment when the window shows without its
        // picture is caught.
        while ((popup = ShadowDialog.getLatestDialog()).findViewById(R.id.image_activity) == null) {
            assertFalse("an empty popup window", popup.isShowing() && popup.getWindow().getDecorView().getVisibility() == View.VISIBLE);
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            // Lets the thread loading the picture go on.
            Thread.yield();
        }
        assertTrue(popup.isShowing());
    }
}
