package com.sydetia.mryh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 配置存取（SharedPreferences "config"），put之后调用commit保存
 */
public class SharedPrefsUtils {

    private static SharedPreferences sPrefs;
    private static SharedPreferences.Editor sEditor;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences("config", Context.MODE_MULTI_PROCESS);
        sEditor = sPrefs.edit();
    }

    public static boolean commit() {
        return sEditor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sPrefs.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    /**
     * 读取字符串列表到data中
     */
    public static void getStringList(String key, ArrayList<String> data) {
        data.clear();
        try {
            JSONArray array = new JSONArray(sPrefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                data.add(array.getString(i));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void putBoolean(String key, boolean value) {
        sEditor.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        sEditor.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        sEditor.putLong(key, value);
    }

    public static void putString(String key, String value) {
        sEditor.putString(key, value);
    }

    public static void putStringList(String key, ArrayList<String> data) {
        sEditor.putString(key, new JSONArray(data).toString());
    }
}
