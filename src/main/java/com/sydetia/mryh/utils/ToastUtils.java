package com.sydetia.mryh.utils;

import android.widget.Toast;

import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.core.ThreadHelper;

/**
 * 提示信息，可在任意线程调用，在主线程显示
 */
public class ToastUtils {

    private static ToastUtils instance = null;

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showText(String text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    public void showWithDuration(final String text, final int duration) {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NqApp.getAppContext(), text, duration).show();
            }
        });
    }
}
