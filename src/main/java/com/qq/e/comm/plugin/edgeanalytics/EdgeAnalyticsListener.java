package com.qq.e.comm.plugin.edgeanalytics;

import org.json.JSONObject;

/** Hears the result of one edge analytics request. */
public interface EdgeAnalyticsListener {
    /** success is false when the request ran but its result says so; data is the result. */
    void onResult(boolean success, JSONObject data);

    /** The request could not run: 1 an invalid config, 2 no result yet. */
    default void onError(int code) {
    }
}
