/*
 * Wraps SuperSwipeRefreshLayout's touch handling so that an IllegalArgumentException thrown while
 * it processes a MotionEvent is printed rather than propagated, and the event is reported as not
 * handled.
 */
package com.sydetia.mryh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SuperSwipeRefreshFixLayout extends SuperSwipeRefreshLayout {
    public SuperSwipeRefreshFixLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshFixLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On failure, returning false tells the framework that this view did not consume the
        // event.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On failure, returning false leaves the touch stream uncaptured, so child views keep
        // receiving it.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
