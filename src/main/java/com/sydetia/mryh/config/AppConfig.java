package com.sydetia.mryh.config;

/**
 * Zero until assigned. Code that reads it earlier gets 0.
 */
public class AppConfig {
    // 屏幕宽 (px), NqApp.initScreenSize
    public static int SCREEN_WIDTH;
}
