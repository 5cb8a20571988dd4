package com.fm.openinstall.data;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelData implements Serializable {
    private String channelCode = "";
    private String bind = "";

    public static ChannelData fromJson(String json) throws JSONException {
        ChannelData cc = new ChannelData();
        if (TextUtils.isEmpty(json)) {
            return cc;
        }
        JSONObject obj = new JSONObject(json);
        if (obj.has("market")) {
            obj.getString("market");
        }
        if (obj.has("channelCode")) {
            cc.channelCode = obj.getString("channelCode");
        }
        if (obj.has("bind")) {
            cc.bind = obj.getString("bind");
        }
        return cc;
    }

    public final String getChannelCode() {
        return channelCode;
    }

    public final String getBind() {
        return bind;
    }
}
