/*
 * A share menu: the two-argument constructor inflates view_crop_share_mod into this view, init()
 * wires one caller-supplied click listener to five children, and show/hide switch visibility.
 * Because one listener serves every child, the caller tells the taps apart by view id.
 */
package com.sydetia.mryh.views.mod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydetia.mryh.R;

/**
 * 分享菜单
 */
public class ViewCropShareMod extends RelativeLayout {

    public ViewCropShareMod(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children directly to it, so
        // findViewById in init() can reach them.
        inflate(getContext(), R.layout.view_crop_share_mod, this);
    }

    // 此构造不加载布局
    public ViewCropShareMod(Context context) {
        // Without the inflated layout, init() finds none of its ids and the first
        // setOnClickListener call throws NullPointerException.
        super(context, null);
    }

    public void init(View.OnClickListener onclick) {

        findViewById(R.id.btn_share_wechat).setOnClickListener(onclick);
        findViewById(R.id.btn_share_wechat_moments).setOnClickListener(onclick);
        findViewById(R.id.btn_share_qq).setOnClickListener(onclick);
        // Setting a listener also makes the background and the bar area clickable, so taps on them
        // reach the caller instead of passing to views underneath.
        findViewById(R.id.menu_background).setOnClickListener(onclick);
        findViewById(R.id.share_frame_bar_area).setOnClickListener(onclick);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

}
