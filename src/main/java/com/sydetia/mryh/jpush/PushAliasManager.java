package com.sydetia.mryh.jpush;

import android.content.Context;

import com.sydetia.mryh.utils.LogUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送别名设置结果
 */
public class PushAliasManager {
    private static final String TAG = "PushAliasManager";

    private static PushAliasManager sInstance;

    public static synchronized PushAliasManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushAliasManager();
        }
        return sInstance;
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        if (message.getErrorCode() == 0) {
            LogUtils.logDebug(TAG, "set alias success: " + message.getAlias());
        } else {
            LogUtils.logError(TAG, "set alias failed, seq " + message.getSequence() + ", error " + message.getErrorCode());
        }
    }
}
