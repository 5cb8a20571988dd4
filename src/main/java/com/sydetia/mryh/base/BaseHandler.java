/*
 * Handler bound to the given Looper whose handleMessage ignores every message unless overridden.
 */
package com.sydetia.mryh.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BaseHandler extends Handler {

    public BaseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
