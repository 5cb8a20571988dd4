package com.fm.openinstall.net;

public enum ResponseCode {
    SUCCESS,
    NETWORK_ERROR,
    SERVER_ERROR,
    STATS_DISABLED
}
