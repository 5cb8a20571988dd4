/*
 * A category header that relies on an already attached layout: ShowCategoryHeader writes the title
 * into its text child and makes the header visible, and HideCategortHeader collapses it.
 */
package com.sydetia.mryh.views.mod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;

public class ModViewHeaderCategory extends RelativeLayout {

    public ModViewHeaderCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModViewHeaderCategory(Context context) {
        this(context, null);
    }

    public void ShowCategoryHeader(String title) {
        // Resolved on each call; a layout without this id gives null here and setText then throws.
        TextView text = (TextView) findViewById(R.id.txt_header_category_title);

        text.setText(title);
        // Visibility changes only when the header is not already shown.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }

    }

    public void HideCategortHeader() {
        // GONE removes the header from layout, not just from view.
        if (this.getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
        }
    }

}
