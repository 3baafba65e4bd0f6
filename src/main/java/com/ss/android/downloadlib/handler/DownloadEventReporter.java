/*
 * Forwards download events to DownloadEventSender, but only for downloads that have an ad record.
 * Both callbacks resolve the numeric id to a DownloadInfo and then to the matching AdDownloadInfo
 * from DownloadModelCache. If either lookup fails, they return without sending anything.
 * onDownloadEvent also adds download details and the ad id to the JSON for one particular tag.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadAdHandler;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadEventMonitor;

import org.json.JSONObject;

public class DownloadEventReporter implements DownloadEventMonitor {

    @Override
    public void onDownloadEvent(int id, String tag, JSONObject clientExtraJson) {
        // The download is looked up by id on the process-wide Downloader. A null result means the
        // id is unknown, and the event is dropped.
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(id);
        if (downloadInfo == null) {
            return;
        }
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }

        // Only for this one tag, the JSON is first replaced by the result of
        // DownloadUtils.cloneJson, so the later writes go to that returned object. Download
        // details and the ad id are then added to it. Every other tag is sent with the caller's
        // JSON as it came in.
        if (decrypt_string.decrypt(new int[]{1963, 194, 197, 216, 223, 202, 199, 199, 244, 221, 194, 206, 220, 244, 217, 206, 216, 222, 199, 223}).equals(tag)) {
            clientExtraJson = DownloadUtils.cloneJson(clientExtraJson);
            DownloadAdHandler.fillDownloadDetails(clientExtraJson, downloadInfo);
            Long adId = adInfo.getAdId();
            DownloadUtils.putJsonSafe(clientExtraJson, decrypt_string.decrypt(new int[]{18511, 34, 32, 43, 42, 35, 16, 38, 43}), adId);
        }
        // This is reached for every tag, whether or not the JSON was enriched above.
        DownloadEventSender.getInstance().sendEventWithTagAndJson(tag, clientExtraJson, adInfo);
    }

    @Override
    public void onDownloadStatusEvent(int id, String tag, JSONObject clientExtraJson) {
        // Same two-step lookup as onDownloadEvent, but the caller's JSON is passed on unchanged.
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(id);
        if (downloadInfo == null) {
            return;
        }
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }
        DownloadEventSender.getInstance().sendEventWithTagAndJson(tag, clientExtraJson, adInfo);
    }

}
