/*
 * Wraps a CombinList and a scroll-to-top image in a RelativeLayout and forwards data, header,
 * holder and listener calls to that list. It also acts as the list's IDelegateCombinList, passing
 * event tag names through to the IPanel it receives in init. init must run after the layout's
 * children exist, and before any forwarding call, because the list field is only set there. The
 * list reports when the top button should show, and clicking the button scrolls to position 0. An
 * external touch flag decides whether this view's own touch listener consumes touches, and
 * ACTION_UP clears it.
 */
package com.sydetia.mryh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydetia.mryh.R;
import com.sydetia.mryh.listview.ListHoders.IListHoderCreater;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.views.pagehome.IPanel;

import java.util.List;
import java.util.Locale;

public class CombinListView extends RelativeLayout implements View.OnClickListener, IDelegateCombinList {
    private final String TAG = "CombinListView";
    /**
     * Guards init so only the first call wires the views; later calls, even with a different
     * delegate, do nothing.
     */
    private boolean mInit = false;
    private CombinList mListView;
    private ImageView mScrollTopButton; // 返回顶部图标
    private IPanel mPanelDelegate;
    /**
     * Read only inside init and passed to the list there, so this and mIsViewHomeGrid must be set
     * before init to take effect.
     */
    private boolean mIsGrid = false;
    private boolean mIsViewHomeGrid;

    public CombinListView(Context context) {
        this(context, null);
    }

    public CombinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsGrid(boolean isGrid) {
        this.mIsGrid = isGrid;
    }

    public void setIsViewHomeGrid(boolean isGridView) {
        this.mIsViewHomeGrid = isGridView;
    }

    public void init(IPanel delegate) {
        if (!mInit) {
            mPanelDelegate = delegate;
            mInit = true;
            // Both lookups need this layout's children already inflated; a missing id leaves a
            // null field that the next line dereferences.
            mListView = (CombinList) findViewById(R.id.combin_list_pd_list_view);
            mListView.init(this, mIsGrid, mIsViewHomeGrid);

            mScrollTopButton = (ImageView) findViewById(R.id.combin_list_btn_scroll_to_top);
            mScrollTopButton.setOnClickListener(this);
            mListView.setShowTopScroll(new CombinList.OnShowTopScrollListten() {
                @Override
                public void onShowTopScroll(boolean visible) {
                    // Compares with the current visibility so setVisibility runs only on a real
                    // change; hiding uses GONE, so the button frees its space.
                    int current = mScrollTopButton.getVisibility();
                    if (visible && current != View.VISIBLE) {
                        mScrollTopButton.setVisibility(View.VISIBLE);
                    } else if (!visible && current == View.VISIBLE) {
                        mScrollTopButton.setVisibility(View.GONE);
                    }
                }
            });
            // Returning the flag means touches that reach this view itself are consumed only while
            // setInterceptTouchFlag(true) is in effect.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mInterceptTouchFlag;
                }
            });
        }
    }

    @Override
    public void setEventTagName(String eventName) {
        if (mPanelDelegate != null) {
            mPanelDelegate.setEventTagName(eventName);
        }
    }

    @Override
    public String getEventTagName() {
        // Returns an empty string rather than null when no panel delegate was given.
        return mPanelDelegate != null ? mPanelDelegate.getEventTagName() : "";
    }

    /**
     * Skipped entirely before init; unlike the methods below, it checks the list for null.
     */
    public void refreshViewData(int typeSlide, int typeApply, int indulgenceType, int typeGetmoney) {
        if (mListView != null) {
            mListView.refreshViewData(typeSlide, typeApply, indulgenceType, typeGetmoney);
            mListView.notifyDataSetChanged();
        }
    }

    /**
     * This and the other plain forwarding methods dereference mListView directly, so they require
     * init to have run.
     */
    public void addData(Object data) {
        mListView.addData(data);
    }

    public void addDatas(List<Object> dataList) {
        mListView.addDatas(dataList);
    }

    public void notifyDataSetChanged() {
        mListView.notifyDataSetChanged();
    }

    public void notifyScrollNextPage(int lastVisibleItemPosition) {
        mListView.notifyScrollNextPage(lastVisibleItemPosition);
    }

    public void addItem(Object item) {
        mListView.addItem(item);
    }

    public void addItems(List<Object> items) {
        mListView.addItems(items);
    }

    public void clearAllItems() {
        mListView.clearAllItems();
    }

    public void removeItem(int pos) {
        mListView.removeItem(pos);
    }

    public int size() {
        return mListView.size();
    }

    public void setEventListener(CombinList.IEventListener listener) {
        mListView.setEventListener(listener);
    }

    public void addHeadHolderCreater(IListHoderCreater headCreater) {
        mListView.addHeadHolderCreater(headCreater);
    }

    public void resetHeaders(List<IListHoderCreater> headers) {
        mListView.resetHeaders(headers);
    }

    public void clearHeadHolder() {
        mListView.clearHeadHolder();
    }

    public void setDefaultHolder(IListHoderCreater creater) {
        mListView.setDefaultHolder(creater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.combin_list_btn_scroll_to_top:
                if (mListView != null) {
                    mListView.scrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Context getRecyclerContext() {
        return mListView.getRecyclerContext();
    }

    @Override
    public Object getData(int pos) {
        return mListView.getData(pos);
    }

    @Override
    public void loadData() {
        mListView.loadData();
    }

    /**
     * Lets holders that only see the delegate interface reach this wrapper view.
     */
    @Override
    public CombinListView getCombinList() {
        return this;
    }

    /**
     * Set from outside through setInterceptTouchFlag and cleared when a gesture ends with
     * ACTION_UP.
     */
    private boolean mInterceptTouchFlag = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.logInfo("slidtag", String.format(Locale.getDefault(), "%s onInterceptTouchEvent ActionId: %d", TAG, ev.getAction()));

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                mInterceptTouchFlag = false;
                break;
            default:
                break;
        }

        if (mInterceptTouchFlag) {
            LogUtils.logInfo("slidtag", String.format(Locale.getDefault(), "%s mInterceptTouchFlag ActionId: %d", TAG, ev.getAction()));
        }

        // Interception is always left to RelativeLayout; the flag only affects logging here and
        // the touch listener set in init.
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouchFlag(boolean Flag) {
        mInterceptTouchFlag = Flag;
    }
}
