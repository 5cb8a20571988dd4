package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

final class InitCallbackTask implements Runnable {
    private InitTask owner;
    private ApiResponse result;

    InitCallbackTask(InitTask owner, ApiResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(result);
    }
}
