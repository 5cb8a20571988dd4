/*
 * PagerAdapter that joins two lists by position: page count and titles come from the PageItem
 * list, and page views from the panel at the same index. instantiateItem initializes that panel
 * with its item and returns the panel's view as the page key, so the panel list must be at least
 * as long as the item list; resetData replaces only the item list.
 */
package com.sydetia.mryh.views.pagehome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CategoryPageAdapter extends PagerAdapter {
    private List<PageItem> mAdapterList;
    private List<IPanel> mPanelList;

    public CategoryPageAdapter(List<IPanel> panelList, List<PageItem> adapterList) {
        mPanelList = panelList;
        mAdapterList = adapterList;
    }

    public void resetData(List<PageItem> adapterList) {
        mAdapterList = adapterList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mAdapterList.get(position).info.label;
    }

    @Override
    public int getCount() {
        return mAdapterList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Matches because instantiateItem returns the view itself as the page object.
        return (arg0 == arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        IPanel panel = mPanelList.get(position);
        container.removeView(panel.getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IPanel panel = mPanelList.get(position);

        if (panel != null) {
            panel.init(mAdapterList.get(position));
            View view = panel.getView();
            if (view != null) {
                // A view that already has a parent is returned without being added again.
                if (view.getParent() == null) {
                    container.addView(view);
                }

                return view;
            }
        }

        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
