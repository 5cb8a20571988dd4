/*
 * Holds one shared header setup and turns it into a sortable page item with its header visible.
 * Callers get the lazily created instance, call setPageInfo, then buildHeaderPage; building first
 * passes null strings and kind 0.
 */
package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;

public class HomePageHeader extends PageItem {
    private static HomePageHeader instance;
    private String title;
    private int kind;
    private String channel;
    private String eventTag;

    public static HomePageHeader getInstance() {

        if (instance == null) {
            instance = new HomePageHeader();
        }
        return instance;
    }

    public void setPageInfo(String userTitle, int pageKind, String pageChannel, String pageEventTag) {
        title = userTitle;
        kind = pageKind;
        channel = pageChannel;
        eventTag = pageEventTag;
    }

    public PageItem buildHeaderPage() {
        PageItem item = createSortable(new HomePageHeader(),
                R.mipmap.icon_header_good, title, kind, "", channel, "default", eventTag);

        item.sortable = true;
        item.headerVisible = true;

        // Keeps the built item in the inherited cachedItem field, replacing any earlier one.
        cachedItem = item;
        return cachedItem;
    }

}
