/*
 * Single-method callback interface that hands a string result to its implementer.
 */
package com.sydetia.mryh.volley;

public interface IVolleyCallback {
    void callback(String result);
}
