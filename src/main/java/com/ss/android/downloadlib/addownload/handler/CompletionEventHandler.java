/*
 * Reports a completion event for a finished ad download, but only when a per-download setting
 * reads 1 and the completion time is still inside a configured window. On success it builds a
 * one-field JSON object, hands it to DownloadEventSender together with the download info, and
 * returns true; every failed check returns false and sends nothing.
 */
package com.ss.android.downloadlib.addownload.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletionEventHandler implements DownloadInterceptor {

    @Override
    public boolean intercept(AdDownloadInfo adDownloadInfo, int interceptType, ActionListener actionListener) {
        if (adDownloadInfo == null) {
            return false;
        }
        // The feature stays off unless the setting reads exactly 1; a missing value defaults to 0,
        // so nothing is sent.
        if (!isConfigEnabled(adDownloadInfo.getDownloadId())) {
            return false;
        }
        long completionTime = adDownloadInfo.getCompleteTime();
        // Elapsed milliseconds since completion are compared with the setting; with the default
        // 300, a download completed 301 ms ago is outside the window and returns false.
        if (System.currentTimeMillis() - completionTime > getValidDuration(adDownloadInfo.getDownloadId())) {
            return false;
        }
        JSONObject json = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{62595, 243, 226, 246, 240, 230, 220, 236, 243, 247, 234, 238, 234, 240, 230, 220, 247, 250, 243, 230});
        String value = decrypt_string.decrypt(new int[]{4874, 103, 99, 121, 126, 107, 97, 111, 85, 105, 102, 99, 105, 97});
        // A failed put is only logged, and the event is still sent, possibly with an empty object.
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String eventTag = decrypt_string.decrypt(new int[]{6034, 226, 243, 231, 225, 247, 205, 253, 226, 230, 251, 255, 251, 225, 247});
        DownloadEventSender.getInstance().sendEventWithJson(eventTag, json, adDownloadInfo);
        return true;
    }

    private long getValidDuration(int downloadId) {
        return DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{64852, 36, 53, 33, 39, 49, 11, 59, 36, 32, 61, 57, 61, 39, 49, 11, 57, 61, 39, 32, 53, 63, 49, 11, 55, 56, 61, 55, 63, 11, 61, 58, 32, 49, 38, 34, 53, 56}), 300);
    }

    private boolean isConfigEnabled(int downloadId) {
        return DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{54424, 232, 249, 237, 235, 253, 199, 247, 232, 236, 241, 245, 241, 235, 253, 199, 245, 241, 235, 236, 249, 243, 253, 199, 251, 244, 241, 251, 243, 199, 241, 246, 236, 253, 234, 238, 249, 244, 199, 235, 239, 241, 236, 251, 240}), 0) == 1;
    }
}
