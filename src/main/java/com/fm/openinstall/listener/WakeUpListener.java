package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class WakeUpListener {
    /**
     * 被拉起时携带的参数
     */
    public abstract void onWakeUp(AppData appData);
}
