package com.sydetia.mryh.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the job tests share: a finger dragged across a view, the page a pager shows, the product cards of a list. */
public abstract class JobTestBase extends UserTestBase {

    /** Taps the view and lets the screen settle. */
    protected static void tap(View view) {
        view.performClick();
        idle(200);
    }

    /** Presses the system Back key and lets the screen settle. */
    protected static void back(Activity activity) {
        activity.onBackPressed();
        idle(200);
    }

    /** Drags a finger across the view from (x0, y0) to (x1, y1), in the view's own coordinates. */
    protected static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events share the down time t; the moves come 10 ms apart and UP comes at t + 110.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step is a tenth of the distance: x from 300 to 20 goes 272, 244, … 20, so the
            // last MOVE already reaches the end point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(200);
    }

    /** The page a pager shows: its child at the pager's left edge. */
    protected static View shownPage(ViewGroup pager) {
        // Null while no child sits at left 0, as mid-scroll; tapping that result throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The product cards (items showing monthly sales) of the first product list under the view. */
    protected static List<View> cardViews(View view) {
        ViewGroup list = view.findViewById(R.id.list_page);
        List<View> cards = new ArrayList<>();
        // A view with no list_page under it gives an empty list, not an error.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("月销")) {
                cards.add(list.getChildAt(i));
            }
        }
        return cards;
    }

    /** The texts of the product cards of the first product list under the view. */
    protected static List<String> cards(View view) {
        List<String> cards = new ArrayList<>();
        for (View card : cardViews(view)) {
            cards.add(texts(card));
        }
        return cards;
    }

    /** The price of a product card: the number on its first "￥" line. */
    protected static double price(String card) {
        // "…\n￥49.9\n…" gives 49.9. Only the full-width ￥ counts; a card without it throws
        // NumberFormatException.
        return Double.parseDouble(card.substring(card.indexOf('￥') + 1).split("\n")[0]);
    }

    /** The shown dialog that holds the text, or null. */
    protected static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in getShownDialogs, hence the isShowing check.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }
}
