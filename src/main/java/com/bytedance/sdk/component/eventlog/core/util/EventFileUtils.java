package com.bytedance.sdk.component.eventlog.core.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;

import java.io.File;

/**
 * Where a debug build keeps the body of the events of each name: one file in an event folder of
 * the app's cache.
 */
public class EventFileUtils {

    public static String getFilePath(String eventName) {
        Context context = AppContext.getContext();
        if (context == null) {
            throw new IllegalStateException("no context yet");
        }
        File dir = new File(context.getCacheDir(), "event_log");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot make " + dir);
        }
        return new File(dir, eventName).getAbsolutePath();
    }
}
