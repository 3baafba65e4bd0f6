/*
 * Generates a random numeric request id, records it with the current time in a ConfigStore, and
 * queues a background call to a content provider whose reply carries timing settings. The executor
 * is created lazily and shared by all calls, so fetches run one after another in submission order
 * while the caller gets the id back at once. The worker thread parses a JSON reply and passes its
 * two long fields to ConfigStore.saveTimes. Failures and empty replies are only logged, and the
 * stored settings stay as they were.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Has no lock of its own around the lazy creation; ConfigProvider calls requestConfig only
     * while holding its class lock.
     */
    private static ExecutorService executor;

    static String requestConfig(final Context context, final ConfigStore store, final long currentTime) {
        // Math.abs strips the sign from ordinary values, e.g. nextInt() returning -123 gives the
        // id "123".
        final String requestId = Integer.toString(Math.abs(new Random().nextInt()));
        // The id is saved as the value before the fetch is queued, so readers see it at once
        // rather than after the provider call.
        store.saveValue(requestId, currentTime);

        if (executor == null) {
            // Core size 0, max size 1 and an unbounded queue give at most one worker thread, which
            // exits after 3 idle seconds and is started again for the next task.
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetchConfig(context, requestId, store);
            }
        });
        return requestId;
    }

    // Asks the content provider for the config and stores the times it returns.
    private static void fetchConfig(Context context, String requestId, ConfigStore store) {
        String tag = decrypt_string.decrypt(new int[] {35378, 122, 91, 86, 87, 97, 87, 81, 71, 64, 87, 100, 83, 94, 71, 87, 113, 93, 92, 92, 87, 81, 70});
        // Stays false unless a non-empty body arrives, so the final log fires for a null bundle,
        // an empty body or an exception thrown before the body check.
        boolean parsed = false;
        String query = decrypt_string.decrypt(new int[] {12595, 80, 92, 93, 71, 86, 93, 71, 9, 28, 28, 80, 92, 94, 29, 81, 81, 88, 29, 82, 67, 67, 64, 71, 92, 65, 86, 29, 67, 65, 92, 69, 90, 87, 86, 65, 29, 82, 67, 67, 64, 71, 82, 71, 70, 64});

        try {
            Uri uri = Uri.parse(query);
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[] {43280, 102, 113, 124, 101, 117}), requestId);
            // ContentResolver.call sends the request id in the extras Bundle and blocks this
            // worker thread until the provider answers; a null result skips all parsing.
            Bundle result = context.getContentResolver().call(uri, decrypt_string.decrypt(new int[] {53460, 161, 164, 176, 181, 160, 177, 135, 177, 183, 161, 166, 177, 130, 181, 184, 161, 177}), (String) null, bundle);
            if (result != null) {
                String body = result.getString(decrypt_string.decrypt(new int[] {13999, 221, 202, 220, 218, 195, 219, 229, 220, 192, 193}));
                StringBuilder sb = new StringBuilder();
                DebugLog.logInfo(tag, sb.append(decrypt_string.decrypt(new int[] {51645, 207, 216, 206, 200, 209, 201, 247, 206, 210, 211, 135})).append(body).toString());
                if (!TextUtils.isEmpty(body)) {
                    // Set before parsing, so a body that fails JSON parsing still counts as
                    // received and does not trigger the final log.
                    parsed = true;
                    try {
                        JSONObject json = new JSONObject(body);
                        int code = json.optInt(decrypt_string.decrypt(new int[] {61698, 97, 109, 102, 103}));
                        String message = json.optString(decrypt_string.decrypt(new int[] {54568, 69, 77, 91, 91, 73, 79, 77}));
                        // A missing field defaults to -1, which saveTimes treats as keep current;
                        // e.g. a reply lacking this field but carrying the next one updates only
                        // the second setting.
                        long expire = json.optLong(decrypt_string.decrypt(new int[] {20274, 70, 70, 94, 97, 87, 81, 93, 92, 86}), -1L);
                        long refresh = json.optLong(decrypt_string.decrypt(new int[] {56687, 26, 31, 11, 14, 27, 10, 35, 6, 2, 6, 27}), -1L);
                        store.saveTimes(expire, refresh);
                        StringBuilder debugBuilder = new StringBuilder();
                        DebugLog.logInfo(decrypt_string.decrypt(new int[] {53839, 46, 63, 63, 6, 33, 41, 32}), debugBuilder.append(decrypt_string.decrypt(new int[] {4960, 3, 15, 4, 5, 90})).append(code).append(decrypt_string.decrypt(new int[] {25928, 100, 37, 45, 59, 59, 41, 47, 45, 114})).append(message).append(decrypt_string.decrypt(new int[] {35853, 33, 121, 121, 97, 55})).append(expire).append(decrypt_string.decrypt(new int[] {11855, 99, 58, 63, 43, 46, 59, 42, 3, 38, 34, 38, 59, 117})).append(refresh).toString());
                    } catch (JSONException error) {
                        DebugLog.logError(tag, decrypt_string.decrypt(new int[] {1525, 179, 148, 156, 153, 199}), error);
                    }
                }
            }
        } catch (Exception error2) {
            DebugLog.logError(tag, decrypt_string.decrypt(new int[] {44460, 234, 205, 197, 192, 157}), error2);
        }

        if (!parsed) {
            DebugLog.logInfo(tag, decrypt_string.decrypt(new int[] {31642, 238, 232, 251, 244, 233, 252, 255, 232, 186, 220, 251, 243, 246}));
        }
    }
}
