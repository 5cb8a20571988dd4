package com.fm.openinstall.activity;

import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.model.AppData;

class FragmentWakeUpAdapter extends WakeUpListener {
    final OpenInstallFragmentActivity activity;

    FragmentWakeUpAdapter(OpenInstallFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(AppData appData) {
        activity.wakeup(appData);
    }
}
