/*
 * Base type for a page or tab whose product list is shown by a panel. It holds the query
 * parameters, the ordered header creators, the creator for ordinary rows and several display
 * flags. The static createSortable and createGrid fill in a given instance and return that same
 * object, so they chain with addCreator. Each instance also acts as its own event-tag delegate and
 * carries the tag name used for tracking.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.listview.ListHoders.IListHoderCreater;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderDefault;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderDefaultHomeForGrid;
import com.sydetia.mryh.statistics.IDelegateEventTag;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class PageItem implements IDelegateEventTag {
    private String eventTagName;
    /**
     * Query parameters for the list. PanelCategory reads them and rewrites sortKey, so the current
     * sort choice is stored on this object.
     */
    public ProductRepository.SortParams info = null;
    public List<IListHoderCreater> creators = new ArrayList<>();
    public IListHoderCreater defaultHolder = null;
    public TabInfo tabInfo = null;
    public boolean sortable = false;
    public boolean mainHeaderVisible = false;
    public boolean headerVisible = false;
    public boolean goodSelectHeaderVisible = false;
    /**
     * These are static, so one list-row creator and one grid-row creator are shared by every page.
     */
    public static IListHoderCreater defaultCreator = new ListViewHolderDefault.DefaultHolderCreater();
    private static IListHoderCreater gridCreator = new ListViewHolderDefaultHomeForGrid.HomeGridHolderFactory();
    /**
     * Used by subclasses: children holds the tabs built by getTabInfo, and cachedItem holds an
     * item returned by getItem.
     */
    protected List<PageItem> children = new ArrayList<>();
    protected PageItem cachedItem;

    public static class TabInfo {
        public boolean iconTabs;
        public boolean mainHeaderVisible;
        public boolean headerVisible;
        public String title;
        public int iconRes;
        public List<PageItem> items;
        public SmartTabLayout.TabProvider provider;
    }

    public void setInfo(ProductRepository.SortParams info) {
        this.info = info;
    }

    public static PageItem createSortable(PageItem adapter, int id, String label,
            final int category, String keyword,
            String channel, String sortKey, String eventtag) {
        adapter.setInfo(new ProductRepository.SortParams(id, label,category, keyword, channel, sortKey));
        adapter.defaultHolder = PageItem.defaultCreator;
        // Both factories mark the page sortable and differ only in the row creator. Callers that
        // want no sort bar reset sortable afterwards, as HomePage and YouxuanPage do.
        adapter.sortable = true;
        adapter.setEventTagName(eventtag);
        return adapter;
    }

    public static PageItem createGrid(PageItem adapter, int id, String label,
            final int category, String keyword,
            String channel, String sortKey, String eventtag) {
        adapter.setInfo(new ProductRepository.SortParams(id, label, category, keyword, channel, sortKey));
        adapter.defaultHolder = PageItem.gridCreator;
        adapter.sortable = true;
        adapter.setEventTagName(eventtag);
        return adapter;
    }

    public static PageItem addCreator(PageItem adapter, IListHoderCreater creator) {
        adapter.creators.add(creator);
        return adapter;
    }

    @Override
    public IDelegateEventTag getEventTagDelegate() {
        return this;
    }

    @Override
    public void setEventTagDelegate(IDelegateEventTag delegate) {
    }

    @Override
    public String getEventTagName() {
        return eventTagName;
    }

    @Override
    public void setEventTagName(String eventTagName) {
        this.eventTagName = eventTagName;
    }
}
