package com.ralnevan.insight.crash2;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.entity.EntityBuilder;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.fileutil.NetworkUtils;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls for pending uploads. The main process fetches a batch from the config service; other
 * processes reload their records from disk.
 */
public class UploadScheduler {
    private static Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                uploadPending();
            }

            // Polling continues while retryCount is positive: every 15 s in the main process and
            // every 60 s elsewhere. Success sets the count to 0, which stops the loop.
            if (retryCount > 0) {
                if (ProcessUtils.isMainProcess(AppContext.getContext())) {
                    TaskExecutor.getTimer().postDelayed(uploadTask, 15000);
                } else {
                    //子进程降低频率
                    TaskExecutor.getTimer().postDelayed(uploadTask, 60000);
                }
            }
        }
    };
    private static int retryCount = 0;


    public static void start() {
        // Each call restores the full budget of 40 rounds before posting the first run.
        retryCount = 40;
        TaskExecutor.getTimer().post(uploadTask);
    }

    public static void stop() {

    }


    public static void tryUpload() {
        if (!UploadScheduler2.isUploading()) {
            UploadScheduler2.loadRecords();
        }

        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            // Records are reloaded only when no upload is in progress. Upload then needs both
            // network and shouldUpload(false).
            if (UploadScheduler2.shouldUpload(false)) {
                uploadPending();
            }
        }
    }


    private static void uploadPending() {
        // The class lock keeps retryCount updates from the timer loop and from tryUpload callers
        // from interleaving.
        synchronized (UploadScheduler.class) {
            if (retryCount>0) {
                retryCount--;
            }

            try {
                InsightLogger.logInfo(decrypt_string.decrypt(new int[]{41666, 182, 176, 187, 226, 164, 167, 182, 161, 170, 131, 178, 175, 129, 173, 172, 164, 171, 165}));
                if (ProcessUtils.isMainProcess(AppContext.getContext())) {
                    //从service拉取
                    JSONArray configuredBatch = null;
                    try {
                        byte[] apply = requestConfig();
                        if (apply != null) {
                            JSONObject object = new JSONObject(new String(apply));
                            configuredBatch = object.optJSONArray(decrypt_string.decrypt(new int[]{7377, 181, 176, 165, 176}));
                        }
                    } catch (Throwable r) {
                        InsightLogger.logErrorWithMessage(decrypt_string.decrypt(new int[]{36033, 175, 177, 181, 169}), r);
                    }
                    InsightLogger.logInfo(decrypt_string.decrypt(new int[]{24121, 88, 95, 77, 92, 75, 25, 95, 92, 77, 90, 81, 120, 73, 84, 122, 86, 87, 95, 80, 94, 25, 87, 92, 77, 25}) + configuredBatch);

                    if (configuredBatch == null) {
                        // A failed fetch costs 10 rounds on top of the decrement above. From 40
                        // the count runs 29, 18, 7, -4, so four attempts are made before polling
                        // stops.
                        retryCount -= 10;
                    } else {
                        ExceptionRecorder.applyRecords(configuredBatch, true);
                        retryCount = 0;
                    }
                } else {
                    //子进程上传
                    UploadScheduler2.loadRecords();
                    if (UploadScheduler2.isLoaded()) {
                        // Without loaded records the count is untouched, so polling retries until
                        // the budget runs out.
                        retryCount = 0;
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns null when the post throws, which the caller treats like an empty response.
     */
    private static byte[] requestConfig() {
        byte[] apply = null;
        try {
            apply = DebugState.post(AppContext.getConfig().getConfigUrl(), null, EntityBuilder.build().toString().getBytes());
        } catch (Throwable e) {
            InsightLogger.logThrowable(e);
        }
        return apply;
    }

    public static boolean shouldSkip() {
        return false;
    }
}
