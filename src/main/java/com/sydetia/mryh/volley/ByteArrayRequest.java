/*
 * Volley request that returns the raw response bytes to a listener. It can send a byte-array body,
 * and its package-visible fields can replace the URL and the headers.
 */
package com.sydetia.mryh.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private Object requestBody = null;
    /**
     * When set, getHeaders returns this map as it is and skips the base headers.
     */
    Map<String, String> headers;
    /**
     * A non-empty value replaces the constructor URL; null or empty falls back to it.
     */
    String overrideUrl;

    public ByteArrayRequest(int method, String url, Object requestBody,
                            Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers != null) {
            return headers;
        }

        Map<String, String> headers = super.getHeaders();
        // Volley's default headers are an immutable empty map, so a new mutable HashMap is
        // returned instead; it is not kept, so each call returns a fresh one.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        return headers;
    }

    @Override
    public String getUrl() {
        if (!TextUtils.isEmpty(overrideUrl)) {
            return overrideUrl;
        }

        return super.getUrl();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Only a byte[] body is sent as given; any other object, or null, falls back to Volley's
        // body from getParams.
        return requestBody != null && requestBody instanceof byte[] ?
                (byte[]) requestBody : super.getBody();
    }

    @Override
    protected void deliverResponse(byte[] response) {
        notifyListener(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body bytes are passed on unchanged, and cache entries come from the response's HTTP
        // headers.
        return Response.success(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Subclasses can override this to change how the bytes reach the listener.
     */
    protected void notifyListener(byte[] bytes) {
        listener.onResponse(bytes);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        super.deliverError(volleyError);
    }
}
