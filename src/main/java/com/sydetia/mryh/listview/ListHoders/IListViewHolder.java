/*
 * Binding contract that fills a ViewHolder from dataList at position, also given the view type.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public interface IListViewHolder {
    void onBindViewHolder(RecyclerView.ViewHolder holder, List<Object> dataList, int position, int type);
}
