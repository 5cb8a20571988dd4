/*
 * Contract a list host implements to give holders its context, CombinListView, per-position data,
 * loading and an event tag name.
 */
package com.sydetia.mryh.listview;

import android.content.Context;

public interface IDelegateCombinList {
    Context getRecyclerContext();
    CombinListView getCombinList();
    Object getData(int pos);
    void loadData();
    String getEventTagName();
    void setEventTagName(String eventName);
}
