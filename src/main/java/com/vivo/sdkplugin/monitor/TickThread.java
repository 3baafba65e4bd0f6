/*
 * A named HandlerThread that, once started, builds a TickHandler on its own looper and starts it,
 * so ticks and listener calls run on this background thread. quitSafely stops the handler's ticks
 * before letting the looper finish.
 */
package com.vivo.sdkplugin.monitor;

import android.os.HandlerThread;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

/**
 * 轮询线程类
 *
 */
public class TickThread extends HandlerThread {
    /**
     * Null until start creates it, and set back to null by quitSafely.
     */
    private TickHandler handler = null;
    private final long intervalMillis;
    private final String taskName;
    private final int maxTicks;
    private final TickListener listener;

    public TickThread(String taskName, long intervalMillis, int maxTicks, TickListener listener) {
        super(taskName);

        this.taskName = taskName;
        this.intervalMillis = intervalMillis;
        this.maxTicks = maxTicks;
        this.listener = listener;
    }

    @Override
    public boolean quitSafely() {
        LOG.d(decrypt_string.decrypt(new int[]{5189, 8, 42, 43, 44, 49, 42, 55, 17, 45, 55, 32, 36, 33}), decrypt_string.decrypt(new int[]{59900, 173, 169, 181, 168}));
        // Removing pending tick messages first keeps a queued tick from running while the looper
        // drains.
        handler.stopTicking();
        handler = null;
        return super.quitSafely();
    }

    @Override
    public void start() {
        synchronized (this) {
            LOG.d(decrypt_string.decrypt(new int[]{40130, 143, 173, 172, 171, 182, 173, 176, 150, 170, 176, 167, 163, 166}), decrypt_string.decrypt(new int[]{62425, 130, 148, 150, 151, 144, 141, 150, 139, 134, 159, 149, 150, 152, 141, 132, 138, 141, 152, 139, 141, 227, 173, 184, 170, 178, 151, 184, 180, 188, 249, 228, 249}) + taskName);
            super.start();
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to this thread and not to the caller's.
            handler = new TickHandler(getLooper(), taskName, intervalMillis, maxTicks, listener);
            handler.startTicking();
        }
    }
}
