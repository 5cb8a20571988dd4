/*
 * Listener with two methods: one takes a string result, the other a VolleyError.
 */
package com.sydetia.mryh.volley;

import com.android.volley.VolleyError;

public interface RequestListener {
    public void requestSuccess(String result);
    public void requestError(VolleyError error);
}
