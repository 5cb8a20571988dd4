package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorType;

public interface AppInstallListener {
    /**
     * 安装时携带的参数；失败时 error 不为 null
     */
    void onInstallFinish(AppData appData, ErrorType error);
}
