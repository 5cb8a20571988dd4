package com.ali.auth.third.core.model;

/**
 * Stands in for com.ali.auth.third.core.model.Session (Ali auth SDK, not on Maven Central): the Taobao user signed
 * in; nick stays null until AlibcLogin.showLogin signs one in.
 */
public class Session {
    public String nick;
}
