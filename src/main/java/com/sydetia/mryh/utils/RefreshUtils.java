package com.sydetia.mryh.utils;

import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.data.CloudDataManager;

/**
 * 下拉刷新时重新获取首页云端数据（轮播与今日必逛）
 */
public class RefreshUtils {

    public interface ReloadCloudListener {
        void reloadCloudSuccess();
    }

    /**
     * 首页（kind 13）下拉刷新时重新获取云端数据，完成后在主线程回调
     */
    public static void startReload(int kind, final ReloadCloudListener listener) {
        if (kind != 13) {
            return;
        }
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                CloudDataManager.getInstance().reloadAsync(new CloudDataManager.IReloadData() {
                    @Override
                    public void onReloadData() {
                        listener.reloadCloudSuccess();
                    }
                });
            }
        });
    }
}
