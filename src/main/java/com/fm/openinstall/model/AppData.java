package com.fm.openinstall.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppData {
    private String channel = "";
    private String data = "";

    public static AppData fromJson(String json) {
        AppData appData = new AppData();
        if (TextUtils.isEmpty(json)) {
            return appData;
        }
        try {
            JSONObject obj = new JSONObject(json);
            appData.channel = obj.optString("channel");
            appData.data = obj.optString("data");
        } catch (JSONException e) {
        }
        return appData;
    }

    public final String getData() {
        return data;
    }

    public final boolean isEmpty() {
        return TextUtils.isEmpty(channel) && TextUtils.isEmpty(data);
    }
}
