/*
 * Shows one PageItem as a product list with an optional sort bar. init binds a new PageItem,
 * inflating the layout once and reusing its views, then hands the page's header creators and row
 * creator to a CombinListView and starts loading. As the list's event listener, the panel builds
 * each page request from the PageItem's SortParams and parses responses through ProductRepository.
 * A sort change rewrites the sort key and reloads. A refresh reloads the list and starts a cloud
 * reload; when that succeeds, some header rows are refreshed if info.kind is 13.
 */
package com.sydetia.mryh.views.pagehome;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydetia.mryh.R;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.listview.CombinList;
import com.sydetia.mryh.listview.CombinListView;
import com.sydetia.mryh.listview.ListHoders.BaseListViewHolder;
import com.sydetia.mryh.utils.RefreshUtils;

import java.util.List;

public class PanelCategory extends BasePanel
        implements RadioGroup.OnCheckedChangeListener, CombinList.IEventListener, RefreshUtils.ReloadCloudListener {
    private static final String TAG = "PanelCategory";

    private LinearLayout mMainView;
    private CombinListView mCombinList;
    private RadioGroup mSortBar;
    private View mSortView;
    private boolean mIsViewHomeGrid;

    public PanelCategory(Context context) {
        super(context);
    }

    public void setIsViewHomeGrid(boolean show) {
        mIsViewHomeGrid = show;
    }

    @Override
    public void init(PageItem adapter) {
        // Binding the adapter that is already bound does nothing, so the list is not reloaded.
        // Views are looked up only once and reused across adapters.
        if (mAdapter != adapter) {
            mAdapter = adapter;
            if (mMainView == null) {
                mMainView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.tp_panel_category, null);
            }

            if (mSortView == null) {
                mSortView = mMainView.findViewById(R.id.tool_bar_sort);
            }

            if (mSortBar == null) {
                mSortBar = (RadioGroup) mMainView.findViewById(R.id.tool_bar_data_sort_radio_group);
            }

            if (mSortBar != null) {
                // Each newly bound page starts with the default sort button checked.
                RadioButton rb = (RadioButton) mMainView.findViewById(R.id.btn_tool_bar_data_sort_default);
                rb.setChecked(true);
            }

            // The listener is attached only for sortable pages, so sort taps on other pages never
            // reach onCheckedChanged.
            if (mAdapter.sortable) {
                mSortView.setVisibility(View.VISIBLE);
                mSortBar.setOnCheckedChangeListener(this);
            } else {
                mSortView.setVisibility(View.GONE);
                mSortBar.setOnCheckedChangeListener(null);
            }

            if (mCombinList == null) {
                mCombinList = (CombinListView) mMainView.findViewById(R.id.template_list_ctrl);
            }

            // Matches the shared SortParams to the default button, discarding any sort key left
            // from an earlier visit to this page.
            mAdapter.info.sortKey = "default";
            // Grid mode is only ever switched on here; a false flag leaves the list's earlier
            // setting unchanged.
            if (mIsViewHomeGrid) {
                mCombinList.setIsViewHomeGrid(true);
            }

            mCombinList.init(this);
            mCombinList.setEventListener(this);
            mCombinList.resetHeaders(mAdapter.creators);
            mCombinList.setDefaultHolder(mAdapter.defaultHolder);
            mCombinList.clearAllItems();
            mCombinList.loadData();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Tracking happens inside trackSortAndGetCode before the comparison. Re-tapping the
        // current sort is therefore still recorded but does not reload, and a null code is
        // ignored.
        if (ProductRepository.isSortOption(checkedId)) {
            String sortKey =
                    ProductRepository.trackSortAndGetCode(mAdapter.getEventTagName(), checkedId);
            if (sortKey == null) {
                return;
            } else if (sortKey.equals(mAdapter.info.sortKey)) {
                return;
            } else {
                mAdapter.info.sortKey = sortKey;
                reloadData();
            }
        }
    }

    @Override
    public View getView() {
        return mMainView;
    }

    @Override
    public String onGetMoreData(int pagenum) {
        ProductRepository.getInstance();
        // Pages are requested 20 items at a time from the current SortParams, so a changed sortKey
        // applies to every later page.
        return ProductRepository.buildSapiUrlFromParams(mAdapter.info, pagenum, 20);
    }

    @Override
    public String onRefreshData(int page) {
        mCombinList.clearAllItems();
        mCombinList.loadData();
        RefreshUtils.startReload(mAdapter.info.kind, this);
        return null;
    }

    @Override
    public void onLoadDataFinish() {
    }

    @Override
    public List<Object> onParseData(String data) {
        return ProductRepository.parseProductList(data);
    }

    public void reloadData() {
        mCombinList.clearAllItems();
        mCombinList.loadData();
    }

    @Override
    public void reloadCloudSuccess() {
        refreshViewData();
    }

    @Override
    public void refreshViewData() {
        // Returns early when called before init has bound a page that has parameters.
        if (mAdapter == null || mAdapter.info == null) return;
        if (mAdapter.info.kind == 13) {
            mCombinList.refreshViewData(BaseListViewHolder.HOLDER_TYPE_SUGGEST_SLIDE_VIEWS, BaseListViewHolder.HOLDER_TYPE_APPLY_AGENT,
                    BaseListViewHolder.HOLDER_TYPE_INDULGENCE_TODAY, BaseListViewHolder.HOLDER_TYPE_GET_MONEY);
        }
    }
}
