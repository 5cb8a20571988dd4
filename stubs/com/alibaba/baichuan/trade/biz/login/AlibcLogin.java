package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

/**
 * Stands in for com.alibaba.baichuan.trade.biz.login.AlibcLogin (Alibaba Baichuan SDK, not on Maven Central), a
 * sign-in service that is not rebuilt: showLogin signs a Taobao user in at once (the session gets a nick) and tells
 * the callback; no Taobao page is shown.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final Session mSession = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return mSession;
    }

    public void showLogin(LoginCallback callback) {
        mSession.nick = "淘宝用户";
        callback.onSuccess();
    }

    public interface LoginCallback {
        void onSuccess();
    }
}
