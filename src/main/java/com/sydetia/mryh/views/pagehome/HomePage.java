/*
 * Builds the recommended home list. getItem configures a new HomePage as a grid page for category
 * 13 and stacks header creators above its products. The first header is a three-button shortcut
 * bar; each button records a tracking event and navigates to the tab set of PostCategoryPage,
 * FamousPage or JuhuasuanPage. Banner and promotion headers follow only when CloudDataManager
 * supplies enough items. The other pages also create plain HomePage objects as their category
 * tabs, so this class fills both roles.
 */
package com.sydetia.mryh.views.pagehome;

import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.data.CloudDataManager;
import com.sydetia.mryh.listview.ListHoders.BaseListViewHolder;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderIndulgenceTitle;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderIndulgenceTodayView;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderSlideViews;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderSuggestCategory;
import com.sydetia.mryh.statistics.EventTracker;

import java.util.List;

/**
 * 首页，含各种分类页面
 */
public class HomePage extends PageItem {

    private static HomePage instance;

    public static HomePage getInstance() {
        if (instance == null) {
            instance = new HomePage();
        }
        return instance;
    }

    public PageItem getItem() {
        // getItem never assigns cachedItem, so while it stays null each call builds a new item
        // with fresh creators.
        if (cachedItem != null) {
            return cachedItem;
        }

        PageItem adapter = createGrid(new HomePage(), R.id.btn_tool_bar_data_all,
                "推荐", 13, "", "all", "default", "_HOMEPAGE_");
        // Overrides the true set by createGrid, so PanelCategory hides the sort bar for this page.
        adapter.sortable = false;

        final BaseListViewHolder.HolderConfig config = new BaseListViewHolder.HolderConfig();
        config.layoutId = R.layout.tool_bar_category_sub_hp;
        config.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vid = v.getId();
                String eventTag;
                // Ids other than the three toolbar buttons fall through with no tracking and no
                // navigation.
                switch (vid) {
                    case R.id.btn_tool_bar_first:
                        eventTag = "EVENT_99_POST_PAGE";
                        // Here getEventTagName() resolves to the HomePage whose getItem built this
                        // listener, not to the new adapter tagged _HOMEPAGE_.
                        EventTracker.trackEvent(getEventTagName(), eventTag);
                        PageNavigator.getInstance().navigateTo(PostCategoryPage.getInstance().getTabInfo());
                        break;
                    case R.id.btn_tool_bar_second:
                        eventTag = "EVENT_FAMOUS_PAGE";
                        EventTracker.trackEvent(getEventTagName(), eventTag);
                        PageNavigator.getInstance().navigateTo(FamousPage.getInstance().getTabInfo());
                        break;
                    case R.id.btn_tool_bar_third:
                        eventTag = "EVENT_JUHUASUAN_PAGE";
                        EventTracker.trackEvent(getEventTagName(), eventTag);
                        PageNavigator.getInstance().navigateTo(JuhuasuanPage.getInstance().getTabInfo());
                        break;
                }
            }
        };

        config.constructListener = new BaseListViewHolder.onConstructorListener() {
            @Override
            public void onConstructor(View view) {
                // Reads config.clickListener at the moment a holder view is constructed, so that
                // listener must already be assigned above. config is final so this inner class can
                // capture it.
                view.findViewById(R.id.btn_tool_bar_first).setOnClickListener(config.clickListener);
                view.findViewById(R.id.btn_tool_bar_second).setOnClickListener(config.clickListener);
                view.findViewById(R.id.btn_tool_bar_third).setOnClickListener(config.clickListener);
            }
        };

        // Creators are added in display order. The shortcut bar is always added first, then the
        // banner slides, but only if at least one banner item exists.
        adapter = addCreator(adapter, new ListViewHolderSuggestCategory.SuggestCategoryCreator(config));
        List<CloudDataManager.GoodsItem> mSlideItems = CloudDataManager.getInstance().getBannerItems();
        if (mSlideItems.size() != 0) {
            adapter = addCreator(adapter,
                    new ListViewHolderSlideViews.SlideViewsCreator(mSlideItems));
        }

        List<CloudDataManager.GoodsItem> mTodayItems = CloudDataManager.getInstance().getPromoItems();
        // The promotion title and its item view are added together, and only when there are three
        // or more promo items. With two items, neither appears.
        if (mTodayItems.size() >= 3) {
            adapter = addCreator(adapter,
                    new ListViewHolderIndulgenceTitle.IndulgenceTitleCreator());
            adapter = addCreator(adapter,
                    new ListViewHolderIndulgenceTodayView.IndulgenceTodayCreator(mTodayItems));
        }

        return adapter;
    }
}
