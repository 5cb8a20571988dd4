package com.fm.openinstall.task;

import com.fm.openinstall.Prefs;
import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ResponseCode;

final class InitTask implements Runnable {
    private SdkClient client;
    final ResultCallback callback;

    InitTask(SdkClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiResponse load = this.client.getCache();
        if (load == null) {
            // fall back to the locally stored init data
            String string = Prefs.getString(this.client.context, "FM_init_data");
            load = new ApiResponse(ResponseCode.SUCCESS, 0);
            load.setData(string);
            SdkClient.saveCache(this.client, load.toJson());
        }
        this.client.handler.post(new InitCallbackTask(this, load));
    }
}
