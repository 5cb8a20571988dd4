package com.fm.openinstall.activity;

import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.model.AppData;

class ActivityWakeUpAdapter extends WakeUpListener {
    final OpenInstallActivity activity;

    ActivityWakeUpAdapter(OpenInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(AppData appData) {
        activity.wakeup(appData);
    }
}
