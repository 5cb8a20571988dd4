package com.sydetia.mryh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多的布局：内容(第一个子控件)到顶后继续下拉时露出顶部布局，到底后继续上拉时露出底部布局，
 * 拉过其高度松手即开始刷新 / 加载，直到 setRefreshing(false) / setLoadMore(false)。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * Only one drag mode at a time. It is reset on ACTION_DOWN and on release.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    /**
     * Added in the constructor, so they are children 0 and 1 before any inflated child.
     */
    private final FrameLayout mHeadViewContainer;
    private final FrameLayout mFooterViewContainer;
    private final int mTouchSlop;
    private View mTarget;
    private OnPullRefreshListener mPullRefreshListener;
    private OnPushLoadMoreListener mPushLoadMoreListener;
    private boolean mTargetScrollWithLayout = true;
    private boolean mRefreshing = false;
    private boolean mLoadMore = false;

    private int mDragMode = DRAG_NONE;
    private float mInitialY;
    /**
     * Whether the current drag has passed the full header or footer height. Listeners are told
     * only when it flips.
     */
    private boolean mEnable;
    private int mPullDistance;  // 顶部布局露出的高度
    private int mPushDistance;  // 底部布局露出的高度

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadViewContainer = new FrameLayout(context);
        mFooterViewContainer = new FrameLayout(context);
        // Drawn first, so later children cover them until bringToFront.
        addView(mHeadViewContainer);
        addView(mFooterViewContainer);
    }

    public void setHeaderViewBackgroundColor(int color) {
        mHeadViewContainer.setBackgroundColor(color);
    }

    public void setHeaderView(View child) {
        mHeadViewContainer.removeAllViews();
        mHeadViewContainer.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(View child) {
        mFooterViewContainer.removeAllViews();
        mFooterViewContainer.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // true: 内容随顶部 / 底部布局一起移动；false: 顶部 / 底部布局盖在内容上
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
        if (!targetScrollWithLayout) { // 顶部 / 底部布局在内容之后画，才盖得住内容
            mHeadViewContainer.bringToFront();
            mFooterViewContainer.bringToFront();
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Snaps to the header's measured height, which is 0 before the first measure pass.
        mPullDistance = refreshing ? mHeadViewContainer.getMeasuredHeight() : 0;
        requestLayout();
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        mPushDistance = loadMore ? mFooterViewContainer.getMeasuredHeight() : 0;
        requestLayout();
    }

    private View getTarget() {
        // Found once and cached: the first child that is neither container. Children added later
        // are not picked up.
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeadViewContainer && child != mFooterViewContainer) {
                    mTarget = child;
                    break;
                }
            }
        }
        return mTarget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            // The content fills the padded area exactly, whatever its own layout params say.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Height is unconstrained, so the header and footer take their wrap height at the
        // content's width.
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeadViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
        mFooterViewContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            // Pulling moves the content down and pushing moves it up. With a pull of 120 px the
            // content sits 120 px lower.
            int offset = mTargetScrollWithLayout ? mPullDistance - mPushDistance : 0;
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
        // The header's bottom edge sits at top + mPullDistance. A 150 px header pulled 60 px spans
        // -90..60, and at 0 it is entirely above.
        mHeadViewContainer.layout(left, top + mPullDistance - mHeadViewContainer.getMeasuredHeight(),
                left + mHeadViewContainer.getMeasuredWidth(), top + mPullDistance);
        // The footer's top edge sits mPushDistance above the bottom. At 0 it is entirely below.
        mFooterViewContainer.layout(left, bottom - mPushDistance,
                left + mFooterViewContainer.getMeasuredWidth(), bottom - mPushDistance + mFooterViewContainer.getMeasuredHeight());
    }

    // 按下时记下位置；内容已到顶(向下拖)或到底(向上拖)且拖过 touchSlop 时开始拉出顶部 / 底部布局
    private void track(MotionEvent event) {
        View target = getTarget();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mDragMode = DRAG_NONE;
        }
        // Only the first MOVE past the slop picks a mode. No new drag starts while refreshing or
        // loading.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || mDragMode != DRAG_NONE
                || target == null || mRefreshing || mLoadMore) {
            return;
        }
        float dy = event.getY() - mInitialY;
        // canScrollVertically(-1) being false means the content is at its top.
        if (dy > mTouchSlop && !target.canScrollVertically(-1)) {
            mDragMode = DRAG_PULL;
            // Moving the start by the slop makes the distance begin near 0. With a slop of 8 and a
            // finger 20 px down, the distance is 12.
            mInitialY += mTouchSlop;
            mEnable = false;
            if (mPullRefreshListener != null) {
                mPullRefreshListener.onPullEnable(false);
            }
        } else if (dy < -mTouchSlop && !target.canScrollVertically(1)) {
            mDragMode = DRAG_PUSH;
            mInitialY -= mTouchSlop;
            mEnable = false;
            if (mPushLoadMoreListener != null) {
                mPushLoadMoreListener.onPushEnable(false);
            }
        }
    }

    private void drag(float y) {
        if (mDragMode == DRAG_PULL) {
            // Dragging back past the start stops at 0.
            mPullDistance = (int) Math.max(0, y - mInitialY);
            boolean enable = mPullDistance >= mHeadViewContainer.getMeasuredHeight();
            if (mPullRefreshListener != null) {
                mPullRefreshListener.onPullDistance(mPullDistance);
                // track already sent false, so only a real change is reported.
                if (enable != mEnable) {
                    mPullRefreshListener.onPullEnable(enable);
                }
            }
            mEnable = enable;
        } else if (mDragMode == DRAG_PUSH) {
            mPushDistance = (int) Math.max(0, mInitialY - y);
            boolean enable = mPushDistance >= mFooterViewContainer.getMeasuredHeight();
            if (mPushLoadMoreListener != null) {
                mPushLoadMoreListener.onPushDistance(mPushDistance);
                if (enable != mEnable) {
                    mPushLoadMoreListener.onPushEnable(enable);
                }
            }
            mEnable = enable;
        }
        requestLayout();
    }

    // 松手：拉过顶部 / 底部布局的高度就开始刷新 / 加载，否则收回
    private void finishDrag() {
        if (mDragMode == DRAG_PULL) {
            // false collapses the header to 0. true snaps it to the full height.
            setRefreshing(mEnable);
            if (mEnable && mPullRefreshListener != null) {
                mPullRefreshListener.onRefresh();
            }
        } else if (mDragMode == DRAG_PUSH) {
            setLoadMore(mEnable);
            if (mEnable && mPushLoadMoreListener != null) {
                mPushLoadMoreListener.onLoadMore();
            }
        }
        mDragMode = DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        // Intercepting once a mode is set gives the child ACTION_CANCEL and sends later events to
        // onTouchEvent.
        return mDragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // With no drag in progress this does nothing.
            finishDrag();
        } else {
            // Also covers events that reach here directly when no child took ACTION_DOWN.
            track(event);
            drag(event.getY());
        }
        // Consumes every event, even when no drag starts.
        return true;
    }
}
