package com.ralnevan.insight.runtime;

import com.ralnevan.insight.fileutil.StackTraceUtils;

import org.json.JSONArray;

/**
 * Thread stacks taken for a report, each entry stamped with the time asked for.
 */
public final class ThreadInfoStore {
    private static final ThreadInfoStore INSTANCE = new ThreadInfoStore();

    private ThreadInfoStore() {
    }

    public static ThreadInfoStore getInstance() {
        return INSTANCE;
    }

    public JSONArray getThreadInfo(long time) {
        JSONArray threads = StackTraceUtils.getOtherThreads(null);
        for (int i = 0; i < threads.length(); i++) {
            try {
                threads.getJSONObject(i).put("time", time);
            } catch (Exception ignored) {
            }
        }
        return threads;
    }
}
