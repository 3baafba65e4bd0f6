/*
 * Retries a download for an appId after a growing delay. schedule() arms a RetryTask on the shared
 * scheduled pool, and each run either ends the chain, starts the download through
 * DownloadListener, or doubles the delay and arms itself again. pendingTasks holds the current
 * delay for each appId and also marks that a retry chain is already running. Every chain that
 * stops reports one counted event and removes its entry.
 */
package com.qq.e.comm.plugin.apkmanager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.config4.FeatureSwitch;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 负责延迟重试，重试间隔逐次翻倍，超过上限后放弃
 */

final class RetryScheduler {
    interface DownloadListener {
        void startDownload(String appId);

        boolean canDownload(String appId);
    }

    /**
     * Maps each appId to the delay in milliseconds for its next run; an entry is present only
     * while a chain is active.
     */
    private final Map<String, Long> pendingTasks;
    private final DownloadListener listener;
    /**
     * The setting is read in seconds; the default of 64 gives 64000 ms.
     */
    private static final long maxDelay = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{40179, 144, 154, 158, 135}), 64) * 1000L;
    private static final boolean wifiOnly = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{36264, 201, 193, 203, 223, 193, 202, 207}), 1) == 1;

    RetryScheduler(DownloadListener listener) {
        this.pendingTasks = new ConcurrentHashMap<String, Long>();
        this.listener = listener;
    }

    void schedule(final String appId) {
        synchronized (this) {
            // Only an appId without an entry arms a timer; a repeat call while a chain is pending
            // just resets the delay to 2000, restarting the backoff without adding a second timer.
            if (pendingTasks.get(appId) == null) {
                scheduleDelayed(appId, 2000);
            }
            pendingTasks.put(appId, 2000L);
            ApkReporter.reportCountedEvent(1100919, new ApkDownloadTask(appId), 0);
        }
    }

    void scheduleDelayed(final String appId, final long delay) {
        synchronized (this) {
            ThreadPools.scheduledPool.schedule(new RetryTask(appId, delay), delay, TimeUnit.MILLISECONDS);
        }
    }

    private class RetryTask implements Runnable {
        private final String appId;
        private final long delay;

        public RetryTask(String appId, long delay) {
            this.appId = appId;
            this.delay = delay;
        }

        private long computeNextDelay() {
            final Long next = pendingTasks.get(appId);
            long nextDelay = next == null ? delay : next;

            // Stored delays of 2000, 4000, 8000, 16000, 32000 and 64000 each double, because none
            // of them exceeds 64000; at 128000 this returns -1, so the seventh run ends the chain.
            return nextDelay > (maxDelay) ? -1 : (nextDelay * 2);
        }

        @Override
        public void run() {
            ApkDownloadTask task = new ApkDownloadTask(appId);
            int result = -1;
            // Result 1 means no listener or the download is not allowed, 4 means the switch is on,
            // wifiOnly is false and the app is in the background, 2 means the download was started
            // and 3 means the retries ran out.
            if (listener == null || !listener.canDownload(appId)) {
                result = 1;
            } else {
                if (FeatureSwitch.isEnabled(decrypt_string.decrypt(new int[]{8757, 93, 92, 80, 92, 87})) && !wifiOnly && !ForegroundMonitor.getInstance().isForeground()) {
                    result = 4;
                } else {
                    if (ApkInstallChecker.isInstalled(ApkPackageRegistry.getInstance().findPackage(PluginManager.getInstance().getAppContext(), appId))) {
                        listener.startDownload(appId);
                        result = 2;
                    } else {
                        final long nextDelay = computeNextDelay();
                        if (nextDelay > 0) {
                            pendingTasks.put(appId, nextDelay);
                            scheduleDelayed(appId, nextDelay);
                            // The entry stays in pendingTasks so the next computeNextDelay reads
                            // the doubled value; no report is sent until the chain ends.
                            return;//不上报
                        } else {
                            result = 3;
                        }
                    }
                }
            }
            ApkReporter.reportCountedEvent(1100918, task, result);
            pendingTasks.remove(appId);
        }

    }
}
