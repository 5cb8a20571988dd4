package android.support.v7.widget;

import android.content.Context;

/**
 * Stands in for android.support.v7.widget.GridLayoutManager (recyclerview-v7, not on Maven Central): lays the items
 * out in rows of spanCount equal cells, each item taking as many cells as its SpanSizeLookup says (1 without one).
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    @Override
    int spans() {
        return mSpanCount;
    }

    @Override
    int spanSize(int position) {
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position);
    }

    public static abstract class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
