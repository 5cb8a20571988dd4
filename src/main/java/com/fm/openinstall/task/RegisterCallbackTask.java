package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

final class RegisterCallbackTask implements Runnable {
    private RegisterTask owner;
    private ApiResponse result;

    RegisterCallbackTask(RegisterTask owner, ApiResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(result);
    }
}
