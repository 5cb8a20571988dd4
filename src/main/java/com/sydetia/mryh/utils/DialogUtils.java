/*
 * Builds Dialog objects and returns them without showing them, so the caller decides when to call
 * show(). Two helpers wrap AlertDialog.Builder for one-button and two-button alerts. The third
 * inflates the commission explanation layout into a Dialog with the TransDialogStyle theme. It
 * sizes that layout from the screen width through ScreenAdapter and wires its cancel area to
 * dismiss the dialog.
 */
package com.sydetia.mryh.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.sydetia.mryh.R;

public class DialogUtils {

	/**
	 * 单按钮提示对话框
	 * 
	 * @param context
	 *            Acitvity
	 * @param title
	 *            标题
	 * @param message
	 *            信息
	 * @param btnPositive
	 *            单按钮（通常为“确定”）
	 * @param click
	 *            事件处理
	 * @param iconId
	 *            图标,没有图标可以赋值为-1
	 * @param isCancelable
	 *            是否能按返回键退回
	 */
	public static Dialog createDialog(Context context, String title,
			String message, String btnPositive,
			DialogInterface.OnClickListener click, int iconId,
			boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// -1 is the value meaning no icon; any other value is passed to setIcon as a resource id.
		if (iconId != -1)
			builder.setIcon(iconId);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(btnPositive, click);
		// When false, the back key cannot cancel the dialog, so a button must close it.
		builder.setCancelable(isCancelable);
		return builder.create();
	}

	/**
	 * 双按钮确认对话框
	 * 
	 * @param context
	 *            Acitvity
	 * @param title
	 *            标题
	 * @param message
	 *            信息
	 * @param btnPositive
	 *            确认按钮文字
	 * @param btnNegative
	 *            否定按钮文字
	 * @param btnPClick
	 *            确认按钮事件
	 * @param btnNClick
	 *            否定按钮事件
	 * @param iconId
	 *            图标,没有图标可以赋值为-1
	 * @param isCancelable
	 *            是否能按返回键退回
	 */
	public static Dialog createTwoButtonDialog(Context context, String title,
			String message, String btnPositive,
			String btnNegative,
			DialogInterface.OnClickListener btnPClick,
			DialogInterface.OnClickListener btnNClick, int iconId,
			boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (iconId != -1)
			builder.setIcon(iconId);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(btnPositive, btnPClick);
		// Both buttons belong to the same builder; clicking either one runs its own listener, if
		// given, and the alert then dismisses itself.
		builder.setNegativeButton(btnNegative, btnNClick);
		builder.setCancelable(isCancelable);
		return builder.create();
	}


	/**
	 * 佣金说明
	 */
	public static Dialog createCommissionExplainDialog(Context context, boolean isCancelable) {
		// The context is cast to Activity, so a non-Activity context throws ClassCastException. A
		// finishing Activity yields null, so callers must check for null before show().
		if (((Activity) context).isFinishing()){
			return null;
		}
		final Dialog dialog = new Dialog(context, R.style.TransDialogStyle);
		View view = View.inflate(context, R.layout.dialog_commission_explain,
				null);
		RelativeLayout rlDialog = (RelativeLayout) view.findViewById(R.id.relative_dialog);
		// Sizes the root as 283 by 293 units, where 375 units span the screen width; on a
		// 750px-wide screen that is 566 by 586 pixels.
		ScreenAdapter.adaptSize(283,293,375,rlDialog,context);
		RelativeLayout rlCancel = (RelativeLayout) view
				.findViewById(R.id.relative_cancel);
		dialog.setContentView(view);
		dialog.setCancelable(isCancelable);
		// 监听取消事件
		rlCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismisses only while the dialog is showing.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}
}
