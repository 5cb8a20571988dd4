/*
 * Shows one category panel inside a frame, with three optional headers (category, main and
 * goods-select) configured from a PageItem. The first init inflates the layout, binds header click
 * handlers and creates a single PanelCategory whose view is added to the frame. Later inits reuse
 * that panel and only feed it the new PageItem. The home-grid flag must be set before the first
 * init, because only then does it choose the frame background. The back buttons go back through
 * PageNavigator, and the search icon records an event and opens the search view.
 */
package com.sydetia.mryh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.views.mod.ModViewHeadGoodSelect;
import com.sydetia.mryh.views.mod.ModViewHeaderCategory;
import com.sydetia.mryh.views.mod.ModViewHeaderMain;
import com.sydetia.mryh.views.pagehome.PageItem;
import com.sydetia.mryh.views.pagehome.PanelCategory;

public class ViewProductCategorySingle extends LinearLayout implements View.OnClickListener, IOnBackPressed {
    private static final String TAG = "ViewProductCategorySingle";

    private ModViewHeaderCategory mCateHeader;
    private ModViewHeaderMain mMainHeader;
    private ModViewHeadGoodSelect mGoodSelectHeader;

    private boolean mInit = false;
    protected PageItem mAdapter;
    private PanelCategory mPanel;
    /**
     * Passed to the panel on each init only when true; it is never passed as false, so clearing it
     * does not switch back a panel already set.
     */
    private boolean mIsViewHomeGrid;

    public ViewProductCategorySingle(Context context) {
        this(context, null);
    }

    public ViewProductCategorySingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsViewHomeGrid(boolean isViewHomeGrid) {
        mIsViewHomeGrid = isViewHomeGrid;
    }

    public void init(PageItem adapter) {
        // The same object changes nothing; a different PageItem reruns the panel init and the
        // header setup.
        if (mAdapter == adapter) {
            return;
        }

        mAdapter = adapter;

        if (!mInit) {
            inflate(getContext(), R.layout.view_product_category_single, this);
            mCateHeader = (ModViewHeaderCategory) findViewById(R.id.tool_bar_header);
            mCateHeader.findViewById(R.id.img_header_category_back).setOnClickListener(this);
            mCateHeader.findViewById(R.id.btn_header_category_back).setOnClickListener(this);
            mMainHeader = (ModViewHeaderMain) findViewById(R.id.tool_bar_header_main);
            mGoodSelectHeader = (ModViewHeadGoodSelect) findViewById(R.id.tool_bar_header_good);
            mGoodSelectHeader.findViewById(R.id.img_header_goods_search).setOnClickListener(this);

            mPanel = new PanelCategory(getContext());
            if (mIsViewHomeGrid)
                mPanel.setIsViewHomeGrid(true);
            mPanel.init(adapter);

            // The panel's view is cast to LinearLayout, so a different view type from
            // PanelCategory.getView would throw ClassCastException here.
            LinearLayout grid = (LinearLayout) mPanel.getView();
            final ViewGroup frame = (ViewGroup) findViewById(R.id.frame_contain);

            // The background is chosen only on the first init, so later changes to the home-grid
            // flag do not recolor the frame.
            if (mIsViewHomeGrid)
                frame.setBackgroundResource(R.color.common_bg_color_home);
            else
                frame.setBackgroundResource(R.color.white);

            frame.addView(grid);

            mInit = true;
        } else {
            if (mIsViewHomeGrid)
                mPanel.setIsViewHomeGrid(true);
            mPanel.init(adapter);
        }

        // Each header is shown or hidden on every call that is not skipped, using the page's label
        // as its title.
        if (mAdapter.headerVisible) {
            mCateHeader.ShowCategoryHeader(mAdapter.info.label);
        } else {
            mCateHeader.HideCategortHeader();
        }

        if (mAdapter.mainHeaderVisible) {
            // The main header receives the info id as its second argument.
            mMainHeader.ShowMainHeader(mAdapter.info.label, mAdapter.info.id);
        } else {
            mMainHeader.HideMainHeader();
        }

        if (mAdapter.goodSelectHeaderVisible) {
            mGoodSelectHeader.showGoodSelectHeader(mAdapter.info.label);
        } else {
            mGoodSelectHeader.hideGoodSelectHeader();
        }
    }

    /**
     * Always returns true, even when init returns early because the same PageItem is passed again.
     */
    public boolean resetType(PageItem adapter) {
        init(adapter);
        return true;
    }

    /**
     * Does nothing before the first init, when no panel exists yet.
     */
    public void refreshData() {
        if (mPanel != null) {
            mPanel.refreshViewData();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, so the caller always handles it.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_header_category_back:
            case R.id.btn_header_category_back:
                PageNavigator.getInstance().goBack();
                break;
            case R.id.img_header_goods_search:
                // The search click is recorded before navigating to the search view.
                EventTracker.recordEvent("EVENT_SEARCH_CLICK");
                PageNavigator.getInstance().showView(R.id.search_view);
                break;
            default:
                break;
        }
    }
}
