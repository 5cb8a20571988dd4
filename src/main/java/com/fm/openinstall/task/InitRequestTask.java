package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.NetUtil;

/**
 * 请求安装参数（init），结果由 CallbackDispatcher 交回主线程
 */
final class InitRequestTask implements Runnable {
    private SdkClient client;
    final ResultCallback callback;

    InitRequestTask(SdkClient client, ResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Runs on SdkClient's executor thread, the only thread that touches the cache. A cached
        // answer for the current key is reused. Only a fresh answer is stored.
        ApiResponse load = this.client.getCache();
        if (load == null) {
            load = NetUtil.post(SdkClient.buildUrl(this.client, "init"), SdkClient.buildHeaders(this.client, this.client.context), null);
            SdkClient.saveCache(this.client, load.toJson());
        }
        // The callback is delivered on the main thread.
        this.client.handler.post(new CallbackDispatcher(this, load));
    }
}
