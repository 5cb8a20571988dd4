package com.sydetia.mryh.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.sydetia.mryh.ui.circleimageview.RoundImageView;

/**
 * 圆角图片控件(同 RoundImageView)。
 *
 */
public class RoundAngleImageView extends RoundImageView {

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
