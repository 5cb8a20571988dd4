package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

final class AliveCallbackTask implements Runnable {
    private AliveTask owner;
    private ApiResponse result;

    AliveCallbackTask(AliveTask owner, ApiResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(result);
    }
}
