package com.ali.auth.third.core.model;

/**
 * Stands in for com.ali.auth.third.core.model.Session (Ali auth SDK, not on Maven Central): the Taobao user signed
 * in; nick stays null as nobody signs in here.
 */
public class Session {
    public String nick;
}
