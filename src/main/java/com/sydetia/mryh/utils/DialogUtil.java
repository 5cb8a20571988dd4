package com.sydetia.mryh.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sydetia.mryh.views.dialog.WaitDialog;

/**
 * 加载等待对话框的显示与关闭
 */
public class DialogUtil {

    /**
     * 显示加载等待对话框
     *
     * @param msg                  描述信息
     * @param cancelOnTouchOutside 点击外部是否关闭
     * @param cancelable           是否能按返回键关闭
     */
    public static Dialog showLoadingDialog(Context context, String msg, boolean cancelOnTouchOutside, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        WaitDialog dialog = new WaitDialog(context);
        dialog.setMeg(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
