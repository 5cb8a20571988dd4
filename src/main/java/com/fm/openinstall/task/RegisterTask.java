package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.NetUtil;
import com.fm.openinstall.net.ResponseCode;
import com.fm.openinstall.model.ErrorType;

final class RegisterTask implements Runnable {
    private SdkClient client;
    final ResultCallback callback;

    RegisterTask(SdkClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiResponse load = this.client.getCache();
        if (load == null) {
            if (this.client.config.isRegisterStatsEnabled()) {
                if (NetUtil.isNetworkAvailable(this.client.context)) {
                    load = NetUtil.post(SdkClient.buildUrl(this.client, "stats/register"), SdkClient.buildHeaders(this.client, this.client.context), null);
                    SdkClient.saveCache(this.client, load.toJson());
                } else {
                    load = new ApiResponse(ResponseCode.NETWORK_ERROR, ErrorType.NETWORK_UNAVAILABLE);
                    load.setMessage("network unavailable");
                }
            } else {
                load = new ApiResponse(ResponseCode.STATS_DISABLED, ErrorType.DISABLED);
                load.setMessage("RegisterStatsEnabled is disable");
            }
        }
        this.client.handler.post(new RegisterCallbackTask(this, load));
    }
}
