package com.fm.openinstall.net;

import android.text.TextUtils;

import com.fm.openinstall.model.ErrorType;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {
    private ResponseCode code;
    private int errorType;
    private String message;
    private String data;

    public ApiResponse(ResponseCode code, int errorType) {
        this.code = code;
        this.errorType = errorType;
    }

    public static ApiResponse fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            ApiResponse response = new ApiResponse(ResponseCode.valueOf(obj.getString("code")), obj.optInt("errorType"));
            response.message = obj.optString("message", null);
            response.data = obj.optString("data", null);
            return response;
        } catch (JSONException e) {
            return null;
        }
    }

    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code.name());
            json.put("errorType", errorType);
            json.put("message", message);
            json.put("data", data);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * 成功时为 null
     */
    public final ErrorType getError() {
        return code == ResponseCode.SUCCESS ? null : new ErrorType(errorType, message);
    }

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
