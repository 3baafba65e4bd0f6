/*
 * Decides when to fire a caller's completion callback for a downloaded APK file whose package is
 * still not installed. checkUpdate can start two paths. One is a one-shot check on the shared
 * scheduled pool after intervalMillis. The other, used while the app is not in the foreground, is
 * a listener that runs a check on a later foreground event. Both paths share lastCheckTime, which
 * throttles repeat triggers, and each tags ApkStatsStore with its own trigger type before calling
 * back; each is gated by an ApkConfig level check.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ApkUpdateChecker {

    private final Context context;
    private final long intervalMillis;
    /**
     * Wall-clock time of the last callback fired by either path, shared by all callers of the
     * singleton. It starts at 0, so the first check always clears both throttles.
     */
    private long lastCheckTime;

    private ApkUpdateChecker() {
        this.context = PluginManager.getInstance().getAppContext();
        // The setting is in seconds with a default of 60, giving 60000 ms; multiplying by 1000L
        // keeps the product in long arithmetic.
        int seconds = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{41945,171,173,176,184,189}), 60);
        this.intervalMillis = seconds * 1000L;
    }

    static ApkUpdateChecker getInstance() {
        return SingletonHolder.instance;
    }

    private void scheduleCheck(final File file, final String pkgName, final Callback2 callback) {
        if (!ApkConfig.isLevelOneOrThree()) {
            Logger2.log(decrypt_string.decrypt(new int[]{48356,165,148,143,182,129,141,138,151,144,133,136,136,169,133,138,133,131,129,150}),decrypt_string.decrypt(new int[]{732,89130,101635,103185,100617,89564,86959,91638,90255,89564}));
            return;
        }
        ThreadPools.scheduledPool.schedule(new Runnable() {
            @Override
            public void run() {
                long timeDiff = System.currentTimeMillis() - lastCheckTime;
                // The throttle window is a fifth of the interval: with the 60 s default, a
                // callback fired less than 12000 ms ago suppresses this one.
                long intervalMin = intervalMillis / 5;
                String tag = decrypt_string.decrypt(new int[]{62684, 157, 172, 183, 142, 185, 181, 178, 175, 168, 189, 176, 176, 145, 189, 178, 189, 187, 185, 174});
                if (timeDiff >= intervalMin) {
                    // Fires only if the file still exists, the app is in the foreground and the
                    // package is not installed; otherwise it only logs, and this one-shot task is
                    // not rescheduled.
                    if (file.exists() && ForegroundMonitor.getInstance().isForeground() && !ApkFiles.isPackageInstalled(context, pkgName)) {
                        lastCheckTime = System.currentTimeMillis();
                        ApkStatsStore.get(pkgName).triggerType = 6;
                        Logger2.log(tag, decrypt_string.decrypt(new int[]{57172,98388,99999,98722,86155,85657,87169}));
                        callback.onComplete();
                    } else {
                        Logger2.log(tag, decrypt_string.decrypt(new int[]{63689,108095,96022,92420,95004,67525,108125,101857,112324,110561,109188,109369,105183,107835,107328,94220,67525,112324,92420,95004}));
                    }
                } else {
                    // intervalMillis / 5000 is the same one-fifth window expressed in seconds,
                    // e.g. 12 for an interval of 60000 ms.
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{64236,107546,95539,92961,94521,67040,96049,99159,111846,102861,92961,94521,106853,94761,106266,93976,108259,111714}) + (intervalMillis / 5000) + decrypt_string.decrypt(new int[]{1032,97754,129796,84485,103877,102365}));
                }
            }
        }, intervalMillis, TimeUnit.MILLISECONDS);
    }

    private void submitCheck(final File file, final String pkgName, final Callback2 callback) {
        if (!ApkConfig.isLevelTwoOrThree()) {
            Logger2.log(decrypt_string.decrypt(new int[]{46662,7,54,45,20,35,47,40,53,50,39,42,42,11,39,40,39,33,35,52}),decrypt_string.decrypt(new int[]{63314,107807,107682,91807,97415,108626,108065,102520,103681,108626}));
            return;
        }
        // The foreground callback does not check on the notifying thread; it hands the check to
        // the scheduled pool.
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.VisibilityListener() {
            @Override
            public boolean onForeground() {
                ThreadPools.scheduledPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        long timeDiff = System.currentTimeMillis() - lastCheckTime;
                        String tag = decrypt_string.decrypt(new int[]{54413,204,253,230,223,232,228,227,254,249,236,225,225,192,236,227,236,234,232,255});
                        // A 2000 ms window stops this path from firing again right after the
                        // scheduled path or an earlier foreground event set lastCheckTime.
                        if (timeDiff < 2000L) {
                            Logger2.log(tag, decrypt_string.decrypt(new int[]{18208,71021,70864,120557,118005,112684,117501,81563,67882,76801,120557,118005,72873,118757,74454,119508,72495,68014,18,83,112684,67885,120557,118005}));
                            return;
                        }
                        // Unlike the scheduled path, no foreground test is made here, since this
                        // runs from a foreground event.
                        if (file.exists() && !ApkFiles.isPackageInstalled(context, pkgName)) {
                            lastCheckTime = System.currentTimeMillis();
                            ApkStatsStore.get(pkgName).triggerType = 7;
                            Logger2.log(tag, decrypt_string.decrypt(new int[]{48136,123656,124355,126533,126968,77253,79837,124801,79053}));
                            callback.onComplete();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onBackground() {
                return false;
            }
        });
    }

    /**
     * A null callback ends the call before anything is set up. The scheduled check runs only when
     * supportScheduledCheck is true. The listener is added only when the app is in the background
     * at call time, so one call can set up both paths.
     */
    void checkUpdate(File file, String pkgName, boolean supportScheduledCheck, Callback2 callback) {
        if (callback == null) {
            return;
        }
        if (supportScheduledCheck) {
            scheduleCheck(file, pkgName, callback);
        }
        if (!ForegroundMonitor.getInstance().isForeground()) {
            submitCheck(file, pkgName, callback);
        }
    }

    //由单例持有
    private static class SingletonHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and class
         * initialization ensures it is built once.
         */
        private static final ApkUpdateChecker instance = new ApkUpdateChecker();
    }

    interface Callback2 {
        void onComplete();
    }
}
