/*
 * Defines the list row type for the title of the indulgence-today section. Its creator inflates
 * the title layout, but it wraps that layout in a ListViewHolderMustBuy rather than in this class,
 * attaches the list delegate and returns it. As a result, rows made by this creator run
 * ListViewHolderMustBuy's code.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetia.mryh.R;
import com.sydetia.mryh.listview.IDelegateCombinList;

import java.util.List;

public class ListViewHolderIndulgenceTitle extends BaseListViewHolder{

    public ListViewHolderIndulgenceTitle(View itemView) {
        super(itemView);
    }

    public static class IndulgenceTitleCreator implements IListHoderCreater {

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_INDULGENCE_TODAY_TITLE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(delegate.getRecyclerContext()).inflate(R.layout.pd_list_item_today_dulgence, parent, false);
            // The holder is a ListViewHolderMustBuy, so the constructor and onBindViewHolder of
            // this class do not run for rows from this creator.
            ListViewHolderMustBuy listViewHolderIndulgenceTitle = new ListViewHolderMustBuy(itemView);
            listViewHolderIndulgenceTitle.setDelegate(delegate);
            return listViewHolderIndulgenceTitle;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> mData, int position,int listViewType) {
        // Only forwards to the base class binding.
        super.onBindViewHolder(viewHolder,mData,position,listViewType);
    }
}
