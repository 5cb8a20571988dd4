package com.fm.openinstall.task;

import android.text.TextUtils;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.NetUtil;
import com.fm.openinstall.net.ResponseCode;
import com.fm.openinstall.model.ErrorType;

import java.util.HashMap;
import java.util.Map;

final class WakeupTask implements Runnable {
    private SdkClient client;
    private String url;
    final ResultCallback callback;

    WakeupTask(SdkClient client, String url, ResultCallback callback) {
        this.client = client;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiResponse load = this.client.getCache();
        if (load == null) {
            if (this.client.config.isWakeupStatsEnabled()) {
                if (NetUtil.isNetworkAvailable(this.client.context)) {
                    Map hashMap = new HashMap();
                    if (!TextUtils.isEmpty(this.url)) {
                        hashMap.put("url", this.url);
                    }
                    load = NetUtil.post(SdkClient.buildUrl(this.client, "stats/wakeup"), SdkClient.buildHeaders(this.client, this.client.context), hashMap);
                    SdkClient.saveCache(this.client, load.toJson());
                } else {
                    load = new ApiResponse(ResponseCode.NETWORK_ERROR, ErrorType.NETWORK_UNAVAILABLE);
                    load.setMessage("network unavailable");
                }
            } else {
                load = new ApiResponse(ResponseCode.STATS_DISABLED, ErrorType.DISABLED);
                load.setMessage("WakeupStatsEnabled is disable");
            }
        }
        this.client.handler.post(new WakeupCallbackTask(this, load));
    }
}
