/*
 * A pull-to-refresh layout that hosts a RecyclerView showing a run of header rows (one creator per
 * row) followed by data items, or a single no-data row. init must run first: it finds the
 * RecyclerView, picks a linear or two-column grid layout manager, creates the adapter and wires
 * the pull-down and push-up listeners. Pull-down asks the event listener to refresh, while push-up
 * calls loadData, which fetches and parses the next page on a background thread and appends it on
 * the main thread. Adapter positions are data indexes offset by the header count, and the adapter,
 * the scroll listener and the paging code all share mDatas. Touch interception stops handing moves
 * to the parent once a horizontal drag reaches 100 pixels.
 */
package com.sydetia.mryh.listview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.CloudDataManager;
import com.sydetia.mryh.listview.ListHoders.IListHoderCreater;
import com.sydetia.mryh.listview.ListHoders.IListViewHolder;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderApply;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderGetMoney;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderIndulgenceTodayView;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderNoDataView;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderSlideViews;
import com.sydetia.mryh.listview.recyclerview.SpaceItemDecoration;
import com.sydetia.mryh.ui.CustomProgressBar;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CombinList extends SuperSwipeRefreshFixLayout implements IDelegateCombinList {

    private static final String TAG = "CombinList";


    /**
     * Callbacks that supply list content. onRefreshData is called on the main thread when a
     * pull-down is released, and its return value is ignored. onGetMoreData and onParseData run on
     * a background thread inside loadData. onLoadDataFinish runs on the main thread after every
     * load, whatever its outcome.
     */
    public interface IEventListener {
        String onRefreshData(int pos);

        String onGetMoreData(int pos);

        List<Object> onParseData(String jsonString);

        void onLoadDataFinish();
    }

    /**
     * Holds data items only, never header rows. A data item's adapter position is its index plus
     * mHeaderHolderList.size().
     */
    private List<Object> mDatas = new ArrayList<>();
    private PDAdapter mAdapter;      // 列表适配器对象
    private CustomRecyclerView mRecyclerView;  //滚动列表对象
    private LinearLayoutManager mLinearLayoutMgr;  //列表管理对象

    private IDelegateCombinList mContainDelegate;

    /**
     * One creator per header row, in display order. Adapter position i maps to creator i while i
     * is below the list size.
     */
    private List<IListHoderCreater> mHeaderHolderList = new ArrayList<>();
    private IListHoderCreater mDefaultItemHolder; // 默认item
    /**
     * When true, getItemCount returns 1 and that row uses the no-data view type. loadData sets it
     * only when the first page comes back empty in list mode, and clears it when a non-empty page
     * arrives.
     */
    private boolean mShowNoDataDefaultView = false;
    private IListHoderCreater mNoDataDefaultHolder = new ListViewHolderNoDataView.NoDataCreator();

    /**
     * Makes init run only once, so listeners and the spacing decoration are not added twice.
     */
    private boolean mInit = false;
    private boolean mIsGrid = false;

    private IEventListener mEventListener;
    private TextView mTextView;
    private ImageView mImageView;
    private CustomProgressBar mProgressBar;

    private TextView mFooterTextView;
    private ImageView mFooterImageView;
    private CustomProgressBar mFooterProgressBar;

    /**
     * Does not notify the adapter, so the caller must call notifyDataSetChanged afterwards;
     * addDatas works the same way.
     */
    public void addData(Object data) {
        mDatas.add(data);
    }

    public void addDatas(List<Object> datas) {
        mDatas.addAll(datas);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void notifyScrollNextPage(int pos) {
        // Example: with 3 headers and 10 old items (pos 10), the first new item sits at adapter
        // position 13, and the target is 14.
        int nextPos = pos + 1 + mHeaderHolderList.size(); // 下一个需要当头item，所以+1
        mRecyclerView.scrollToPosition(nextPos);
    }

    /**
     * Refreshes visible header rows and adds or removes the apply and get-money headers from the
     * user's flags. It does not notify the adapter, so callers must do so for header changes to
     * show.
     */
    public void refreshViewData(int typeSlide, int typeApply, int indulgenceType, int typeGetmoney) {
        if (mHeaderHolderList != null) {
            for (int i = mHeaderHolderList.size() - 1; i >= 0; --i) { // 从后往前: 移除头部不影响之前的下标
                IListHoderCreater headHoder = mHeaderHolderList.get(i);
                if (headHoder != null) {
                    // Children are fetched by attached-child index i, so header i is paired with
                    // the i-th attached view. A missing child skips that header entirely.
                    View item = mRecyclerView.getChildAt(i);
                    if (item != null) {
                        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(item);
                        if (headHoder.getHolderType() == typeSlide)
                            if (holder instanceof ListViewHolderSlideViews) {
                                ((ListViewHolderSlideViews) holder).resetData(CloudDataManager.getInstance().getBannerItems());
                            }

                        if (headHoder.getHolderType() == indulgenceType)
                            if (holder instanceof ListViewHolderIndulgenceTodayView) {
                                ((ListViewHolderIndulgenceTodayView) holder).resetData(CloudDataManager.getInstance().getPromoItems());
                            }

                        if (headHoder.getHolderType() == typeApply) {
                            // The apply header is dropped when the user is version 1 and already
                            // an agent, has the agent-id failure flag, or is version 0.
                            if ((UserManager.getInstance().userInfo.versionFlag == 1 && UserManager.getInstance().userInfo.agentFlag == 1) || UserManager.getInstance().userInfo.agentIdFailFlag == 1 || UserManager.getInstance().userInfo.versionFlag == 0) {
                                mHeaderHolderList.remove(headHoder);
                                applyAgent = null;
                            }
                            // Removal is by object, so a second remove of an already removed
                            // creator simply returns false.
                            if ("".equals(UserManager.getInstance().userInfo.agentId)) {
                                mHeaderHolderList.remove(headHoder);
                                applyAgent = null;
                            }
                        }
                        if (headHoder.getHolderType() == typeGetmoney) {
                            if (UserManager.getInstance().userInfo.agentFlag == 0 || UserManager.getInstance().userInfo.agentIdFailFlag == 1) {
                                mHeaderHolderList.remove(headHoder);
                                getMoney = null;
                            }
                            if ("".equals(UserManager.getInstance().userInfo.agentId)) {
                                mHeaderHolderList.remove(headHoder);
                                getMoney = null;
                            }
                        }
                    }
                }
            }
            // Only one of the two headers can be added per call. Apply is added when the user is
            // version 1, not an agent, has no failure flag and no apply header is present.
            // Otherwise get-money is added when the user is an agent and it is absent.
            if (UserManager.getInstance().userInfo.versionFlag == 1 &&
                    UserManager.getInstance().userInfo.agentFlag == 0 &&
                    UserManager.getInstance().userInfo.agentIdFailFlag == 0 &&
                    applyAgent == null) {
                // add(2, ...) needs the list to hold at least two creators, or it throws
                // IndexOutOfBoundsException. Example: with headers [slide, promo], the new creator
                // becomes the third header.
                if (mHeaderHolderList.size() >= 2) {
                    applyAgent = new ListViewHolderApply.ApplyHolderCreater();
                    mHeaderHolderList.add(2, applyAgent);
                }
            } else if (UserManager.getInstance().userInfo.agentFlag == 1 &&
                    getMoney == null) {
                if (mHeaderHolderList.size() >= 2) {
                    getMoney = new ListViewHolderGetMoney.GetMoneyCreator();
                    mHeaderHolderList.add(2, getMoney);
                }
            }
        }
    }

    public void scrollToPosition(int position) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Unlike addData, these methods notify the adapter right away, so the rows redraw at once.
     */
    public void addItem(Object data) {
        mDatas.add(data);
        mAdapter.notifyDataSetChanged();
    }

    public void addItems(List<Object> datas) {
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    public void clearAllItems() {
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * position is an adapter position. Example: with 2 headers, position 5 removes mDatas index 3.
     */
    public void removeItem(int position) {
        mAdapter.notifyItemRemoved(position);
        int index = position - mHeaderHolderList.size();
        mDatas.remove(index);
    }

    public int size() {
        return mDatas.size();
    }

    public interface OnShowTopScrollListten {
        void onShowTopScroll(boolean show);
    }

    /**
     * Told whether a back-to-top control should show; the scroll listener in init drives it.
     */
    OnShowTopScrollListten mShowTopScroll;

    public void setShowTopScroll(OnShowTopScrollListten showListten) {
        mShowTopScroll = showListten;
    }

    public void setEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    public CombinList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   public CombinList(Context context) {
        this(context, null);
    }

    /**
     * Remember the creators that refreshViewData inserted, so each is added at most once. Null
     * means the header is not currently in mHeaderHolderList.
     */
    private IListHoderCreater applyAgent;
    private IListHoderCreater getMoney;
    public void addHeadHolderCreater(IListHoderCreater holderCreater) {
        mHeaderHolderList.add(holderCreater);
    }

    /**
     * A null or empty argument leaves no headers. The adapter is not notified here.
     */
    public void resetHeaders(List<IListHoderCreater> holderCreaters) {
        mHeaderHolderList.clear();
        if (holderCreaters == null || holderCreaters.size() == 0) return;
        mHeaderHolderList.addAll(holderCreaters);
    }

    /**
     * Data items are cleared and the adapter notified before the headers are dropped; the header
     * removal itself sends no notification.
     */
    public void clearHeadHolder() {
        clearAllItems();
        mHeaderHolderList.clear();
    }

    public void setDefaultHolder(IListHoderCreater defaultHolder) {
        mDefaultItemHolder = defaultHolder;
    }

    /**
     * Expects a child with id list_page to be present already; only the first call has any effect.
     * isGrid wins over isVerticalGrid. Both grid modes use two columns, but only isGrid also sets
     * the background and adds a 10dp spacing decoration.
     */
    public void init(IDelegateCombinList delegate, boolean isGrid, boolean isVerticalGrid) {
        if (mInit == false) {
            mInit = true;
            mIsGrid = isGrid;
            mContainDelegate = delegate;
            mRecyclerView = (CustomRecyclerView) findViewById(R.id.list_page);
            mRecyclerView.setHasFixedSize(true);// 优化滚动的性能

            mRecyclerView.setVerticalScrollBarEnabled(false);
            mRecyclerView.setNestedScrollingEnabled(false);
            if (mIsGrid) {
                mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_bg_color_4));
                int spanCount = 2;
                // GridLayoutManager extends LinearLayoutManager, so mLinearLayoutMgr can hold
                // either, and findFirstVisibleItemPosition works for both.
                mLinearLayoutMgr = new GridLayoutManager(getContext(), spanCount);
                mRecyclerView.setLayoutManager(mLinearLayoutMgr);
                SpaceItemDecoration spaceItem = new SpaceItemDecoration(ScreenAdapter.dpToPx(getContext(), 10.0F));
                mRecyclerView.addItemDecoration(spaceItem);
            } else {
                if (isVerticalGrid) {
                    int spanCount = 2;
                    mLinearLayoutMgr = new GridLayoutManager(getContext(), spanCount);
                    mRecyclerView.setLayoutManager(mLinearLayoutMgr);
                } else {
                    mLinearLayoutMgr = new LinearLayoutManager(getContext());
                    mRecyclerView.setLayoutManager(mLinearLayoutMgr);
                }
            }
            // The layout manager is set before the adapter, so onAttachedToRecyclerView (run by
            // setAdapter) finds the grid manager and installs the header span lookup.
            mAdapter = new PDAdapter();
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setItemAnimator(new  DefaultItemAnimator());
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (mShowTopScroll != null) {
                        int count = mDatas.size();
                        // Example: with 20 data items, a first visible position of 8 reports true,
                        // and 5 or less reports false. Header rows count in the position but not
                        // in count.
                        int pos = mLinearLayoutMgr.findFirstVisibleItemPosition();
                        boolean flag = false;
                        if (pos < count && pos > 5) {
                            flag = true;
                        }
                        mShowTopScroll.onShowTopScroll(flag);
                    }
                }
            });

            setHeaderViewBackgroundColor(0xfffafafa);//设置顶部的背景颜色
            setHeaderView(createHeaderView());//设置顶部布局
            setFooterView(createFooterView());
            setTargetScrollWithLayout(true);

            setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

                @Override
                public void onRefresh() {
                    // Nothing happens without a listener. The header spinner started here is
                    // hidden again only by loadData's completion path, which also ends the
                    // refreshing state.
                    if (mEventListener != null) {
                        mTextView.setText("正在刷新");
                        mTextView.setVisibility(View.GONE);
                        mImageView.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);

                        mEventListener.onRefreshData(mDatas.size());
                    }
                }

                @Override
                public void onPullDistance(int distance) {
                }

                @Override
                public void onPullEnable(boolean enable) {
                    LogUtils.logInfo(TAG, "onPullEnable");
                    // enable means the pull has gone far enough to trigger. The arrow turns 180
                    // degrees to show that release will refresh.
                    mTextView.setText(enable ? "松开刷新" : "下拉刷新");
                    mTextView.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setRotation(enable ? 180 : 0);
                }
            });
            setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The text is set and then hidden, so only the footer progress bar shows while
                    // loading.
                    mFooterTextView.setText("正在加载...");
                    mFooterTextView.setVisibility(View.GONE);
                    mFooterImageView.setVisibility(View.GONE);
                    mFooterProgressBar.setVisibility(View.VISIBLE);

                    // loadData calls mEventListener without a null check, so a listener must be
                    // set before a push-up can load.
                    loadData();
                }

                @Override
                public void onPushDistance(int distance) {
                }

                @Override
                public void onPushEnable(boolean enable) {
                    mFooterTextView.setText(enable ? "松开加载" : "上拉加载");
                    mFooterTextView.setVisibility(View.VISIBLE);
                    mFooterImageView.setVisibility(View.VISIBLE);
                    // The footer arrow uses the opposite rotation to the header arrow: 0 when
                    // release will load, 180 otherwise.
                    mFooterImageView.setRotation(enable ? 0 : 180);
                }
            });
        }
    }

    // 后台线程取数据并解析，再回到主线程刷新列表
    @Override
    public void loadData() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The current data count serves as the offset of the page to fetch; 0 means the
                // first page.
                final int pos = mDatas.size();
                final String jsonString = mEventListener.onGetMoreData(pos);
                final List<Object> list = mEventListener.onParseData(jsonString);

                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Three outcomes: null means fetching or parsing failed, an empty list
                        // means no more data, and anything else is appended.
                        if (list == null) {
                            // 取数据或解析失败: 列表不变，只结束刷新 / 加载状态
                        } else if (list.size() == 0) {
                            if (mDatas.size() == 0) {
                                // 首次加载: 从服务器加载第一页的数据如果为空且为列表,显示无数据默认页面  为Grid方式则不处理
                                if (!mIsGrid) {
                                    mShowNoDataDefaultView = true;
                                    notifyDataSetChanged();
                                }
                            } else {
                                // An empty page after earlier data only shows a toast and leaves
                                // the list as it is.
                                Toast.makeText(getContext(), "没有数据啦", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mShowNoDataDefaultView = false;
                            addDatas(list);
                            notifyDataSetChanged();
                            //第1页由于不指定指定pos，不需要手动滚动到第2个
                            if (pos != 0)
                                notifyScrollNextPage(pos);
                        }
                        // Runs on every branch, so both the load-more and the refresh indicators
                        // stop even when loading fails.
                        setLoadMore(false);
                        mFooterProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);

                        setRefreshing(false);   //用于停止刷新状态的方法
                        if (mEventListener != null)
                            mEventListener.onLoadDataFinish();
                    }
                });
            }
        });
    }

    /**
     * Builds the pull-down header and keeps its text, arrow and spinner in fields that the pull
     * listener and loadData update; init calls it before those listeners can fire.
     */
    private View createHeaderView() {
        final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_head, null);
        mProgressBar = (CustomProgressBar) headerView.findViewById(R.id.pb_view);
        mTextView = (TextView) headerView.findViewById(R.id.text_view);
        mTextView.setText("下拉刷新");
        mImageView = (ImageView) headerView.findViewById(R.id.image_view);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageResource(R.mipmap.down_arrow);
        mProgressBar.setVisibility(View.GONE);
        return headerView;
    }

    /**
     * Builds the push-up footer in the same way, keeping its views in the fields used by the
     * load-more listener and loadData.
     */
    private View createFooterView() {
        final View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer, null);
        mFooterProgressBar = (CustomProgressBar) footerView.findViewById(R.id.footer_pb_view);
        mFooterImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        mFooterTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        mFooterProgressBar.setVisibility(View.GONE);
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.mipmap.down_arrow);
        mFooterTextView.setText("上拉加载更多...");
        return footerView;
    }

    class PDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts at minus the header count. setAnimation animates a row only when its position
         * passes the highest one animated so far. Example: with lastPosition 4, position 3 is
         * skipped, while position 5 animates and becomes the new mark.
         */
        private int lastPosition = -mHeaderHolderList.size();

        private void setAnimation(View view, int pos) {
            if (pos > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_bottom_in);
                view.startAnimation(animation);
                lastPosition = pos;
            }
        }

        // 得到此相应列对应的holderType
        @Override
        public int getItemViewType(int position) {
            // Stays -1 for a data row when no default holder is set.
            int holderType = -1;
            // Checked first because no-data mode reports a single row, and position 0 must then
            // get the no-data type rather than a header type.
            if (mDatas.size() == 0 && mShowNoDataDefaultView && mNoDataDefaultHolder != null) {
                holderType = mNoDataDefaultHolder.getHolderType();
            } else {
                if (mHeaderHolderList.size() != 0 && position < mHeaderHolderList.size()) {
                    IListHoderCreater holder = mHeaderHolderList.get(position);
                    holderType = holder.getHolderType();
                } else {
                    if (mDefaultItemHolder != null) {
                        holderType = mDefaultItemHolder.getHolderType();
                    }
                }
            }
            return holderType;
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        // 调用setAdapter的时候调用
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager mgr = recyclerView.getLayoutManager();
            if (mgr instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) mgr;
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header rows span the full width, and data items take one column.
                        // Example: with 2 columns and 3 headers, positions 0 to 2 are 2 wide and
                        // the rest are 1 wide.
                        return position < mHeaderHolderList.size() ? manager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Lookup order is no-data, then default item, then headers, and the first matching
            // type wins, so creators need distinct view types. Returns null for a type no creator
            // claims.
            if (mNoDataDefaultHolder != null && viewType == mNoDataDefaultHolder.getHolderType()) {
                return mNoDataDefaultHolder.onCreateViewHolder(mContainDelegate, parent, viewType);
            } else {
                if (mDefaultItemHolder != null && viewType == mDefaultItemHolder.getHolderType()) {
                    return mDefaultItemHolder.onCreateViewHolder(mContainDelegate, parent, viewType);
                } else {
                    for (int i = 0; mHeaderHolderList != null && i < mHeaderHolderList.size(); ++i) {
                        IListHoderCreater holder = mHeaderHolderList.get(i);
                        if (holder != null && holder.getHolderType() == viewType) {
                            return holder.onCreateViewHolder(mContainDelegate, parent, viewType);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Negative for header rows. Example: with 2 headers, position 0 gives -2. Holders
            // receive both the data index and the adapter position.
            int realPos = position - mHeaderHolderList.size();
            // Every holder a creator returns must implement IListViewHolder, or this cast throws
            // ClassCastException.
            IListViewHolder realHolder = (IListViewHolder) holder;
            if (realHolder != null) {
                realHolder.onBindViewHolder(holder, mDatas, realPos, position);
            }
        }

        @Override
        public int getItemCount() {
            // In no-data mode the header rows are not counted either, so only the no-data row is
            // shown.
            return mShowNoDataDefaultView ? 1 : mDatas.size() + mHeaderHolderList.size();
        }
    }

    @Override
    public Object getData(int pos) {
        // pos is an adapter position, and the header count is subtracted to get the data index.
        // Returns null only when there are no data items at all.
        return mDatas.size() > 0 ? mDatas.get(pos - mHeaderHolderList.size()) : null;
    }

    @Override
    public Context getRecyclerContext() {
        return mRecyclerView.getContext();
    }

    @Override
    public CombinListView getCombinList() {
        return null;
    }

    @Override
    public void setEventTagName(String tagName) {
        if (mContainDelegate != null) {
            mContainDelegate.setEventTagName(tagName);
        }
    }

    @Override
    public String getEventTagName() {
        // Returns an empty string when no delegate was passed to init.
        return mContainDelegate != null ? mContainDelegate.getEventTagName() : "";
    }

    /**
     * Coordinates of the last down event. mIsmovepic records that the current gesture has become a
     * horizontal drag and stays set until the next down.
     */
    float mLastx = 0.f;
    float mLasty = 0.f;
    boolean mIsmovepic = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A new gesture resets the drag state and leaves the decision to the refresh layout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastx = event.getX();
            mLasty = event.getY();
            mIsmovepic = false;
            return super.onInterceptTouchEvent(event);
        } else {
            // ACTION_MOVE falls into default, so every action other than down goes through the
            // same distance test.
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_MOVE:
                default:
                    int tox = (int) Math.abs(event.getX() - mLastx);
                    int toy = (int) Math.abs(event.getY() - mLasty);

                    // Example: dx 120 and dy 30 set the flag and return false. dx 40 and dy 80
                    // with the flag clear defer to the parent. Once the flag is set, later moves
                    // in that gesture all return false, even mostly vertical ones.
                    if (tox > toy) {
                        if (tox >= 100) {
                            mIsmovepic = true;
                        }
                    } else if (!mIsmovepic) {
                        return super.onInterceptTouchEvent(event);
                    }
            }
        }
        return false;
    }
}
