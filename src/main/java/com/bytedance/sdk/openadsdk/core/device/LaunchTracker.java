/*
 * Counts launch intents in a named preference store, keeping a separate count of those flagged to
 * be excluded from recents. handleIntent reads the flag on the caller's thread, then does all
 * store reads and writes in a runnable posted to the UI handler. When the excluded count reaches
 * 10, the total launch count is reported through EventReporter2 and both counters restart at 0.
 * The instance is a lazily created singleton.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Intent;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import org.json.JSONObject;

public class LaunchTracker {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile LaunchTracker instance = null;

    public static LaunchTracker getInstance() {
        if (instance == null) {
            synchronized (LaunchTracker.class) {
                if (instance == null) {
                    instance = new LaunchTracker();
                }
            }
        }
        return instance;
    }

    private SharedPrefs store;

    public void handleIntent(Intent intent) {
        // A null intent throws here, on the caller's thread, before anything is posted.
        final boolean excludedFromRecents = (intent.getFlags()
                & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) == Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        UiThreadHelper.getHandler().post(new Runnable() {
            @Override
            public void run() {
                SharedPrefs prefs = getStore();
                String launchKey = decrypt_string.decrypt(new int[]{48060, 221, 208, 208, 227, 221, 223,
                        200, 213, 202, 213, 200, 197, 227, 223, 211, 201, 210, 200});
                // The stored total counts every launch, not only excluded ones; e.g. stored 24
                // becomes 25 here.
                int launchCount = prefs.getInt(launchKey, 0);
                launchCount += 1;
                if (excludedFromRecents) {
                    prefs = getStore();
                    String excludedKey = decrypt_string.decrypt(new int[]{38177, 73, 72, 69, 68, 126,
                            64, 66, 85, 72, 87, 72, 85, 88, 126, 66, 78, 84, 79, 85});
                    int excludedCount = prefs.getInt(excludedKey, 0) + 1;
                    // After ten such launches the total is reported and both counters restart.
                    if (excludedCount >= 10) {
                        // Example: stored totals 24 and 9 become 25 and 10, so 25 is uploaded and
                        // both values are written back as 0.
                        uploadCount(launchCount);
                        launchCount = 0;
                        excludedCount = 0;
                    }
                    // The excluded counter is written before the total, and both are written only
                    // for flagged intents; unflagged intents update just the total.
                    getStore().putInt(excludedKey, excludedCount);
                }
                getStore().putInt(launchKey, launchCount);
            }
        });
    }

    private SharedPrefs getStore() {
        // Lazily opened; handleIntent only calls it from the posted runnable, so the store is
        // first created on the UI thread.
        if (store == null) {
            this.store = CacheFactory.get(
                    decrypt_string.decrypt(new int[]{31818, 34, 35, 46, 47, 21, 56, 47, 41, 47, 36,
                            62, 21, 43, 41, 62, 35,
                            60, 35, 62, 51, 21, 56, 47, 41, 37, 56, 46, 47, 56}));
        }
        return store;
    }

    private void uploadCount(final int count) {
        try {
            // The report body is a one-key JSON holding the count; the second argument is a fixed
            // string also passed to the reporter. Any failure is swallowed, and the counters were
            // already reset.
            EventReporter2.getInstance().report(new ReportCallable() {
                @Override
                public JsonSerializable createReport() throws Exception {
                    JSONObject json = new JSONObject();
                    json.put(decrypt_string.decrypt(new int[]{35080, 105, 107}), count);
                    return BaseReportInfo.create().setType(decrypt_string.decrypt(new int[]{60241,
                            57, 56, 53, 52, 14, 48, 50, 37, 56, 39, 56, 37, 40, 14, 35, 52, 50, 62,
                            35, 53}))
                            .setNetwork(json.toString());
                }
            }, decrypt_string.decrypt(
                    new int[]{55899, 51, 50, 63, 62, 4, 58, 56, 47, 50, 45, 50, 47, 34, 4, 41, 62,
                            56, 52, 41, 63}));
        } catch (Throwable e) {
        }
    }

}
