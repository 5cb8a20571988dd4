/*
 * A RecyclerView subclass that adds no behaviour of its own; each of its three constructors ends
 * in the three-argument one, which hands everything to RecyclerView.
 */
package com.sydetia.mryh.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {
    private static final String TAG = "CustomRecyclerView";

    /**
     * Chains with null attributes and then a zero default style.
     */
    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attys) {
        this(context, attys, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attys, int defaultStype) {
        super(context, attys, defaultStype);
    }

}
