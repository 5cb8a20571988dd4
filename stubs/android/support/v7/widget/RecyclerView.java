package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for android.support.v7.widget.RecyclerView (recyclerview-v7, not on Maven Central): a scrolling list that
 * keeps one holder per adapter item (created and bound by the adapter, reused by view type when the data changes),
 * lays them all out in a list or grid as its LinearLayoutManager / GridLayoutManager says (vertical or horizontal,
 * with the item decorations' offsets), scrolls by scrollToPosition and by dragging, and reports the scroll state and
 * offsets to its OnScrollListener. Adapter changes are applied at the next layout pass.
 */
public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();  // in child order, one per adapter position
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final State mState = new State();
    private OnScrollListener mScrollListener;
    private boolean mDirty;           // the adapter changed since the last layout
    private int mPendingPosition = -1;
    private int mContent;             // length of all items along the scroll axis
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastTouch;
    private final int mTouchSlop;

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
            adapter.onAttachedToRecyclerView(this);
        }
        markDirty();
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        layout.mRecyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
    }

    // items appear without animation here
    public void setItemAnimator(ItemAnimator animator) {
    }

    // the size never waits on anything but a layout pass here
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public ViewHolder getChildViewHolder(View child) {
        int index = indexOfChild(child);
        return index < 0 ? null : mHolders.get(index);
    }

    // puts the item at the start of the list at the next layout pass
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    void markDirty() {
        mDirty = true;
        requestLayout();
    }

    private boolean vertical() {
        return mLayout == null || mLayout.vertical();
    }

    int findFirstVisiblePosition() {
        boolean vertical = vertical();
        int start = vertical ? getScrollY() + getPaddingTop() : getScrollX() + getPaddingLeft();
        int end = vertical ? getScrollY() + getHeight() - getPaddingBottom() : getScrollX() + getWidth() - getPaddingRight();
        for (ViewHolder holder : mHolders) {
            View v = holder.itemView;
            if ((vertical ? v.getBottom() : v.getRight()) > start && (vertical ? v.getTop() : v.getLeft()) < end) {
                return holder.mPosition;
            }
        }
        return -1;
    }

    // gives every adapter position a bound holder, reusing the old holders by view type
    private void fill() {
        mDirty = false;
        List<ViewHolder> old = new ArrayList<>(mHolders);
        mHolders.clear();
        detachAllViewsFromParent();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = i < old.size() && old.get(i) != null && old.get(i).mViewType == type ? old.set(i, null) : null;
            for (int j = 0; holder == null && j < old.size(); j++) {
                if (old.get(j) != null && old.get(j).mViewType == type) {
                    holder = old.set(j, null);
                }
            }
            if (holder != null) {
                attachViewToParent(holder.itemView, i, holder.itemView.getLayoutParams());
            } else {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mViewType = type;
                LayoutParams lp = holder.itemView.getLayoutParams();
                addViewInLayout(holder.itemView, i, lp == null ? generateDefaultLayoutParams() : lp, true);
            }
            holder.mPosition = i;
            mHolders.add(holder);
            mAdapter.onBindViewHolder(holder, i);
        }
        for (ViewHolder holder : old) {
            if (holder != null) {
                removeDetachedView(holder.itemView, false);
                if (mAdapter != null) {
                    mAdapter.onViewDetachedFromWindow(holder);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mDirty) {
            fill();
        }
        boolean vertical = vertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int cross = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding);
        int spans = mLayout == null ? 1 : mLayout.spans();
        int main = 0, row = 0, used = spans, maxCross = 0;
        Rect insets = new Rect(), offsets = new Rect();
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            View v = holder.itemView;
            int span = Math.min(spans, mLayout == null ? 1 : mLayout.spanSize(i));
            if (used + span > spans) {
                main += row;
                row = 0;
                used = 0;
            }
            insets.setEmpty();
            for (ItemDecoration decor : mDecorations) {
                offsets.setEmpty();
                decor.getItemOffsets(offsets, v, this, mState);
                insets.left += offsets.left;
                insets.top += offsets.top;
                insets.right += offsets.right;
                insets.bottom += offsets.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int horizontal = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int verticalUsed = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            int cellStart = used * cross / spans;
            int cellSpec = MeasureSpec.makeMeasureSpec((used + span) * cross / spans - cellStart, MeasureSpec.getMode(crossSpec));
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (vertical) {
                v.measure(getChildMeasureSpec(cellSpec, horizontal, lp.width), getChildMeasureSpec(free, verticalUsed, lp.height));
                holder.mLeft = getPaddingLeft() + cellStart + lp.leftMargin + insets.left;
                holder.mTop = getPaddingTop() + main + lp.topMargin + insets.top;
                row = Math.max(row, v.getMeasuredHeight() + verticalUsed);
                maxCross = Math.max(maxCross, cellStart + v.getMeasuredWidth() + horizontal);
            } else {
                v.measure(getChildMeasureSpec(free, horizontal, lp.width), getChildMeasureSpec(cellSpec, verticalUsed, lp.height));
                holder.mLeft = getPaddingLeft() + main + lp.leftMargin + insets.left;
                holder.mTop = getPaddingTop() + cellStart + lp.topMargin + insets.top;
                row = Math.max(row, v.getMeasuredWidth() + horizontal);
                maxCross = Math.max(maxCross, cellStart + v.getMeasuredHeight() + verticalUsed);
            }
            holder.mStart = main;
            used += span;
        }
        mContent = main + row;
        setMeasuredDimension(
                resolveSize((vertical ? maxCross : mContent) + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize((vertical ? mContent : maxCross) + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder holder : mHolders) {
            View v = holder.itemView;
            v.layout(holder.mLeft, holder.mTop, holder.mLeft + v.getMeasuredWidth(), holder.mTop + v.getMeasuredHeight());
        }
        boolean vertical = vertical();
        int target = vertical ? getScrollY() : getScrollX();
        if (mPendingPosition >= 0 && mPendingPosition < mHolders.size()) {
            target = mHolders.get(mPendingPosition).mStart;
        }
        mPendingPosition = -1;
        scrollTo(vertical ? 0 : target, vertical ? target : 0);
    }

    // keeps the scroll offset within the content and tells the listener how far it moved
    @Override
    public void scrollTo(int x, int y) {
        boolean vertical = vertical();
        int max = Math.max(0, mContent - (vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight()));
        int oldX = getScrollX(), oldY = getScrollY();
        super.scrollTo(vertical ? 0 : Math.max(0, Math.min(x, max)), vertical ? Math.max(0, Math.min(y, max)) : 0);
        if (mScrollListener != null && (oldX != getScrollX() || oldY != getScrollY())) {
            mScrollListener.onScrolled(this, getScrollX() - oldX, getScrollY() - oldY);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? mContent + getPaddingTop() + getPaddingBottom() : super.computeVerticalScrollRange();
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float touch = vertical() ? e.getY() : e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouch = touch;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(touch - mLastTouch) > mTouchSlop) {
            mLastTouch = touch;
            setScrollState(SCROLL_STATE_DRAGGING);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float touch = vertical() ? e.getY() : e.getX();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastTouch = touch;
        } else if (action == MotionEvent.ACTION_MOVE) {
            setScrollState(SCROLL_STATE_DRAGGING);
            int delta = (int) (mLastTouch - touch);
            scrollBy(vertical() ? 0 : delta, vertical() ? delta : 0);
            mLastTouch -= delta;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.markDirty();
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = -1;
        int mViewType;
        int mStart;   // start of its row along the scroll axis
        int mLeft;
        int mTop;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }
    }

    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        boolean vertical() {
            return true;
        }

        int spans() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    // what a layout pass hands to the decorations; they need nothing from it here
    public static class State {
    }

    public static abstract class ItemAnimator {
    }

    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
