package com.sydetia.mryh.utils;

import java.net.URLEncoder;

/**
 * 请求参数与图片地址的小工具
 */
public class ImageUrlHelper {

    /**
     * 当前时间（秒）
     */
    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * UTF-8 URL编码
     */
    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            LogUtils.logException(e);
            return str;
        }
    }

    /**
     * 去掉图片地址首尾的空白
     */
    public static String cleanUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
