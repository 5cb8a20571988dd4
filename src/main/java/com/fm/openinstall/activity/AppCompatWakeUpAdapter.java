package com.fm.openinstall.activity;

import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.model.AppData;

class AppCompatWakeUpAdapter extends WakeUpListener {
    final OpenInstallAppCompatActivity activity;

    AppCompatWakeUpAdapter(OpenInstallAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(AppData appData) {
        activity.wakeup(appData);
    }
}
