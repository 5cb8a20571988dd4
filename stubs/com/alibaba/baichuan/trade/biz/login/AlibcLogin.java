package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

/**
 * Stands in for com.alibaba.baichuan.trade.biz.login.AlibcLogin (Alibaba Baichuan SDK, not on Maven Central).
 * No Taobao sign-in happens here: the session stays empty.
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
}
