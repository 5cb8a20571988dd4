/*
 * Holds one app-wide Volley request queue, built from the application context when the class
 * loads, and adds requests to it.
 */
package com.sydetia.mryh.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.sydetia.mryh.NqApp;

public class RequestHelper {

    public static RequestQueue requestQueue = Volley.newRequestQueue(NqApp.getAppContext());

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves any tag already on the request unchanged.
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }
}
