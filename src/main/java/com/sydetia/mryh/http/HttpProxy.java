/*
 * Blocking wrappers around Volley. Each method queues a request through RequestHelper under the
 * tag "HttpProxy" and waits on a RequestFuture for up to 5 seconds. It returns the body, or null
 * on timeout, failure or interruption. The calling thread is blocked during that wait, so these
 * belong on a worker thread.
 */
package com.sydetia.mryh.http;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.volley.ByteArrayRequest;
import com.sydetia.mryh.volley.CookieStringRequest;
import com.sydetia.mryh.volley.RequestHelper;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class HttpProxy {

    /**
     * POSTs the raw bytes. The future serves as both success and error listener, so a Volley error
     * surfaces here as ExecutionException.
     */
    public static byte[] sendByteRequest(String url, byte[] requestBytes){
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        ByteArrayRequest request = new ByteArrayRequest(Request.Method.POST,url,requestBytes,future,future);
        RequestHelper.addRequest(request,"HttpProxy");
        byte[] responseBytes = null;
        try {
            responseBytes = future.get(5,TimeUnit.SECONDS);
            // The log decodes the bytes with the platform default charset; this affects only the
            // log text.
            LogUtils.logInfo("HttpProxy","SynByteRequest :"+new String(responseBytes));
            return responseBytes;
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // further up can still see it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return responseBytes;
    }


    /**
     * The cookie header is set only for a non-empty cookie; this method passes responseCookies to
     * CookieStringRequest and does not read it.
     */
    public static String sendJsonRequest(int method, String url, String cookie, HashMap<String,String> params, JSONObject responseCookies){
        RequestFuture<String> future = RequestFuture.newFuture();
        CookieStringRequest request = new CookieStringRequest(method,url,params,future,responseCookies);
        if(!TextUtils.isEmpty(cookie)){
            request.setCookie(cookie);
        }
        RequestHelper.addRequest(request,"HttpProxy");
        String response = null;
        try {
            response = future.get(5, TimeUnit.SECONDS);
            LogUtils.logInfo("HttpProxy","SynJsonRequest :"+response.toString());
            return response;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static String sendJsonRequestWithRetry(int method, String url, String cookie, HashMap<String,String> params, JSONObject responseCookies){
        RequestFuture<String> future = RequestFuture.newFuture();
        CookieStringRequest request = new CookieStringRequest(method, url, params, future, responseCookies);
        String response = null;
        try{
            // Volley's arguments are initial timeout in milliseconds, maximum retries and backoff
            // multiplier. That gives one attempt with a 1000 ms timeout and no retries, shorter
            // than the 5 second wait below.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(1000, 0, 1);
            request.setRetryPolicy(policy);
            if(!TextUtils.isEmpty(cookie)){
                request.setCookie(cookie);
            }
            RequestHelper.addRequest(request,"HttpProxy");
            response = future.get(5, TimeUnit.SECONDS);
            LogUtils.logInfo("HttpProxy","SynJsonRequest :"+response.toString());
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return response;
    }



}
