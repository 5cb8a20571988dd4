package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

/**
 * Gets the response on whichever thread runs CallbackDispatcher.
 */
public interface ResultCallback {
    void onResult(ApiResponse apiResponse);
}
