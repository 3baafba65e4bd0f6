package com.tencent.turingfd.sdk.ams.au;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

/** When this process started, as wall-clock ms, for the request's record. */
public class StartupInfo {
    /** Not known from the callers, which only read it; 0 is the plainest value. */
    public static int flag = 0;
    public static final long startTime;

    static {
        long now = System.currentTimeMillis();
        // Before API 24 the process start time is not available; the time this class loads is the
        // nearest one.
        startTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? now - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) : now;
    }
}
