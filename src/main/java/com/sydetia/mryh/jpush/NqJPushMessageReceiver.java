/*
 * Receives JPush alias operation results and passes each one to the shared PushAliasManager
 * instance, with its context, before the base receiver's own handling runs.
 */
package com.sydetia.mryh.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class NqJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        PushAliasManager.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
