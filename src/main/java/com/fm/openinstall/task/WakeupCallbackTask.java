package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

final class WakeupCallbackTask implements Runnable {
    private WakeupTask owner;
    private ApiResponse result;

    WakeupCallbackTask(WakeupTask owner, ApiResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(result);
    }
}
