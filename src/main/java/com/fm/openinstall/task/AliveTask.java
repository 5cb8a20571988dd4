package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.NetUtil;
import com.fm.openinstall.net.ResponseCode;
import com.fm.openinstall.model.ErrorType;

final class AliveTask implements Runnable {
    private SdkClient client;
    private String deviceData;
    final ResultCallback callback;

    AliveTask(SdkClient client, String deviceData, ResultCallback callback) {
        this.client = client;
        this.deviceData = deviceData;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiResponse load = this.client.getCache();
        if (load == null) {
            if (this.client.config.isAliveStatsEnabled()) {
                if (NetUtil.isNetworkAvailable(this.client.context)) {
                    load = NetUtil.postData(SdkClient.buildUrl(this.client, "stats/alive"), SdkClient.buildHeaders(this.client, this.client.context), this.deviceData);
                    SdkClient.saveCache(this.client, load.toJson());
                } else {
                    load = new ApiResponse(ResponseCode.NETWORK_ERROR, ErrorType.NETWORK_UNAVAILABLE);
                    load.setMessage("network unavailable");
                }
            } else {
                load = new ApiResponse(ResponseCode.STATS_DISABLED, ErrorType.DISABLED);
                load.setMessage("AliveStatsEnabled is disable");
            }
        }
        this.client.handler.post(new AliveCallbackTask(this, load));
    }
}
