package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorType;
import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.task.ResultCallback;
import com.fm.openinstall.task.SdkClient;

public final class OpenInstall {

    /**
     * 在 Application 中调用；appKey 取自 manifest 的 meta-data com.openinstall.APP_KEY
     */
    public static void init(Context context) {
        SdkClient.getInstance().init(context);
    }

    /**
     * 获取安装时携带的参数
     */
    public static void getInstall(final AppInstallListener listener) {
        SdkClient.getInstance().getInstall(new ResultCallback() {
            @Override
            public void onResult(ApiResponse apiResponse) {
                ErrorType error = apiResponse.getError();
                listener.onInstallFinish(error == null ? AppData.fromJson(apiResponse.getData()) : null, error);
            }
        });
    }

    /**
     * 获取拉起时携带的参数（intent 的 data 链接）
     */
    public static void getWakeUp(Intent intent, WakeUpListener listener) {
        if (intent != null && intent.getData() != null) {
            wakeUp(intent.getDataString(), listener);
        }
    }

    /**
     * 同 getWakeUp；从应用宝等打开时没有链接，也向服务端查询。本应用内发起的跳转不算拉起
     */
    public static void getWakeUpYYB(Intent intent, WakeUpListener listener) {
        if (intent != null && !intent.getBooleanExtra("openinstall_intent", false)) {
            wakeUp(intent.getDataString(), listener);
        }
    }

    private static void wakeUp(String url, final WakeUpListener listener) {
        SdkClient.getInstance().getWakeUp(url, new ResultCallback() {
            @Override
            public void onResult(ApiResponse apiResponse) {
                if (apiResponse.getError() == null) {
                    listener.onWakeUp(AppData.fromJson(apiResponse.getData()));
                }
            }
        });
    }
}
