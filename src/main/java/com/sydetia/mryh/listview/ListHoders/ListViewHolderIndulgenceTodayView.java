/*
 * Provides a list row that contains its own horizontal RecyclerView of goods items. The creator
 * copies the item list it is given and passes that copy to every holder it creates. The holder
 * pushes the list into an IndulgenceTodayAdapter when it is constructed, and again whenever
 * resetData is called. Binding the outer row does nothing, so the inner list changes only through
 * resetData.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetia.mryh.R;
import com.sydetia.mryh.adapter.IndulgenceTodayAdapter;
import com.sydetia.mryh.data.CloudDataManager;
import com.sydetia.mryh.listview.IDelegateCombinList;

import java.util.ArrayList;
import java.util.List;

public class ListViewHolderIndulgenceTodayView extends BaseListViewHolder{

    private static final String TAG = "IndulgenceTodayView";
    private IndulgenceTodayAdapter adapter;

    /**
     * Private, so holders are made only through IndulgenceTodayCreator.
     */
    private ListViewHolderIndulgenceTodayView(View itemView, Context context, List<CloudDataManager.GoodsItem> items) {
        super(itemView);
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IndulgenceTodayAdapter(context);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is created, because resetData dereferences it.
        resetData(items);
    }

    public static class IndulgenceTodayCreator implements IListHoderCreater {

        /**
         * Holds the creator's own copy of the items; every holder built by this creator receives
         * this same list instance.
         */
        List<CloudDataManager.GoodsItem> items = new ArrayList<>();

        public IndulgenceTodayCreator(List<CloudDataManager.GoodsItem> items) {
            // clear() does nothing on the fresh list; addAll throws NullPointerException if the
            // argument is null.
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_INDULGENCE_TODAY;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(delegate.getRecyclerContext()).inflate(R.layout.indulgence_today_view, parent, false);
            ListViewHolderIndulgenceTodayView listViewHolderIndulgenceTodayView = new ListViewHolderIndulgenceTodayView(itemView, delegate.getRecyclerContext(), items);
            listViewHolderIndulgenceTodayView.setDelegate(delegate);
            return listViewHolderIndulgenceTodayView;
        }
    }

    /**
     * Gives the adapter the new list and then forces a full refresh, because no per-item change
     * information is available.
     */
    public void resetData(List<CloudDataManager.GoodsItem> items) {
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty because the inner list is filled at construction and through resetData, not from
     * the outer row's data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> mData, int position,int listViewType) {
    }
}
