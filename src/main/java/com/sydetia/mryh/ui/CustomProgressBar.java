/*
 * ImageView that shows a repeating three-frame loading animation as its background and starts it
 * as soon as the view is built, with no call needed from outside.
 */
package com.sydetia.mryh.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydetia.mryh.R;

/**
 * 自定义的 ProgressBar。
 * 
 */
public class CustomProgressBar extends ImageView {

	/**
	 * Delegates to the two-argument constructor with null attributes, so both paths set up the
	 * same animation.
	 */
	public CustomProgressBar(Context context) {
		this(context, null);
	}

	@SuppressLint("NewApi")
	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		AnimationDrawable mAnimationDrawable;

		mAnimationDrawable = new AnimationDrawable();
		// Each frame shows for 100 ms, so one cycle of three frames takes 300 ms.
		mAnimationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.loading_1), 100);
		mAnimationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.loading_2), 100);
		mAnimationDrawable.addFrame(getContext().getResources().getDrawable(R.mipmap.loading_3), 100);
		// Not one-shot, so the frames loop until the drawable is stopped.
		mAnimationDrawable.setOneShot(false);
		setBackgroundDrawable(mAnimationDrawable);

		if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
			mAnimationDrawable.start();
		}

	}
}
