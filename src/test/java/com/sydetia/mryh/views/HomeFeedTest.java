package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J01 and J05: the welcome screen gives way to the home feed, which pages on, scrolls to the top and refreshes. */
public class HomeFeedTest extends JobTestBase {

    @Test
    public void homeFeedPagesScrollsToTopAndRefreshes() {
        MainActivity activity = launch();
        View home = activity.findViewById(R.id.main_view);
        View list = home.findViewById(R.id.list_page);
        View swipe = home.findViewById(R.id.combin_list_pd_list_view);
        View toTop = home.findViewById(R.id.combin_list_btn_scroll_to_top);
        // The first page of the feed holds 20 cards.
        waitFor(() -> cards(home).size() == 20);
        assertTrue(home.isShown());
        assertTrue(cards(home).get(0).startsWith("完美日记 小细跟口红"));

        for (int i = 0; i < 5; i++) {
            // Each drag scrolls up by 300 px. Five of them go far enough for the to-top button to
            // appear.
            drag(swipe, 100, 350, 100, 50);
        }
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        idle(200);
        // The button scrolls the list back to the top and then hides itself.
        assertEquals(0, list.getScrollY());
        assertEquals(View.GONE, toTop.getVisibility());

        scrollToEnd(swipe, list);
        // Pulling past the end loads the next page: 20 + 13 = 33 cards.
        drag(swipe, 100, 300, 100, 50);
        waitFor(() -> cards(home).size() == 33);
        assertTrue(cards(home).get(32).startsWith("日本进口 成猫猫粮"));
        scrollToEnd(swipe, list);
        drag(swipe, 100, 300, 100, 50);
        // A third load has nothing left and reports that with a toast.
        waitFor(() -> "没有数据啦".equals(ShadowToast.getTextOfLatestToast()));

        // The list must first be back at the top, because pulling down refreshes only from there.
        while (list.canScrollVertically(-1)) {
            drag(swipe, 100, 50, 100, 350);
        }
        drag(swipe, 100, 50, 100, 350);
        // The refresh replaces the list with the first page, so the count is 20 again.
        waitFor(() -> cards(home).size() == 20);
    }

    /**
     * Drags of 320 px repeat until the list can't scroll further down.
     */
    private static void scrollToEnd(View swipe, View list) {
        while (list.canScrollVertically(1)) {
            drag(swipe, 100, 350, 100, 30);
        }
    }
}
