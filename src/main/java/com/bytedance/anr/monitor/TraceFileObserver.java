/*
 * Watches a path with Android's FileObserver and reports logs when a matching file finishes being
 * written. onEvent acts only on CLOSE_WRITE events whose path contains a fixed substring. On a
 * match it disables itself, calls the listener with type 200 and the path, then starts a
 * ReenableTask that sleeps before turning handling back on. As a result, a burst of writes yields
 * one report per window.
 */
package com.bytedance.anr.monitor;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.common.decrypt_string;

public class TraceFileObserver extends FileObserver {
    private final LogFileSync listener;
    private final int timeoutMs = 5000;
    private volatile boolean enabled = true;

    public TraceFileObserver(LogFileSync listener, String path, int mask) {
        super(path, mask);
        // Rejects a null listener or an empty path, although super(path, mask) has already run by
        // this point.
        if (listener == null || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{58549,197,212,199,212,216,198,149,220,198,149,219,218,193,149,199,220,210,221,193,149,197,212,193,221,149,220,198,149,219,192,217,217,149,218,199,149,244,251,231,248,212,219,212,210,208,199,149,220,198,149,219,192,217,217}));
        }

        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        if (enabled && event == FileObserver.CLOSE_WRITE
                && !TextUtils.isEmpty(path) && path.contains(decrypt_string.decrypt(new int[]{38815,235,237,254,252,250})) && listener != null) {
            // Ignore further events until the re-enable task has run.
            enabled = false;
            listener.reportLogs(200, decrypt_string.decrypt(new int[]{7831,184,243,246,227,246,184,246,249,229,184}) + path, 80);
            // The window length comes from this literal 5000; the timeoutMs field plays no part in
            // it.
            new ReenableTask(5000).start();
        }
    }

    private final class ReenableTask extends NamedRunnable {
        private int delayMs;

        ReenableTask(int delayMs) {
            super(decrypt_string.decrypt(new int[]{24750,239,224,252,232,199,194,203,225,204,221,203,220,216,203,220,138,252,203,221,218,207,220,218,227,193,192,199,218,193,220,250,198,220,203,207,202}));
            this.delayMs = delayMs;
        }

        @Override
        public void run() {
            // Blocks whichever thread runs this task. enabled is restored only after the full
            // sleep, so events arriving meanwhile are dropped.
            SystemClock.sleep(delayMs);
            enabled = true;
        }
    }
}
