/*
 * Volley request that returns the response body as a string and also copies the first cookie the
 * server sets into a JSONObject the caller owns. Callers supply form params, and optionally a
 * cookie to send through setCookie, before the request is queued. parseNetworkResponse builds the
 * string and captures the cookie, then deliverResponse forwards the string to the listener. The
 * second constructor lets a RequestFuture act as both success and error listener for blocking use.
 */
package com.sydetia.mryh.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.sydetia.mryh.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieStringRequest extends Request {
    /**
     * Never set to anything but null here, so getBody always falls back to Volley's default
     * encoding of getParams.
     */
    private byte[] body;
    private Response.Listener<String> responseListener;
    private Map<String, String> params = null;
    /**
     * Replaces Volley's default headers entirely: getHeaders returns only what setCookie put here.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Receives the captured cookie under the key "Cookie"; passing null turns capture off.
     */
    private JSONObject responseCookies = null;

    @Override
    protected void deliverResponse(Object o) {
        notifyResponse((String) o);
    }

    public CookieStringRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, Map params, JSONObject
                                       responseCookies) {
        super(method, url, errorListener);
        responseListener = listener;
        this.params = params;
        this.responseCookies = responseCookies;
        body = null;
    }

    public CookieStringRequest(int method, String url, Map params, RequestFuture<String>
            listener, JSONObject responseCookies) {
        // RequestFuture implements both Response.Listener and Response.ErrorListener, so the same
        // object fills both slots.
        this(method, url, listener, listener, params, responseCookies);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the response's Content-Type header, falling back to Volley's
            // default when none is given.
            parsed = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
            // The regex runs over the header map's toString text, which lists entries as
            // key=value. A match therefore looks like Set-Cookie=name=value; and only the first
            // one is taken, with the non-greedy .*? stopping at the first ';'.
            String ori = response.headers.toString();
            Pattern patt = Pattern.compile("Set-Cookie.*?;");
            Matcher matcher = patt.matcher(ori);
            if (matcher.find() && responseCookies != null) {
                String cookieStr = matcher.group();
                LogUtils.logError("LOG", "cookie from server received");
                // strip the leading "Set-Cookie=" and the trailing ';'
                String cookieSub = cookieStr.substring(11, cookieStr.length() - 1);
                if (!TextUtils.isEmpty(cookieSub)) {
                    responseCookies.put("Cookie", cookieSub);
                }
            }
            // The cache entry is built from the response headers, so Volley's caching follows the
            // server's cache directives.
            return Response.success(parsed, com.android.volley.toolbox.HttpHeaderParser
                    .parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Each failure, including running out of memory while building the string, goes to the
            // error listener as a ParseError instead of being thrown.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body : super.getBody();
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    protected String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    protected void notifyResponse(String response) {
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    /**
     * Overwrites any earlier cookie, and it must be called before Volley reads getHeaders when the
     * request is sent.
     */
    public void setCookie(String cookie) {
        headers.put("Cookie", cookie);
    }
}
