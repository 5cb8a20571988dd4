package com.sydetia.mryh.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sydetia.mryh.core.PageNavigator;

/**
 * 剪切板检查：有新复制的文字时询问是否搜索
 */
public class ClipboardUtils {

    private static String sLastText = null;
    private static Dialog sSearchDialog = null;

    public static void checkClipboard(Activity activity) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        final String text = clip.getItemAt(0).getText().toString().trim();
        if (TextUtils.isEmpty(text) || text.equals(sLastText)) {
            return;
        }
        sLastText = text;
        sSearchDialog = DialogUtils.createTwoButtonDialog(activity, null, "是否搜索：" + text, "搜索", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageNavigator.getInstance().searchGoods(text, null);
                    }
                }, null, -1, true);
        sSearchDialog.show();
    }

    public static boolean isSearchDialogShown() {
        return sSearchDialog != null && sSearchDialog.isShowing();
    }
}
