/*
 * Factory contract pairing the view type from getHolderType with onCreateViewHolder, which builds
 * a ViewHolder and is given the list delegate.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydetia.mryh.listview.IDelegateCombinList;

public interface IListHoderCreater {
    int getHolderType();
    RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType);
}
