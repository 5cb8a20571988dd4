/*
 * The main header bar, which shows an image and a title taken from children its layout must
 * already contain, and switches itself between VISIBLE and GONE.
 */
package com.sydetia.mryh.views.mod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;

public class ModViewHeaderMain extends RelativeLayout {

    public ModViewHeaderMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModViewHeaderMain(Context context) {
        this(context, null);
    }

    public void ShowMainHeader(String title, int res) {
        // Both children are looked up by id on every call; a missing id yields null and the calls
        // below throw.
        ImageView img = (ImageView) findViewById(R.id.img_header_main_main);
        TextView text = (TextView) findViewById(R.id.txt_header_main_title);

        // res is a drawable resource id, passed straight to setImageResource.
        img.setImageResource(res);
        text.setText(title);
        // The header becomes visible only after both the image and the title are set.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }

    }

    /**
     * GONE frees the header's space in the parent layout.
     */
    public void HideMainHeader() {
        if (this.getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
        }
    }

}
