/*
 * A ViewPager that calls setInterceptTouchFlag(true) on its CombinListView parent for each touch
 * event it receives, once that parent has been set, then logs the action code and passes the event
 * to ViewPager's normal handling.
 */
package com.sydetia.mryh.views.mod;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sydetia.mryh.listview.CombinListView;
import com.sydetia.mryh.utils.LogUtils;

import java.util.Locale;

public class CustomViewPager extends ViewPager {
    /**
     * Set only through setNestedParent; while it is null, touch events skip the parent
     * notification.
     */
    private CombinListView parent;
    private final String TAG = "CustomViewPager";

    public CustomViewPager(Context context) {
        super(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedParent(CombinListView nested_parent) {
        parent = nested_parent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (parent != null) {
            parent.setInterceptTouchFlag(true);
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }

        // ev.getAction() keeps the pointer-index bits of multi-touch actions, so the logged id can
        // differ from the masked action constant.
        LogUtils.logInfo("slidtag", String.format(Locale.getDefault(), "%s onTouchEvent ActionId: %d",
                                                  TAG,
                                                  ev.getAction()));

        // The result of ViewPager's own handling decides whether the rest of the gesture keeps
        // arriving here.
        return super.onTouchEvent(ev);
    }
}
