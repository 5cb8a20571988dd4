package com.fm.openinstall.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fm.openinstall.model.ErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class NetUtil {

    /**
     * Returns false when there is no ConnectivityManager or no active network. True only means a
     * network is connected, not that a request will reach the server.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 以表单提交 params
     */
    public static ApiResponse post(String url, Map<String, String> headers, Map<String, String> params) {
        // Pairs are joined with '&' in the map's iteration order. Null or empty params give an
        // empty body, which is still posted.
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Key and value are percent-encoded as UTF-8, e.g. "a b" becomes "a+b". Keys
                    // and values must be non-null.
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (IOException e) {
        }
        return request(url, headers, "application/x-www-form-urlencoded", form.toString());
    }

    /**
     * 以 json 提交 data
     */
    public static ApiResponse postData(String url, Map<String, String> headers, String data) {
        return request(url, headers, "application/json", data);
    }

    /**
     * Every call is a POST with 10 s connect and read timeouts. Only status 200 counts as success.
     * Any other status becomes SERVER_ERROR carrying the status and body. An IOException becomes
     * NETWORK_ERROR. headers must be non-null.
     */
    private static ApiResponse request(String url, Map<String, String> headers, String contentType, String body) {
        ApiResponse response;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
            // Caller headers are set after Content-Type, so a "Content-Type" entry here replaces
            // the default.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            OutputStream out = conn.getOutputStream();
            // A null body is sent as zero bytes.
            out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // The error stream can be null. The message then holds only the status.
            InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            if (status == HttpURLConnection.HTTP_OK) {
                response = new ApiResponse(ResponseCode.SUCCESS, 0);
                response.setData(bytes.toString("UTF-8"));
            } else {
                response = new ApiResponse(ResponseCode.SERVER_ERROR, ErrorType.SERVER_ERROR);
                response.setMessage("HTTP " + status + " " + bytes.toString("UTF-8"));
            }
        } catch (IOException e) {
            response = new ApiResponse(ResponseCode.NETWORK_ERROR, ErrorType.NETWORK_UNAVAILABLE);
            response.setMessage(e.toString());
        } finally {
            // Runs on every path, including after an IOException.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
