package com.bytedance.crash.appinit.startup;

import android.content.Context;

import com.bytedance.appinit.util.Logger2;
import com.bytedance.crash.callback.MonitorCallback;
import com.bytedance.crash.upload.CrashUploader;

/**
 * Sends the device report once per process start.
 */
public final class StartupTracker {
    private static final StartupTracker INSTANCE = new StartupTracker();
    private boolean tracked;

    private StartupTracker() {
    }

    public static StartupTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(Context context) {
        if (tracked) {
            return;
        }
        tracked = true;
        CrashUploader.upload(new MonitorCallback() {
            @Override
            public void onResult(boolean success) {
                Logger2.log("startup report sent: " + success);
            }
        });
    }
}
