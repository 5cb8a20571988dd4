package com.sydetia.mryh.utils;

/**
 * 字符串截断
 */
public class StringTruncateUtils {

    /**
     * 超过maxLength个字符时截取前maxLength个字符
     */
    public static String truncate(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, maxLength);
    }
}
