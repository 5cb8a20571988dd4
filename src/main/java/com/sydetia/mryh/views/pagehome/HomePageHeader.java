package com.sydetia.mryh.views.pagehome;

import com.sydetia.mryh.R;

public class HomePageHeader extends PageItem {
    private static HomePageHeader instance;
    private String title;
    private int pageCount;
    private String subtitle;
    private String imageUrl;

    public static HomePageHeader getInstance() {

        if (instance == null) {
            instance = new HomePageHeader();
        }
        return instance;
    }

    public void setPageInfo(String userTitle, int count, String country, String url) {
        title = userTitle;
        pageCount = count;
        subtitle = country;
        imageUrl = url;
    }

    public PageItem buildHeaderPage() {
        PageItem item = createSortable(new HomePageHeader(),
                R.mipmap.icon_header_good, title, pageCount, "", subtitle, "default", imageUrl);

        item.sortable = true;
        item.headerVisible = true;

        cachedItem = item;
        return cachedItem;
    }

}
