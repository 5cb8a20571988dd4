/*
 * Shows a category page that holds several category panels in a swipeable pager with a tab strip,
 * plus two optional headers whose visibility and title come from a PageItem.TabInfo. The first
 * effective init inflates the layout, creates one PanelCategory per item and hands both lists to a
 * CategoryPageAdapter, which feeds the CustomViewPager and SmartTabLayout. Later calls reuse that
 * pager and only swap the adapter's data. The header back buttons go through the shared
 * PageNavigator. A back press first returns the pager to its first page before the caller handles
 * it.
 */
package com.sydetia.mryh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.views.mod.CustomViewPager;
import com.sydetia.mryh.views.mod.ModViewHeaderCategory;
import com.sydetia.mryh.views.mod.ModViewHeaderMain;
import com.sydetia.mryh.views.pagehome.CategoryPageAdapter;
import com.sydetia.mryh.views.pagehome.IPanel;
import com.sydetia.mryh.views.pagehome.PageItem;
import com.sydetia.mryh.views.pagehome.PanelCategory;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewProductCategoryMult extends LinearLayout implements View.OnClickListener, IOnBackPressed {
    private static final String TAG = "ViewProductCategoryMult";

    ModViewHeaderCategory mCateHeader;
    ModViewHeaderMain mMainHeader;
    /**
     * Current tab description; init compares against it to skip repeated calls and reads header
     * settings from it after every call that is not skipped.
     */
    private PageItem.TabInfo mMultAdapter;

    private List<IPanel> mPanellistViews;
    private CategoryPageAdapter mPageAdapter;

    private SmartTabLayout mSmartTagLayout;

    private CustomViewPager mViewPager;
    /**
     * Set once the layout is inflated and views are bound; later init calls reuse the existing
     * pager and adapter instead of inflating again.
     */
    private boolean mInit = false;

    public ViewProductCategoryMult(Context context) {
        super(context, null);
    }

    public ViewProductCategoryMult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(PageItem.TabInfo info) {
        // Returns without changes when given the object already shown, or when both old and new
        // info have item lists of different sizes. A first call with null also returns here, since
        // both sides are null.
        if (mMultAdapter == info || (mMultAdapter != null && mMultAdapter.items != null && info != null && info.items != null && mMultAdapter.items.size() != info.items.size())) {
            return;
        }

        mMultAdapter = info;
        ViewGroup smartTabContainer;
        if (!mInit) {
            inflate(getContext(), R.layout.view_product_category_mult, this);
            smartTabContainer = (ViewGroup) findViewById(R.id.smarttab);
            // The two branches differ only in which tab layout is inflated and, for icon tabs,
            // setting the info's provider as the custom tab view before setViewPager builds the
            // tabs.
            if (mMultAdapter.iconTabs) {
                smartTabContainer.addView(LayoutInflater.from(getContext()).inflate(R.layout.smart_tab_category_icon, smartTabContainer, false));
                mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
                mSmartTagLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
                mSmartTagLayout.setCustomTabView(mMultAdapter.provider);
                mPanellistViews = new ArrayList<>();
                // One panel per item, so the adapter gets panel and item lists of equal length;
                // for example, three items give three pages and three tabs.
                for (int i = 0; i < mMultAdapter.items.size(); ++i) {
                    mPanellistViews.add(new PanelCategory(getContext()));
                }

                mPageAdapter = new CategoryPageAdapter(mPanellistViews, mMultAdapter.items);
                mViewPager.setAdapter(mPageAdapter);
                mSmartTagLayout.setViewPager(mViewPager);
            } else {
                smartTabContainer.addView(LayoutInflater.from(getContext()).inflate(R.layout.smart_tab_category, smartTabContainer, false));
                mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
                mSmartTagLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);

                mPanellistViews = new ArrayList<>();
                for (int i = 0; i < mMultAdapter.items.size(); ++i) {
                    mPanellistViews.add(new PanelCategory(getContext()));
                }

                mPageAdapter = new CategoryPageAdapter(mPanellistViews, mMultAdapter.items);
                mViewPager.setAdapter(mPageAdapter);
                mSmartTagLayout.setViewPager(mViewPager);
            }

            mCateHeader = (ModViewHeaderCategory) findViewById(R.id.tool_bar_header);
            mMainHeader = (ModViewHeaderMain) findViewById(R.id.tool_bar_header_main);
            // The image and the button back targets share this click handler.
            mCateHeader.findViewById(R.id.img_header_category_back).setOnClickListener(this);
            mCateHeader.findViewById(R.id.btn_header_category_back).setOnClickListener(this);

            mInit = true;
        } else {
            if (mMultAdapter != null) {
                // Keeps the panels built on the first init; only the adapter's item data is
                // replaced and the pager is told to redraw.
                mPageAdapter.resetData(mMultAdapter.items);
                mPageAdapter.notifyDataSetChanged();
            }
        }

        // Header state is applied on both first and later calls, so a new info with different
        // visibility flags takes effect.
        if (mMultAdapter.headerVisible) {
            mCateHeader.ShowCategoryHeader(mMultAdapter.title);
        } else {
            mCateHeader.HideCategortHeader();
        }

        if (mMultAdapter.mainHeaderVisible) {
            mMainHeader.ShowMainHeader(mMultAdapter.title, mMultAdapter.iconRes);
        } else {
            mMainHeader.HideMainHeader();
        }

        // The title text is set even when both headers are hidden.
        TextView txt = (TextView) findViewById(R.id.txt_header_category_title);
        txt.setText(mMultAdapter.title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_header_category_back:
            case R.id.btn_header_category_back:
                PageNavigator.getInstance().goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;

        // Consumes the back press only when the pager has pages and is not on the first one. For
        // example, on page 2 the first back goes to page 0, and a second back returns false for
        // the caller to handle.
        if (mViewPager != null && mViewPager.getChildCount() != 0 && mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
            result = true;
        }

        return result;
    }
}
