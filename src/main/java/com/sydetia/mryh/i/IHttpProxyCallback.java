/*
 * Single-method callback that receives an HTTP response body as a string.
 */
package com.sydetia.mryh.i;

public interface IHttpProxyCallback {
    void responseCall(String response);
}
