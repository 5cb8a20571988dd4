/*
 * A sort menu overlay: the constructor inflates menu_view_data_sort, and init() must then run
 * before show() or hide(), because it looks up the menu area and the background they animate.
 * show() fades both in and becomes visible at once. hide() starts the fade-out on both and sets
 * GONE only when the background's animation ends. A tap on the background calls hide().
 */
package com.sydetia.mryh.views.mod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sydetia.mryh.R;

public class ViewDataSortMenu extends RelativeLayout implements
        View.OnClickListener {

    private final String TAG = "DataSortMenuView";

    private View mMenuArea;
    private View mBackground;

    /**
     * Becomes true on the first init() call and is never cleared, so isInit tells callers whether
     * the views are wired.
     */
    private boolean mIsInit = false;

    public ViewDataSortMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.menu_view_data_sort, this);
    }

    public ViewDataSortMenu(Context context) {
        this(context, null);
    }

    public boolean isInit() {
        return mIsInit;
    }

    public void init() {
        // Calling init() twice only repeats the same lookups and listener registration.
        mIsInit = true;

        mMenuArea = findViewById(R.id.data_order_menu);
        mBackground = findViewById(R.id.data_order_menu_background);
        mBackground.setOnClickListener(this);

    }

    /**
     * Before init(), mMenuArea is null and startAnimation throws NullPointerException.
     */
    public void show() {

        // Each view gets its own Animation instance loaded from the same resource.
        Animation transAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_in);
        mMenuArea.startAnimation(transAnim);

        Animation goneAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_in);
        mBackground.startAnimation(goneAnim);

        // Visible at once, so the fade-in plays on screen.
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        Animation transAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_out);
        mMenuArea.startAnimation(transAnim);
        Animation goneAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_menu_out);
        mBackground.startAnimation(goneAnim);
        // Only the background's animation switches the view to GONE; the menu area's animation
        // uses the same resource.
        goneAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Until this runs the view stays VISIBLE, so another background tap can call
                // hide() again and restart the fade-out.
                ViewDataSortMenu.this.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // init() registers this listener only on mBackground, so that is the only view that
        // reaches this check.
        if (v.equals(mBackground)) {
            hide();
        }
    }
}
