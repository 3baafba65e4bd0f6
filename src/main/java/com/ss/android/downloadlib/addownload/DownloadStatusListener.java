/*
 * Reports each status change of a download as an event: the ad info cached for the download is
 * looked up, the new and old status are put into a JSON object under two keys, and both are sent
 * together.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the two values passed for a download as an event.
 */
public class DownloadStatusListener implements ReserveWifiListener {
    @Override
    public void onStatusChanged(DownloadInfo info, int oldStatus, int newStatus) {
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(info);
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{13848, 106, 125, 107, 125, 106, 110, 125, 71, 111, 113, 126, 113, 71, 107, 119, 109, 106, 123, 125}), newStatus);
            extra.putOpt(decrypt_string.decrypt(new int[]{43123, 1, 22, 0, 22, 1, 5, 22, 44, 4, 26, 21, 26, 44, 0, 7, 18, 7, 6, 0}), oldStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ad info is passed on as returned by findAdInfo, with no null check, so a download
        // with no cached ad info is still reported.
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{1404, 12, 29, 9, 15, 25, 35, 14, 25, 15, 25, 14, 10, 25, 35, 11, 21, 26, 21}), extra, adInfo);
    }
}
