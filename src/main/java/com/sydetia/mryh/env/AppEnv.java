package com.sydetia.mryh.env;

/**
 * 运行环境 (屏幕宽见 config.AppConfig.SCREEN_WIDTH)
 */
public class AppEnv {
    // 网络类型
    public static int NETWORK_TYPE;
    // 屏幕高
    public static int SCREEN_HEIGHT;
}
