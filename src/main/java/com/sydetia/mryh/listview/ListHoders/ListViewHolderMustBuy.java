/*
 * Binds must-buy list rows by passing the view, item list, position and list type straight to the
 * base holder, with nothing added.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class ListViewHolderMustBuy extends BaseListViewHolder{

    public ListViewHolderMustBuy(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> mData, int position,int listViewType) {
        super.onBindViewHolder(viewHolder,mData,position,listViewType);
    }
}
