package com.sydetia.mryh.config;

/**
 * Zero until first assigned. A plain static with no thread visibility guarantee.
 */
public class NetConfig {
    // 当前网络类型, MainActivity.onNetChange
    public static int NETWORK_TYPE;
}
