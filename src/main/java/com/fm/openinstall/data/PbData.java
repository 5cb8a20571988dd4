package com.fm.openinstall.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PbData {
    private String text;
    private String html;
    private int type;

    public static String toJson(PbData pbClip) {
        JSONObject json = new JSONObject();
        try {
            if (pbClip == null) {
                json.put("pbType", 0);
            } else {
                json.put("pbText", pbClip.text);
                json.put("pbHtml", pbClip.html);
                json.put("pbType", pbClip.type);
            }
        } catch (JSONException e) {
        }
        return json.toString();
    }

    public static PbData fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        PbData pbClip = new PbData();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("pbText"))
                pbClip.text = obj.getString("pbText");
            if (obj.has("pbHtml"))
                pbClip.html = obj.getString("pbHtml");
            if (obj.has("pbType"))
                pbClip.type = obj.getInt("pbType");
        } catch (JSONException e) {
            return null;
        }

        return pbClip;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getHtml() {
        return html;
    }

    public final void setHtml(String html) {
        this.html = html;
    }

    public final void addFlag(int flag) {
        this.type |= flag;
    }

    public final boolean hasFlag(int flag) {
        return (this.type & flag) != 0;
    }

    public final int getType() {
        return type;
    }
}
