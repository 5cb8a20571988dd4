package com.sydetia.mryh.utils;

/**
 * 启动时的初始化入口（NqApp.initApp调用）
 */
public class StartupUtils {

    /**
     * 配置加载之后调用；目前启动时没有其它需要准备的内容
     */
    public static void init() {
    }
}
