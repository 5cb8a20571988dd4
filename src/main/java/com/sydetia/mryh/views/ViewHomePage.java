/*
 * Home tab page: a search bar that logs an event and opens the search view, above a product list
 * fed from the home page item. init must run after the layout is inflated, because it looks up its
 * children by id; MainView calls it right after inflating this page. Data refreshes and back
 * presses are passed on to that product list.
 */
package com.sydetia.mryh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.views.pagehome.HomePage;

public class ViewHomePage extends LinearLayout implements View.OnClickListener, IOnBackPressed {
    private static final String TAG = "HomePageView";

    private ViewProductCategorySingle mPageContain;

    public ViewHomePage(Context context) {
        this(context, null);
    }

    public ViewHomePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        findViewById(R.id.btn_home_page_search_bar).setOnClickListener(this);

        mPageContain = (ViewProductCategorySingle)findViewById(R.id.page_containt);
        mPageContain.setIsViewHomeGrid(true);
        mPageContain.init(HomePage.getInstance().getItem());
    }

    public void refreshViewData() {
        if (mPageContain != null) {
            mPageContain.refreshData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_page_search_bar:
                EventTracker.trackEvent("_SEARCH_", "_SEARCH_HOME_C");
                PageNavigator.getInstance().showView(R.id.search_view);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Before init there is no list, so back is reported as not handled and the caller can act
        // on it.
        return mPageContain != null ? mPageContain.onBackPressed() : false;
    }
}
