/*
 * Contract for one pager page; CategoryPageAdapter calls init with the page's item and then
 * getView to show it.
 */
package com.sydetia.mryh.views.pagehome;

import android.view.View;

public interface IPanel {
    View getView();

    void init(PageItem adapter);

    void setAdapter(PageItem adapter);

    PageItem getAdapter();

    String getTitle();

    void setTitle(String title);

    int getType();

    void setType(int category);

    void setEventTagName(String eventtag);

    String getEventTagName();

    void refreshViewData();
}
