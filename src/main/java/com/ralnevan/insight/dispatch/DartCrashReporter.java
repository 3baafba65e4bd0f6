package com.ralnevan.insight.dispatch;

import android.content.Context;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ResultCallback;
import com.ralnevan.insight.crash2.LocalReporter;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reports a Dart crash from a raw data string. The entry points add optional callback, static and
 * inspect maps and an optional result callback, then all delegate to reportCrashWithExtras. That
 * method posts one background task to TaskExecutor. The task builds a CrashEntity, lets
 * CollectorManager enrich it for the DART crash type and merges each non-null map into its own
 * nested JSON object. It then writes the result as a local report through LocalReporter. The
 * callback receives whether the write succeeded.
 */
public class DartCrashReporter {

    public static void reportCrash(String allData) {
        reportCrashWithCallback(allData, null, null, null);
    }

    public static void reportCrashWithCallback(String allData, Map<? extends String, ? extends String> callbackJson, Map<String, String> staticInfoJson, ResultCallback callback) {
        reportCrashWithExtras(allData, callbackJson, staticInfoJson, null, callback);
    }

    public static void reportCrashWithExtras(final String allData, final Map<? extends String, ? extends String> callbackJson, final Map<String, String> staticInfoJson, final Map<String, String> inspectInfoJson, final ResultCallback callback) {
        // The time is captured on the calling thread before posting, so the report and its file
        // use the moment of the call, not the moment the task runs.
        final long now = System.currentTimeMillis();
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    final String inspectInfoKey = decrypt_string.decrypt(new int[]{47042, 164, 171, 174, 182, 167, 176, 177});
                    final String staticInfoKey = decrypt_string.decrypt(new int[]{50155, 136, 158, 152, 159, 132, 134, 180, 135, 132, 133, 140});
                    final String callbackKey = decrypt_string.decrypt(new int[]{41020, 95, 73, 79, 72, 83, 81});
                    // Stays false unless writeJavaReport returns true. Any exception while
                    // building, collecting or writing leaves it false for the callback.
                    boolean writeSucceed = false;
                    try {
                        Context context = AppContext.getContext();
                        CrashEntity entity = CrashEntity.create(now, context, allData);
                        entity = CollectorManager.getInstance().collect(CrashType.DART, entity);

                        if (callbackJson != null) {
                            // An object already present under the key from collection is reused,
                            // so entries from callbackJson are added to it or overwrite matching
                            // keys instead of replacing the whole object.
                            JSONObject callbackInfo = entity.getJson().optJSONObject(callbackKey);
                            if (callbackInfo == null) {
                                callbackInfo = new JSONObject();
                            }
                            CrashEntity.putAll(callbackInfo, callbackJson);
                            entity.put(callbackKey, callbackInfo);
                        }

                        if (staticInfoJson != null) {
                            JSONObject staticInfo = entity.getJson().optJSONObject(staticInfoKey);
                            if (staticInfo == null) {
                                staticInfo = new JSONObject();
                            }
                            CrashEntity.putAll(staticInfo, staticInfoJson);
                            entity.put(staticInfoKey, staticInfo);
                        }

                        if (inspectInfoJson != null) {
                            JSONObject inspectInfo = entity.getJson().optJSONObject(inspectInfoKey);
                            if (inspectInfo == null) {
                                inspectInfo = new JSONObject();
                                // The new object is stored before being filled. That works because
                                // the entity keeps a reference to the same JSONObject, and an
                                // existing object is mutated in place without a second put.
                                entity.put(inspectInfoKey, inspectInfo);
                            }
                            CrashEntity.putAll(inspectInfo, inspectInfoJson);
                        }

                        writeSucceed = LocalReporter.getInstance()
                                .writeJavaReport(now, entity.getJson());
                    } catch (Throwable ignored) {

                    }
                    // Exceptions thrown by the callback are swallowed. If post itself throws, the
                    // task never runs and the callback is never called.
                    if (callback != null) {
                        try {
                            callback.onResult(writeSucceed);
                        } catch (Throwable e) {
                        }
                    }
                }
            });
        } catch (Throwable e) {
        }
    }
}
