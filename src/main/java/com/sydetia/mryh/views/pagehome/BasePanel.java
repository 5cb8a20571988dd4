/*
 * Base IPanel that holds a PageItem and reads and writes the item's info label and kind as its
 * title and type. setAdapter must be called before the title and type accessors, which dereference
 * mAdapter directly; the event tag accessors instead skip or return an empty string when no item
 * is set. getView returns null and init and refreshViewData do nothing here, so subclasses supply
 * the view.
 */
package com.sydetia.mryh.views.pagehome;

import android.content.Context;
import android.view.View;

public class BasePanel implements IPanel {
    private static final String TAG = "BasePanel";
    protected PageItem mAdapter;
    protected Context mContext = null;
    protected boolean mInit = false;

    BasePanel(Context context) {
        mContext = context;
    }

    @Override
    public void setAdapter(PageItem adapter) {
        mAdapter = adapter;
    }

    @Override
    public PageItem getAdapter() {
        return mAdapter;
    }

    @Override
    public String getTitle() {
        return mAdapter.info.label;
    }

    @Override
    public void setTitle(String title) {
        mAdapter.info.label = title;
    }

    @Override
    public int getType() {
        return mAdapter.info.kind;
    }

    @Override
    public void setType(int category) {
        mAdapter.info.kind = category;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void init(PageItem adapter) {
    }

    public void setEventTagName(String eventtag) {
        if (mAdapter != null) {
            mAdapter.setEventTagName(eventtag);
        }
    }

    public String getEventTagName() {
        return mAdapter != null ? mAdapter.getEventTagName() : "";
    }

    @Override
    public void refreshViewData() {
    }
}
