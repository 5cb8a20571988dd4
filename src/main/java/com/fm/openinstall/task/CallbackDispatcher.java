package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

/**
 * Reads owner.callback when run, not when built, and passes it the stored result.
 */
final class CallbackDispatcher implements Runnable {
    private InitRequestTask owner;
    private ApiResponse result;

    CallbackDispatcher(InitRequestTask owner, ApiResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        this.owner.callback.onResult(result);
    }
}
