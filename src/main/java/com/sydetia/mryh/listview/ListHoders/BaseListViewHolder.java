/*
 * Base row holder for the combined list: it keeps the parent IDelegateCombinList and gives
 * subclasses null-tolerant access to the parent's data and context. It defines the holder type
 * codes that creaters return from getHolderType, and its default bind does nothing.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydetia.mryh.listview.IDelegateCombinList;

import java.util.List;

public class BaseListViewHolder extends RecyclerView.ViewHolder implements IListViewHolder {
    /**
     * Null until a creater calls setDelegate after construction; the helpers below then return
     * null instead of failing.
     */
    protected IDelegateCombinList mParentDelegate;
    /**
     * Type codes returned by IListHoderCreater.getHolderType; in this code both the product and
     * contact creaters return HOLDER_TYPE_DEFAULT.
     */
    public static final int HOLDER_TYPE_DEFAULT = 1;
    public static final int HOLDER_TYPE_SUGGEST_SLIDE_VIEWS = 2;
    public static final int HOLDER_TYPE_SUGGEST_TOOLBAR = 3;        // 快捷区
    public static final int HOLDER_TYPE_MUST_BUY = 4;               // 今天必逛
    public static final int HOLDER_TYPE_NODATA_VIEW = 5;            // 啥也没有
    public static final int HOLDER_TYPE_INDULGENCE_TODAY = 6;
    public static final int HOLDER_TYPE_INDULGENCE_TODAY_TITLE = 7;
    public static final int HOLDER_TYPE_APPLY_AGENT = 8;            // 申请加入合伙人
    public static final int HOLDER_TYPE_GET_MONEY = 9;

    public BaseListViewHolder(View view) {
        super(view);
    }

    protected void setDelegate(IDelegateCombinList delegate) {
        mParentDelegate = delegate;
    }

    protected Object getParentData(int postion) {
        return mParentDelegate != null ? mParentDelegate.getData(postion) : null;
    }

    protected Context getRecyclerContext() {
        return mParentDelegate != null ? mParentDelegate.getRecyclerContext() : null;
    }

    /**
     * Empty so subclasses can call super.onBindViewHolder without side effects.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List<Object> dataList, int position, int type) {

    }

    public interface onConstructorListener {
        void onConstructor(View view);
    }

    /**
     * Bundles a layout id with a callback that receives the inflated view and a click listener.
     */
    public static class HolderConfig {
        public int layoutId;
        public onConstructorListener constructListener;
        public View.OnClickListener clickListener;
    }

}
