/*
 * A lazily created singleton that records when the app last came to the foreground. After a delay,
 * it reports through an OpenCallback whether the app is still in the foreground with that switch
 * older than the delay. The constructor registers it with ForegroundTracker, so times are recorded
 * only after getInstance is first called. The default and settings-based entry points both funnel
 * into scheduleCheck.
 */
package com.ss.android.downloadlib.deeplink;

import com.common.decrypt_string;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;

import org.json.JSONObject;

public class ForegroundDelayChecker implements ForegroundTracker.Listener {

    /**
     * Wall-clock millis of the latest onForeground call. It stays 0 until the first one, so with
     * no switch yet, a foreground app passes the elapsed-time test for any positive delay.
     */
    private long lastForegroundTime = 0;

    private ForegroundDelayChecker() {
        ForegroundTracker.getInstance().addListener(this);
    }

    public static ForegroundDelayChecker getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onForeground() {
        lastForegroundTime = System.currentTimeMillis();
    }

    @Override
    public void onBackground() {
        // do nothing
    }

    /**
     * The result is false only when, at fire time, the app is foreground and its latest switch is
     * older than delayMs. Example: delayMs 5000, scheduled at 0, foreground at 1000; at 5000 the
     * elapsed 4000 is not over 5000, so true. A null callback schedules nothing.
     */
    public void scheduleCheck(final OpenCallback callback, final long delayMs) {
        if (callback == null) {
            return;
        }
        AppExecutors.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ForegroundTracker.getInstance().isAppForeground() &&
                        System.currentTimeMillis() - lastForegroundTime > delayMs) {
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        }, delayMs);
    }

    public void scheduleCheckDefault(final OpenCallback callback) {
        scheduleCheck(callback, 5000);
    }

    public void scheduleCheckFromSettings(final OpenCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject settings = DownloadConfig2.getExtraSettings();
        int delay = settings.optInt(decrypt_string.decrypt(new int[]{44323, 64, 75, 70, 64, 72, 124, 66, 77, 124, 81,
                70, 80, 86, 79, 87, 124, 71, 70, 79, 66, 90}), 1200);
        // Both a missing key and a zero or negative configured value fall back to 1200 ms.
        if (delay <= 0) {
            delay = 1200;
        }
        scheduleCheck(callback, delay);
    }

    /**
     * JVM class initialization builds the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static ForegroundDelayChecker instance = new ForegroundDelayChecker();
    }
}
