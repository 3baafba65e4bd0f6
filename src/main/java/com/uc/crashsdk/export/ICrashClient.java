package com.uc.crashsdk.export;

import java.io.File;

/**
 * The host's listener for crash-log events.
 */
public interface ICrashClient {
    void onLogGenerated(File file, String type);

    void onClientProcessLogGenerated(String processName, File file, String type);

    /**
     * Returns the file to upload instead, or the same file.
     */
    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean restarting);

    void onAddCrashStats(String processName, int key, int count);

    String onGetCallbackInfo(String key, boolean flag);
}
