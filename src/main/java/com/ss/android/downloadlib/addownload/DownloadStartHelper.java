/*
 * Starts a download either at once or after a wait step, with a handler-posted timeout that races
 * the asynchronous header path over one shared AtomicBoolean. startDownload picks the path: run
 * the callback directly, fire it from the timeout, fetch response headers and hand the parsed
 * value to delayThenDownload, or call delayThenDownload straight away with the given delay.
 * delayThenDownload compares a scaled threshold with the value from getCurrentTime, sends events,
 * runs cleanup, and may hand the start to the device config instead of running the callback. The
 * static helpers serve the same device-config handover from outside an instance. setTaskInfo must
 * come before startDownload.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.event.DownloadStateManager;
import com.ss.android.downloadlib.addownload.event.FileCleaner;
import com.ss.android.downloadlib.addownload.event.DownloadStateListener;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HeadersCallback;
import com.ss.android.socialbase.downloader.network.cache.HeaderFetcher;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStartHelper {
    /**
     * Holds the model, event config and controller used to build a cached AdDownloadInfo when none
     * exists for the URL.
     */
    private AdTaskPoster mTaskInfo;
    /**
     * Claim flag shared by the timeout runnable, the header callback and delayThenDownload; only
     * the first to set it continues, so the callback runs through one path.
     */
    private AtomicBoolean mTimeoutFired = new AtomicBoolean(false);
    /**
     * Reset to false by every startDownload call; nothing else in this class reads it.
     */
    private AtomicBoolean mPaused = new AtomicBoolean(false);
    private Handler mHandler;

    /**
     * The handler runs both the delayed timeout runnable and the posted callback in
     * delayThenDownload.
     */
    DownloadStartHelper(Handler handler) {
        mHandler = handler;
    }

    public void setTaskInfo(AdTaskPoster taskInfo) {
        mTaskInfo = taskInfo;
    }

    public boolean isPaused() {
        return mPaused.get();
    }

    public void setPaused(boolean paused) {
        mPaused.set(paused);
    }

    /**
     * setTaskInfo must have been called before this, because mTaskInfo.model is read
     * without a null check.
     */
    void startDownload(final int downloadId, long startTime, long delayTime,
                       final DownloadActionHandler.Callback2 callback) {
        // The paused flag is cleared even when the call returns early on a null callback.
        mPaused.set(false);
        if (callback == null) {
            return;
        }
        // If either setting is off, the callback runs synchronously and no timeout is posted.
        if (!DownloadSettings.isIntFlagOn(downloadId)
                || !DownloadSettings.isFeatureOn(downloadId)) {
            callback.onCallback();
            return;
        }
        long timeout = DownloadSettings.getLongSettingOrDefault(downloadId);
        // Cleared before any path starts, so a flag left set by an earlier call cannot block this
        // run.
        mTimeoutFired.set(false);
        final String url = mTaskInfo.model.getDownloadUrl();
        // Reuses the cached info for this URL; otherwise one is built from mTaskInfo and cached,
        // so later calls with the same URL find it.
        AdDownloadInfo info = DownloadModelCache.getInstance().getAdInfoByUrl(url);
        if (info == null) {
            info = new AdDownloadInfo(mTaskInfo.model, mTaskInfo.eventConfig,
                    mTaskInfo.controller, 0);
            DownloadModelCache.getInstance().putAdInfo(info);
        }
        final AdDownloadInfo finalInfo = info;
        // Tracking stays off unless delayThenDownload manages the handover to the device config.
        finalInfo.setTrackEnabled(false);
        if (DownloadConfig2.getDeviceConfig() != null) {
            DownloadConfig2.getDeviceConfig().onAdStart(finalInfo.toDownloadModel());
        }
        // Drops any state listener left from an earlier attempt on this URL before a new one may
        // be registered.
        DownloadStateManager.getInstance().unregisterListener(finalInfo.getDownloadUrl());
        final boolean switchOn = DownloadSettings.isSwitchOn(downloadId);
        // With a positive delay, delayThenDownload runs synchronously and sets the flag, so the
        // timeout runnable posted below does nothing. With the switch off, the timeout becomes 0
        // and the callback runs on the next handler turn.
        if (delayTime > 0L) {
            delayThenDownload(downloadId, url, delayTime, finalInfo, startTime, callback);
        } else if (!switchOn) {
            timeout = 0L;
        } else {
            // Header path: the response-header callback and the timeout runnable race, and
            // whichever sets the flag first continues.
            fetchDelayConfig(url, finalInfo, new DownloadActionHandler.IdCallback() {
                @Override
                public void onId(long id) {
                    delayThenDownload(downloadId, url, id, finalInfo, startTime, callback);
                }
            });
        }
        // Whichever path sets mTimeoutFired first goes on; this one runs the callback after the timeout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mTimeoutFired.compareAndSet(false, true)) {
                    return;
                }
                callback.onCallback();
            }
        }, timeout);
    }

    /**
     * Requests the response headers of the url and passes the parsed header value on.
     */
    private void fetchDelayConfig(String url, final AdDownloadInfo info,
                                  final DownloadActionHandler.IdCallback callback) {
        if (callback == null) {
            return;
        }
        HeaderFetcher.fetchHeaders(url, new HeadersCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
                // Losing the race means the timeout has already run the callback, so the header
                // result is discarded.
                if (!mTimeoutFired.compareAndSet(false, true)) {
                    return;
                }
                long delayMs = parseWaitTime(headers);
                if (delayMs > 0L) {
                    JSONObject json = new JSONObject();
                    try {
                        json.putOpt(decrypt_string.decrypt(new int[]{29991, 70, 87, 76, 120, 84, 78, 93, 66}), delayMs);
                        json.putOpt(decrypt_string.decrypt(new int[]{46895, 78, 89, 78, 70, 67, 78, 77, 67, 74, 112, 92, 95, 78, 76, 74}), getCurrentTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Passes 0 when the header is absent or unparsable; delayThenDownload then skips
                // the wait step and only posts the callback.
                callback.onId(delayMs);
            }
        });
    }

    /**
     * Returns the value of the matching response header as a long, or 0 if it is missing or invalid.
     */
    private long parseWaitTime(Map<String, String> headers) {
        try {
            if (headers != null && headers.size() != 0) {
                // The first header whose name matches, ignoring case, decides the result.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (decrypt_string.decrypt(new int[]{17879, 180, 184, 185, 163, 178, 185, 163, 250, 187, 178, 185, 176, 163, 191}).equalsIgnoreCase(key)) {
                        // A null or non-numeric value throws NumberFormatException, which the
                        // catch below turns into 0.
                        return Long.parseLong(value);
                    }
                }
                return 0L;
            }
            return 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Compares the needed amount with the available one, cleans up if it is too low and
     * hands over to the device config if it is still too low; otherwise runs the callback.
     */
    private void delayThenDownload(int downloadId, String url, long delayMs,
                                   AdDownloadInfo info, long startTime,
                                   final DownloadActionHandler.Callback2 callback) {
        // Marks the run as claimed so a still-pending timeout runnable returns without running the
        // callback a second time.
        mTimeoutFired.set(true);
        boolean proxied = false;
        if (delayMs > 0L) {
            JSONObject json = new JSONObject();
            try {
                json.putOpt(decrypt_string.decrypt(new int[]{28066, 195, 210, 201, 253, 209, 203, 216, 199}), delayMs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: with a double setting of 0.5 and delayMs 1000, the factor is 1.5, giving
            // 1500 after truncation.
            long adjustedDelay = Double.valueOf((DownloadSettings.getDoubleSetting(downloadId) + 1.0) * (double) delayMs).longValue();
            // Continuing the example, a long setting of 200 and startTime 100 give a deadline of
            // 200 + 1500 - 100 = 1600.
            long deadline = DownloadSettings.getLongSetting(downloadId) + adjustedDelay - startTime;
            long now = getCurrentTime();
            // Only when the current value is below the deadline are the wait event and cleanup
            // run; the value is read again afterwards to see whether cleanup was enough.
            if (now < deadline) {
                sendWaitEvent(info, json, deadline, now);
                sendDownloadEvent(info);
                long after = getCurrentTime();
                if (after < deadline) {
                    info.setHasShownDialog(true);
                    String downloadUrl = info.getDownloadUrl();
                    // The listener is registered before the handover and removed again if the
                    // handover fails, so it stays only when the device config takes over.
                    DownloadStateManager.getInstance().registerListener(downloadUrl, new DownloadStateListener() {});
                    proxied = tryAdvanceDownload(downloadId, info, url, deadline);
                    if (proxied) {
                        info.setTrackEnabled(true);
                    } else {
                        DownloadStateManager.getInstance().unregisterListener(downloadUrl);
                    }
                } else {
                    // Cleanup brought the value up to the deadline, so the change it made is
                    // reported and the callback still runs below.
                    sendCompleteEvent(info, json, now, after);
                }
            }
        }
        // When the device config took over, the callback is not run here.
        if (!proxied) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback();
                }
            });
        }
    }

    /**
     * Hands the start over to the device config if there is one, else only sends an event.
     */
    private boolean tryAdvanceDownload(int downloadId, AdDownloadInfo info,
                                       String url, long deadline) {
        // With the int flag off, no handover is attempted and the caller runs the callback itself.
        if (!DownloadSettings.isIntFlagOn(downloadId)) {
            return false;
        }
        if (DownloadConfig2.getDeviceConfig() != null) {
            // The true argument and the deadline mark this as an instance-side start;
            // isDownloadAllowed passes false and its own value.
            return DownloadConfig2.getDeviceConfig().handleDelayedStart(downloadId, url, true, deadline);
        }
        JSONObject json = new JSONObject();
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{36098, 113, 106, 109, 117, 93, 102, 107, 99, 110, 109, 101, 93, 112, 103, 113, 119, 110, 118}), 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{58650, 121, 118, 127, 123, 116, 105, 106, 123, 121, 127, 69, 109, 115, 116, 126, 117, 109, 69, 105, 114, 117, 109}), json, info);
        // Without a device config the start is never handed over; only an event carrying the
        // constant 3 is sent.
        return false;
    }

    public static boolean isDownloadAllowed(DownloadInfo info, long now) {
        int downloadId = info.getId();
        if (!DownloadSettings.isIntFlagOn(downloadId)) {
            return false;
        }
        boolean allowed = false;
        if (DownloadConfig2.getDeviceConfig() != null) {
            // Same handover as tryAdvanceDownload but for a DownloadInfo; the state listener is
            // registered only when the device config accepts.
            allowed = DownloadConfig2.getDeviceConfig().handleDelayedStart(downloadId, info.getUrl(), false, now);
            if (allowed) {
                DownloadStateManager.getInstance().registerListener(info.getUrl(), new DownloadStateListener() {});
            }
        }
        return allowed;
    }

    public static JSONObject createEventJson(String url) {
        JSONObject json = new JSONObject();
        try {
            // putOpt adds nothing when url is null, so the object may come back empty.
            json.putOpt(decrypt_string.decrypt(new int[]{29390, 173, 162, 171, 175, 160, 145, 189, 190, 175, 173, 171, 145, 167, 160, 189, 186, 175, 162, 162, 145, 190, 175, 188, 175, 163, 189}), url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static void handleDownloadFinish(int downloadId) {
        if (!DownloadSettings.isIntFlagOn(downloadId)) {
            return;
        }
        // The finish handler runs only when the device config exists and asks for it.
        if (DownloadConfig2.getDeviceConfig() != null && DownloadConfig2.getDeviceConfig().shouldHandleFinish()) {
            DownloadConfig2.getDeviceConfig().handleFinish();
        }
    }

    public static long getPendingTime() {
        if (DownloadConfig2.getDeviceConfig() != null) {
            return DownloadConfig2.getDeviceConfig().getPendingTimeMs();
        }
        // Without a device config there is nothing pending, reported as 0.
        return 0L;
    }

    private static void sendDownloadEvent(AdDownloadInfo info) {
        // The getCurrentTime value is read before and after the cleanup steps; the event reports
        // the difference.
        long now = getCurrentTime();
        if (DownloadConfig2.getDeviceConfig() != null) {
            DownloadConfig2.getDeviceConfig().onDownloadFinished();
        }
        FileCleaner.cleanupExpiredDownloads();
        FileCleaner.cleanupSuccessfulDownloads();
        // The external cache is cleared only when the setting is on for this info's download.
        if (DownloadSettings.isConfigFlagSet(info.getDownloadId())) {
            FileCleaner.clearExternalCache(DownloadConfig2.getContext());
        }
        long after = getCurrentTime();
        JSONObject json = new JSONObject();
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{4531, 194, 198, 218, 199, 214, 236, 208, 223, 214, 210, 221, 236, 192, 218, 201, 214}), Long.valueOf(after - now));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{30763, 72, 71, 78, 74, 69, 116, 90, 94, 66, 95, 78, 116, 77, 66, 69, 66, 88, 67}), json, info);
    }

    private static long getCurrentTime() {
        // Returns the value from getExternalFreeSpace, which delayThenDownload compares with its
        // deadline.
        return DownloadUtils.getExternalFreeSpace(0L);
    }

    private void sendWaitEvent(AdDownloadInfo info, JSONObject json, long deadline, long now) {
        try {
            // Adds to the JSON passed in by delayThenDownload, so the event also carries the delay
            // value already stored there.
            json.putOpt(decrypt_string.decrypt(new int[]{42335, 62, 41, 62, 54, 51, 62, 61, 51, 58, 0, 44, 47, 62, 60, 58}), Long.valueOf(now));
            json.putOpt(decrypt_string.decrypt(new int[]{12520, 137, 152, 131, 183, 140, 135, 159, 134, 132, 135, 137, 140, 183, 134, 141, 141, 140, 183, 155, 129, 146, 141}), Long.valueOf(deadline));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{14692, 7, 8, 1, 5, 10, 59, 23, 20, 5, 7, 1, 59, 10, 11, 59, 1, 10, 11, 17, 3, 12, 59, 2, 11, 22, 59, 0, 11, 19, 10, 8, 11, 5, 0}), json, info);
    }

    private void sendCompleteEvent(AdDownloadInfo info, JSONObject json, long before, long after) {
        // Sets a fixed landing URL before the info is persisted with save.
        info.setLandingUrl(decrypt_string.decrypt(new int[]{20139, 154}));
        AdInfoStore.getInstance().save(info);
        try {
            // Reports how far the value changed across the cleanup in sendDownloadEvent, given as
            // after minus before.
            json.putOpt(decrypt_string.decrypt(new int[]{52791, 70, 66, 94, 67, 82, 104, 84, 91, 82, 86, 89, 104, 68, 94, 77, 82}), Long.valueOf(after - before));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{30137, 218, 213, 220, 216, 215, 202, 201, 216, 218, 220, 230, 221, 214, 206, 215, 213, 214, 216, 221, 230, 216, 223, 205, 220, 203, 230, 200, 204, 208, 205, 220, 230, 218, 213, 220, 216, 215}), json, info);
    }
}
