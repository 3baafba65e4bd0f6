package com.ralnevan.insight;

import org.json.JSONArray;

/**
 * A callback that also receives the extra data the SDK gathered: the other threads for a Java
 * crash, the main-thread stack lines for an ANR.
 */
public interface JavaCrashCallback extends ICrashCallback, IOOMCallback {
    void onCrashWithExtra(CrashType type, String stack, Thread thread, JSONArray extra);

    void onOomWithExtra(CrashType type, Throwable throwable, Thread thread, long time, JSONArray extra);
}
