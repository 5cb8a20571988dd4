/*
 * Guards Dialog show and dismiss: each returns early when the owning Activity is finishing or
 * destroyed, acts only if the showing state needs it, and logs any Throwable instead of throwing.
 */
package com.sydetia.mryh.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sydetia.mryh.utils.LogUtils;

/**
 * 提供封装好的基础的 Dialog 支持。
 * 
 */
public class CommonBaseDialog extends Dialog {

	public CommonBaseDialog(Context context) {
		super(context);
	}

	public CommonBaseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void show() {
		try {
			Context ctx = getContext();
			// Non-Activity contexts skip this check and show normally.
			if (null != ctx && ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
				return;
			}
			if (!isShowing()) {
				super.show();
			}
		} catch (Throwable thr) {
			LogUtils.logDebug("dialog show error", thr.getMessage());
		}
	}

	@Override
	public void dismiss() {
		try {
			Context ctx = getContext();
			// Checks destroyed, not finishing, so a finishing Activity can still close its dialog.
			if (null != ctx && ctx instanceof Activity && ((Activity) ctx).isDestroyed()) {
				return;
			}
			if (isShowing()) {
				super.dismiss();
			}
		} catch (Throwable thr) {
			LogUtils.logDebug("dialog dismiss error", thr.getMessage());
		}
	}

}
