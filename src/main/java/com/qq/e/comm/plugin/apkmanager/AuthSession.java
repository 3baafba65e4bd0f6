package com.qq.e.comm.plugin.apkmanager;

import java.io.File;

/** One download run in the service: run() does the work and reports to the listener. */
interface AuthSession extends Runnable {
    void setListener(AuthCallback callback);

    interface AuthCallback {
        /** The final outcome: 0 for a checked file, else the runner's failure code. */
        void onResult(int status, String message, File file);

        void onProgress(long current, long total);

        /** The stage the run reached (1 started, 2 checked, 4 attempt, 6 done, 7 end). */
        void onStatusChanged(int stage);
    }
}
