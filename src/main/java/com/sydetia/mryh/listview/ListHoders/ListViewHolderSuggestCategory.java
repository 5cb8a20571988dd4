/*
 * Provides a list row whose layout and view setup come from a caller-supplied HolderConfig. The
 * creator inflates the config's layout id. The holder constructor then hands the inflated view to
 * the config's construct listener, so the caller wires up the views. Binding does nothing.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetia.mryh.listview.IDelegateCombinList;

import java.util.List;

public class ListViewHolderSuggestCategory extends BaseListViewHolder {

    HolderConfig mHolderDelegate;

    public ListViewHolderSuggestCategory(View itemView, HolderConfig delegate) {
        super(itemView);
        mHolderDelegate = delegate;
        // A null config is tolerated here, but the creator reads layoutId before this point, so a
        // creator with a null config fails earlier.
        if (mHolderDelegate != null) {
            // Runs once for each created holder, so any per-view setup done by the listener is
            // repeated for every inflated row.
            mHolderDelegate.constructListener.onConstructor(itemView);
        }
    }

    public static class SuggestCategoryCreator implements IListHoderCreater {

        HolderConfig holderDelegate;

        /**
         * The config must be non-null, because onCreateViewHolder reads its layoutId.
         */
        public SuggestCategoryCreator(HolderConfig delegate) {
            holderDelegate = delegate;
        }

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_SUGGEST_TOOLBAR;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(delegate.getRecyclerContext()).inflate(holderDelegate.layoutId, parent, false);
            return new ListViewHolderSuggestCategory(itemView, holderDelegate);
        }
    }

    /**
     * Left empty because all view setup happens in the constructor through the config's listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> mData, int position,int listViewType) {

    }
}
