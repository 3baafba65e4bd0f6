/*
 * Sends a progress event for an ad download when its progress jumps by more than a configured
 * step. reportProgress reads the download's DownloadSettings: one integer switch, 0 by default,
 * turns reporting off, and another integer sets the threshold, 500 by default. When reporting is
 * on, the previous progress is positive and the jump exceeds the threshold, it builds a JSON
 * object with the jump, the current progress and a fixed value 1. It then passes that object to
 * DownloadEventSender under a fixed tag with the ad info.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProgressReporter {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile DownloadProgressReporter instance;

    private DownloadProgressReporter() {
    }

    public static DownloadProgressReporter getInstance() {
        if (instance == null) {
            synchronized (InstalledAppMatcher.class) {
                if (instance == null) {
                    instance = new DownloadProgressReporter();
                }
            }
        }
        return instance;
    }
    public void reportProgress(int lastProgress, int nowProgress, AdDownloadInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        DownloadSettings downloadSettings = DownloadSettings.getSettings(adInfo.getDownloadId());
        // A missing setting reads as 0, so reporting stays off unless the switch is set to a
        // nonzero value.
        if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{64055,69,82,71,88,69,67,104,86,71,94,104,95,94,93,86,84,92}), 0) == 0) {
            return;
        }

        // Example: last 100 and now 700 give a delta of 600, which exceeds the default 500 and is
        // reported. A last value of 0 never reports, and a negative delta never does.
        final int deltaProgress = nowProgress - lastProgress;
        if (lastProgress > 0 && deltaProgress > downloadSettings.getInt(decrypt_string.decrypt(new int[]{4043,168,163,174,168,160,148,170,187,162,148,163,162,161,170,168,160,148,189,174,185,184,162,164,165,148,168,164,175,174,148,175,162,173,173}), 500)) {
            JSONObject preloadProgressData = new JSONObject();
            // A JSONException is only printed; the event is still sent with whatever fields were
            // already added.
            try {
                preloadProgressData.put(decrypt_string.decrypt(new int[]{32862,40,59,44,45,55,49,48,1,61,49,58,59,1,58,55,56,56}), deltaProgress);
                preloadProgressData.put(decrypt_string.decrypt(new int[]{2128,57,62,35,36,49,60,60,53,52,15,38,53,34,35,57,63,62,15,51,63,52,53}), nowProgress);
                preloadProgressData.put(decrypt_string.decrypt(new int[]{23612,84,85,86,93,95,87,99,72,69,76,89}), 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventSender.getInstance().sendEventWithTagAndJson(
                    decrypt_string.decrypt(new int[]{5990,7,22,15,57,14,15,12,7,5,13}),
                    preloadProgressData,
                    adInfo
            );
        }


    }
}
