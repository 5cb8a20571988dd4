package android.support.v7.widget;

import android.content.Context;

/**
 * Stands in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not on Maven Central): tells its
 * RecyclerView to lay the items out in one column (VERTICAL) or one row (HORIZONTAL).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerView == null ? -1 : mRecyclerView.findFirstVisiblePosition();
    }

    @Override
    boolean vertical() {
        return mOrientation == VERTICAL;
    }
}
