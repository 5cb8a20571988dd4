/*
 * Single-method callback interface that hands a boolean result to its implementer.
 */
package com.sydetia.mryh.volley;

public interface IVolleyBooleanCallback {
    void callback(boolean result);
}
