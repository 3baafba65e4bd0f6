package com.bytedance.sdk.openadsdk.core.tracking;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.TrackingParams;

/**
 * Holds the process's tracking parameters (id, value, name, channel). They stay null until
 * update hands them in; a later update changes the same object.
 */
public class TrackingProvider {
    private static volatile TrackingProvider instance;
    private volatile TrackingParams params;

    private TrackingProvider() {
    }

    public static TrackingProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackingProvider.class) {
                if (instance == null) {
                    instance = new TrackingProvider();
                }
            }
        }
        return instance;
    }

    public synchronized void update(String id, String value, String name, String channel) {
        if (params == null) {
            params = new TrackingParams(id, value, name, channel);
        } else {
            params.update(id, value, name, channel);
        }
    }

    public TrackingParams getParams() {
        return params;
    }
}
