/*
 * Listens to downloader callbacks and turns them into ad-tracking events and reminder
 * notifications. onDownloadStatusChanged passes each change to reportDownloadStatus. That method
 * uses the ad record's progress field as a marker so that repeated non-resume reports are sent
 * only once, saves the record, and sends an event of eleven fields. checkPendingDownloads waits 5
 * seconds, then walks every cached ad record and, for at most one matching state per record, asks
 * DownloadNoticeScheduler for an open, start or install notice. Each kind has its own per-download
 * counter, which limits how often it is asked for.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.appdownloader.depend.DownloadEventListener;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import java.io.File;

import java.util.List;

import org.json.JSONObject;

public class DownloadTaskListener implements DownloadEventListener, DownloadListListener {

    /**
     * This callback and onListLoaded are implemented with empty bodies.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onListLoaded(List<DownloadInfo> infoList) {

    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo downloadInfo, boolean isResume) {
        if (downloadInfo == null) {
            return;
        }
        // The real status is passed on, not the plain status, and reportDownloadStatus includes it
        // in the event it sends.
        reportDownloadStatus(downloadInfo, downloadInfo.getRealStatus(), isResume);
    }

    /**
     * Reloads the ad records before the lookup, so the cache includes records stored since the
     * last load. Downloads without an ad record produce no event.
     */
    public void reportDownloadStatus(DownloadInfo info, int status, boolean isResume) {
        DownloadModelCache.getInstance().loadAdInfos();
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(info);
        if (adInfo == null) {
            return;
        }

        try {
            if (isResume) {
                adInfo.setProgress(info.getFailedResumeCount());
            } else {
                // A progress of -1 means a non-resume report was already sent. For example, the
                // first non-resume call with progress 3 sets -1 and sends the event, and a second
                // non-resume call then returns early. A resume call resets progress to the
                // failed-resume count, say 2, so the next non-resume report goes out again.
                if (adInfo.getProgress() == -1) {
                    return;
                } else {
                    adInfo.setProgress(-1);
                }
            }
            // The new marker is saved before the JSON is built, so it is kept even if sending
            // later fails.
            AdInfoStore.getInstance().save(adInfo);

            JSONObject clientExtraJson = new JSONObject();

            // JSONObject.put declares a checked JSONException, which is one reason all of this
            // sits inside the try.
            clientExtraJson.put(decrypt_string.decrypt(new int[]{6534, 226, 233, 241, 232, 234, 233, 231, 226, 217, 239, 226}), info.getId());
            clientExtraJson.put(decrypt_string.decrypt(new int[]{58819, 173, 162, 174, 166}), info.getName());
            clientExtraJson.put(decrypt_string.decrypt(new int[]{29378, 183, 176, 174}), info.getUrl());
            clientExtraJson.put(decrypt_string.decrypt(new int[]{45181, 25, 18, 10, 19, 17, 18, 28, 25, 34, 9, 20, 16, 24}), info.getDownloadTime());
            clientExtraJson.put(decrypt_string.decrypt(new int[]{30688, 132, 143, 151, 142, 140, 143, 129, 132, 191, 147, 148, 129, 148, 149, 147}), status);
            clientExtraJson.put(decrypt_string.decrypt(new int[]{52554, 41, 63, 56, 21, 40, 51, 62, 47, 57}), info.getCurBytes());
            clientExtraJson.put(decrypt_string.decrypt(new int[]{3230, 234, 241, 234, 255, 242, 193, 252, 231, 234, 251, 237}), info.getTotalBytes());
            clientExtraJson.put(decrypt_string.decrypt(new int[]{24185, 22, 23, 21, 0, 38, 14, 16, 31, 16}), info.isOnlyWifi() ? 1 : 0);
            clientExtraJson.put(decrypt_string.decrypt(new int[]{25107, 112, 123, 102, 125, 120, 76, 112, 124, 102, 125, 103}), info.getChunkCount());
            // The resume flag is encoded as 1 for resume and 2 otherwise, while the Wi‑Fi-only
            // flag above uses 1 and 0.
            clientExtraJson.put(decrypt_string.decrypt(new int[]{6320, 220, 209, 197, 222, 211, 216, 239, 194, 213, 195, 197, 221, 213, 212}), isResume ? 1 : 2);
            clientExtraJson.put(decrypt_string.decrypt(new int[]{19690, 140, 139, 131, 134, 143, 142, 181, 152, 143, 153, 159, 135, 143, 181, 137, 133, 159, 132, 158}), info.getFailedResumeCount());

            DownloadEventSender.getInstance().sendLabelEventWithJson(decrypt_string.decrypt(new int[]{42080, 5, 13, 2, 5, 4, 5, 4, 63, 1, 4}),
                    decrypt_string.decrypt(new int[]{52309, 49, 58, 34, 59, 57, 58, 52, 49, 10, 32, 59, 54, 58, 56, 37, 57, 48, 33, 48, 49}), clientExtraJson, adInfo);
        } catch (Throwable throwable) {
            // Any failure while building or sending is printed and swallowed, so the listener
            // never throws back into the downloader.
            throwable.printStackTrace();
        }
    }

    @Override
    public void checkPendingDownloads() {
        // The scan runs 5000 ms after this call, on the AppExecutors handler, and reloads the ad
        // records first.
        AppExecutors.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadModelCache.getInstance().loadAdInfos();
                for (AdDownloadInfo adInfo : DownloadModelCache.getInstance().getAdInfos().values()) {
                    int downloadId = adInfo.getDownloadId();
                    // A download id of 0 means the record has no download yet, so it is skipped.
                    if (downloadId == 0) {
                        continue;
                    }
                    DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadId);
                    // Records whose flag is not exactly 1 are skipped before any download lookup.
                    boolean enableAutoOpen = downloadSettings.getIntValue(decrypt_string.decrypt(new int[]{1186, 204, 205, 214, 203, 196, 203, 193, 195, 214, 203, 205, 204, 253, 205, 210, 214, 253, 144})) == 1;
                    if (!enableAutoOpen) {
                        continue;
                    }
                    DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
                    if (downloadInfo == null) {
                        continue;
                    }

                    // The branches are tried in order, and each one ends the loop iteration. So an
                    // app that is installed and not outdated only ever gets an open notice, never
                    // a start or install notice, even if its download is paused.
                    if (DownloadUtils.isAdAppInstalled(adInfo) && !DownloadUtils.isApkFileOutdated(adInfo.getPackageName())) {// app installed
                        String key = decrypt_string.decrypt(new int[]{18626, 176, 167, 177, 182, 163, 176, 182, 157, 172, 173, 182, 171, 164, 187, 157, 173, 178, 167, 172, 157, 163, 178, 178, 157, 161, 173, 183, 172, 182});
                        int times = downloadInfo.getSpIntVal(key);
                        int maxCount = downloadSettings.getInt(decrypt_string.decrypt(new int[]{4887, 121, 120, 99, 126, 72, 120, 103, 114, 121, 72, 101, 114, 100, 99, 118, 101, 99, 72, 99, 126, 122, 114, 100}), 1);
                        // The counter is stored on the download itself, and the limit comes from
                        // settings with a default of 1. With the default, the first scan sees 0 <
                        // 1, schedules a notice and stores 1; later scans see 1 < 1 and skip. The
                        // count rises even if the scheduler then declines because its own flag is
                        // not 1.
                        if (times < maxCount) {
                            DownloadNoticeScheduler.getInstance().scheduleOpenNotice(adInfo);
                            times++;
                            downloadInfo.setSpValue(key, String.valueOf(times));
                        }
                        continue;
                    }

                    // A paused download gets the fixed 5-second start notice. It has its own
                    // counter key and its own limit.
                    if (downloadInfo.getRealStatus() == -2) {// paused
                        String key = decrypt_string.decrypt(new int[]{54684, 238, 249, 239, 232, 253, 238, 232, 195, 242, 243, 232, 245, 250, 229, 195, 255, 243, 242, 232, 245, 242, 233, 249, 195, 255, 243, 233, 242, 232});
                        int times = downloadInfo.getSpIntVal(key);
                        int maxCount = downloadSettings.getInt(decrypt_string.decrypt(new int[]{21704, 166, 167, 188, 161, 151, 171, 167, 166, 188, 161, 166, 189, 173, 151, 186, 173, 187, 188, 169, 186, 188, 151, 188, 161, 165, 173, 187}), 1);
                        if (times < maxCount) {
                            DownloadNoticeScheduler.getInstance().scheduleStartNotice(adInfo);
                            times++;
                            downloadInfo.setSpValue(key, String.valueOf(times));
                        }
                        continue;
                    }

                    // The install notice needs all three: real status -3, the target file still
                    // present on disk, and the ad's app not installed.
                    if (downloadInfo.getRealStatus() == -3 && new File(downloadInfo.getTargetFilePath()).exists() && !DownloadUtils.isAdAppInstalled(adInfo)) {// downloaded but not installed
                        String key = decrypt_string.decrypt(new int[]{47381, 103, 112, 102, 97, 116, 103, 97, 74, 123, 122, 97, 124, 115, 108, 74, 124, 123, 102, 97, 116, 121, 121, 74, 118, 122, 96, 123, 97});
                        int times = downloadInfo.getSpIntVal(key);
                        int maxCount = downloadSettings.getInt(decrypt_string.decrypt(new int[]{52801, 47, 46, 53, 40, 30, 40, 47, 50, 53, 32, 45, 45, 30, 51, 36, 50, 53, 32, 51, 53, 30, 53, 40, 44, 36, 50}), 1);
                        if (times < maxCount) {
                            // Like the other two branches, this schedules the fixed 5-second
                            // variant rather than the ByConfig one.
                            DownloadNoticeScheduler.getInstance().scheduleInstallNotice(adInfo);
                            times++;
                            downloadInfo.setSpValue(key, String.valueOf(times));
                        }
                    }
                }
            }
        }, 5000L);
    }

}
