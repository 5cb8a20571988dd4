/*
 * A header bar that inflates nothing itself: its layout must already hold the title text view,
 * which showGoodSelectHeader fills before making the bar visible, while hideGoodSelectHeader
 * collapses it.
 */
package com.sydetia.mryh.views.mod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;

public class ModViewHeadGoodSelect extends RelativeLayout {

    public ModViewHeadGoodSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModViewHeadGoodSelect(Context context) {
        this(context, null);
    }

    public void showGoodSelectHeader(String title) {
        // Looked up on every call; if the child is not in this view's hierarchy, findViewById
        // returns null and setText throws.
        TextView txtTitle = (TextView) findViewById(R.id.txt_header_good_title);

        txtTitle.setText(title);
        // Guarded so setVisibility is skipped when the bar is already shown.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }

    }

    public void hideGoodSelectHeader() {
        // GONE rather than INVISIBLE, so the header gives up its space in the parent layout.
        if (this.getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
        }
    }

}
