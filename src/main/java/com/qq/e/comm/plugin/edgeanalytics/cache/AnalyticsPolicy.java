package com.qq.e.comm.plugin.edgeanalytics.cache;

import android.content.Context;

/**
 * Where the edge events are kept and for how long: the app's context and, per table, the days of
 * events to keep (none given keeps everything until cleared).
 */
public class AnalyticsPolicy {
    private final Context context;
    private final int[] cacheDays;

    public AnalyticsPolicy(Context context, int[] cacheDays) {
        this.context = context;
        this.cacheDays = cacheDays;
    }

    Context getContext() {
        return context;
    }

    int[] getCacheDays() {
        return cacheDays;
    }
}
