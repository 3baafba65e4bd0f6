/*
 * Collects device identifiers into shared preferences on a throttled schedule and sends a small
 * report event. upload ignores calls less than a second apart, checks the collection settings and
 * a 12-hour due time, then queues syncIds on a background task and at once returns the ids read
 * from preferences as a JSONArray. syncIds saves the full current id list, then saves only the ids
 * that were not in the previously stored list, together with the current time. Lists are kept as
 * one delimited string through joinIds and splitIds. sendLog and sendEvent build a JSON payload
 * that is submitted through the network event reporter.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.collect.CollectConfig;
import com.bytedance.sdk.openadsdk.core.collect.IdCollector;
import com.bytedance.sdk.openadsdk.core.network.NetworkManager;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventUploader {
    /**
     * Starts at -1, so the first call always passes the one-second check: now - (-1) is larger
     * than 1000.
     */
    private static long lastRunTime = -1;

    private static final String placeholderKey = null;

    public static JSONArray upload(final Context context) {
        // ignore calls that follow each other within one second
        if (System.currentTimeMillis() - lastRunTime <= 1000) {
            return null;
        }
        // Set before the settings and due checks, so a rejected call still restarts the one-second
        // window.
        lastRunTime = System.currentTimeMillis();

        if (!CollectConfig.isEnabled()) {
            return null;
        }
        if (!isUploadDue()) {
            return null;
        }

        if (AppContext.getSettings().isIdUploadEnabled() && AdSdkManager.getInstance().getUploadConfig().isEnabled()) {
            // The sync runs asynchronously and upload returns right away, so the array it returns
            // holds ids stored before this sync.
            TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{
                    45739, 204, 206, 223, 226, 197, 200, 217, 206, 198, 206, 197,
                    223, 202, 199, 226, 197, 216, 223, 202, 199, 199, 234, 219,
                    219, 216
            })) {
                @Override
                public void run() {
                    AdEventUploader.syncIds(context);
                }
            }, 1);
            return loadStoredIds();
        } else {
            return null;
        }
    }

    private static JSONArray loadStoredIds() {
        try {
            SharedPrefs prefs = AdTimeStats.getStore();
            String key = decrypt_string.decrypt(new int[]{
                    10985, 128, 135, 154, 157, 136, 133, 133, 182, 136, 153, 153,
                    182, 128, 135, 138, 155, 140, 132, 140, 135, 157, 136, 133,
                    182, 154, 157, 155, 128, 135, 142
            });
            // With a null default, a missing key reaches the isEmpty check and returns null.
            String value = prefs.getString(key, placeholderKey);
            if (!TextUtils.isEmpty(value)) {
                List<String> ids = splitIds(value);
                return new JSONArray(ids);
            }
            return null;
        } catch (Throwable t) {
            Logger2.error(decrypt_string.decrypt(new int[]{
                            29568, 201, 238, 243, 244, 225, 236, 236, 193, 240, 240, 213, 244, 233, 236, 243
                    }),
                    decrypt_string.decrypt(new int[]{
                            7565, 234, 232, 249, 206, 236, 238, 229, 232, 196, 227, 238, 255, 232, 224, 232,
                            227, 249, 236, 225, 204, 253, 253, 254, 173, 232, 255, 255, 226, 255, 183, 173
                    }), t);
            return null;
        }
    }

    private static void syncIds(Context context) {
        try {
            // A null or empty collection returns early, so neither list nor time is saved.
            List<String> currentIds = IdCollector.getInstance().collect(context);
            if (currentIds == null || currentIds.isEmpty()) {
                return;
            }
            SharedPrefs prefs = AdTimeStats.getStore();
            String key = decrypt_string.decrypt(new int[]{
                    51638, 223, 216, 197, 194, 215, 218, 218, 233, 215, 198, 198,
                    233, 197, 194, 196, 223, 216, 209
            });
            String storedValue = prefs.getString(key, placeholderKey);
            List<String> storedIds = splitIds(storedValue);
            // The full current list is saved before removeAll runs, so it includes ids that were
            // already known.
            saveIds(joinIds(currentIds));
            if (storedIds != null && !storedIds.isEmpty()) {
                // removeAll changes currentIds in place; for example, current [a, b, c] and stored
                // [a, b] leave [c]. If every id was known, joinIds yields null, but
                // saveUploadRecord still writes the time.
                currentIds.removeAll(storedIds);
            }
            saveUploadRecord(joinIds(currentIds));
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{
                            14478, 199, 224, 253, 250, 239, 226, 226, 207, 254, 254, 219, 250, 231, 226, 253
                    }),
                    decrypt_string.decrypt(new int[]{
                            2786, 142, 141, 131, 134, 171, 140, 129, 144, 135, 143, 135, 140, 150,
                            171, 140, 145, 150, 131, 142, 142, 163, 146, 146, 145, 194, 135, 144, 144,
                            141, 144, 216, 194
                    }), e);
        }
    }

    private static void saveIds(String ids) {
        SharedPrefs prefs = AdTimeStats.getStore();
        String key = decrypt_string.decrypt(new int[]{
                22618, 51, 52, 41, 46, 59, 54, 54, 5, 59, 42, 42,
                5, 41, 46, 40, 51, 52, 61
        });
        prefs.putString(key, ids);
    }

    private static void saveUploadRecord(String ids) {
        SharedPrefs prefs = AdTimeStats.getStore();
        prefs.putString(decrypt_string.decrypt(new int[]{
                35165, 52, 51, 46, 41, 60, 49, 49, 2, 60, 45, 45,
                2, 52, 51, 62, 47, 56, 48, 56, 51, 41, 60, 49,
                2, 46, 41, 47, 52, 51, 58
        }), ids);
        // This time is written only after a successful sync; a failing sync leaves the old time.
        long currentTime = System.currentTimeMillis();
        String key = decrypt_string.decrypt(new int[]{
                19705, 152, 137, 137, 141, 144, 148, 156
        });
        prefs.putLong(key, currentTime);
    }

    private static boolean isUploadDue() {
        SharedPrefs prefs = AdTimeStats.getStore();
        String key = decrypt_string.decrypt(new int[]{
                905, 232, 249, 249, 253, 224, 228, 236
        });
        // -1 means no time stored. 43200000 ms is 12 hours; a time stored 13 hours ago gives
        // 46800000 > 43200000, so the upload is due.
        long lastUploadTime = prefs.getLong(key, -1L);
        // at most once every 12 hours
        return lastUploadTime == -1L || System.currentTimeMillis() - lastUploadTime > 43200000L;
    }

    /**
     * Returns null for null or empty input; String.split takes a regular expression and drops
     * trailing empty strings, and Arrays.asList returns a fixed-size list.
     */
    private static List<String> splitIds(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String delimiter = decrypt_string.decrypt(new int[]{37368, 212});
        return Arrays.asList(ids.split(delimiter));
    }

    /**
     * Returns null for a null or empty list, so callers store null rather than an empty string;
     * trim affects only the ends of the joined string.
     */
    private static String joinIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(ids.get(i));
            if (i != ids.size() - 1) {
                sb.append(decrypt_string.decrypt(new int[]{23812, 40}));
            }
        }
        return sb.toString().trim();
    }

    /**
     * Sends codes 0 and 0 when adId is empty, or when installed packages are visible and adId is not installed.
     * Returns false on every path.
     */
    public static boolean sendLog(String adId) {
        if (TextUtils.isEmpty(adId)) {
            sendEvent(0, 0, null);
            return false;
        }

        if (AdUtils2.isPermissionDenied(AppContext.getContext()) && !AdUtils2.isAppInstalled(AppContext.getContext(), adId)) {
            sendEvent(0, 0, null);
        }
        return false;
    }

    /**
     * The JSON is built inside call(), when the reporter invokes the callable, and the detail
     * field is added only when it is non-empty.
     */
    private static void sendEvent(final int primaryCode, final int secondaryCode, final String detail) {
        ReportCallable callable = new ReportCallable() {
            @Override
            public JsonSerializable call() {
                JSONObject jsonObj = new JSONObject();
                String firstKey = decrypt_string.decrypt(new int[]{
                        60213, 86, 84, 89, 89, 106, 84, 69, 92, 106, 70, 65, 84, 65, 64, 70
                });
                try {
                    jsonObj.put(firstKey, primaryCode);

                    String secondKey = decrypt_string.decrypt(new int[]{
                            2541, 133, 140, 158, 178, 140, 142, 153, 132, 155, 136, 137
                    });
                    jsonObj.put(secondKey, secondaryCode);

                    if (!TextUtils.isEmpty(detail)) {
                        String detailKey = decrypt_string.decrypt(new int[]{
                                54524, 153, 142, 142, 147, 142, 163, 145, 143, 155
                        });
                        jsonObj.put(detailKey, detail);
                    }
                } catch (Throwable t) {
                    // the values put so far are still reported
                }

                return BaseReportInfo.builder()
                        .setTag(decrypt_string.decrypt(new int[]{
                                48374, 149, 151, 154, 154, 169, 151, 149, 130, 159, 128, 147, 169, 151, 134, 159
                        }))
                        .setData(jsonObj.toString());
            }
        };

        String label = decrypt_string.decrypt(new int[]{
                2585, 122, 120, 117, 117, 70, 120, 122, 109, 112, 111, 124, 70, 120, 105, 112
        });
        NetworkManager.getEventReporter().submit(callable, label, true);
    }
}
