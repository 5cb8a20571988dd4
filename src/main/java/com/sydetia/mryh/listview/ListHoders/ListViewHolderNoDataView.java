/*
 * Provides the list row shown when there is no data to display. It offers one reload button that
 * asks the parent list delegate to load its data again. The creator inflates the row and attaches
 * the delegate right after construction.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetia.mryh.R;
import com.sydetia.mryh.listview.IDelegateCombinList;

import java.util.List;

public class ListViewHolderNoDataView extends BaseListViewHolder {

    static final String TAG = "ListViewHolderNoDataView";

    public ListViewHolderNoDataView(View itemView) {
        super(itemView);
        // The layout must contain btn_reload_resource; otherwise findViewById returns null and the
        // next line throws.
        View view = itemView.findViewById(R.id.btn_reload_resource);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mParentDelegate is read when the button is clicked, not when the listener is
                // created. It is therefore already set by the setDelegate call that follows
                // construction in NoDataCreator.
                mParentDelegate.loadData();
            }
        });
    }

    public static class NoDataCreator implements IListHoderCreater {

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_NODATA_VIEW;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(delegate.getRecyclerContext()).inflate(R.layout.mod_combin_list_nodata_view, parent, false);
            ListViewHolderNoDataView listViewHolderNoData = new ListViewHolderNoDataView(itemView);
            // Must run before the first click, because the reload handler uses the delegate
            // attached here.
            listViewHolderNoData.setDelegate(delegate);
            return listViewHolderNoData;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> mData, int position,int listViewType) {
        super.onBindViewHolder(viewHolder,mData,position,listViewType);
    }
}
