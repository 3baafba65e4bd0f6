/*
 * A Runnable that retries a download after a space shortfall. It finds the ad record for the
 * DownloadInfo, sends an event, and computes the bytes still needed, including a margin ratio from
 * settings. It then runs the shared FileCleaner cleanups, clears the external cache if a flag is
 * set, and measures free space again. With enough space, it marks and saves the ad record, reports
 * the space gained and restarts the download. Otherwise it hands cleanup to the StorageConfig when
 * one exists, or sends an event carrying the code 3 when none does.
 */
package com.ss.android.downloadlib.addownload.event;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadResumeTask implements Runnable{

    private DownloadInfo downloadInfo;

    public DownloadResumeTask(DownloadInfo downloadInfo){
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        if (downloadInfo == null){
            return;
        }

        AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);

        if (adDownloadInfo == null){
            // Without a matching ad record the task ends silently and sends no events.
            return;
        }

        DownloadEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{33992, 171, 164, 173, 169, 166, 187, 184, 169, 171, 173, 151, 188, 169, 187, 163}), adDownloadInfo);

        double incRatio = DownloadSettings.getDoubleSetting(downloadInfo.getId());


        // Example: total 100 MB, ratio 0.1 and 30 MB already downloaded give newTrySize 110 MB and
        // needBytes 80 MB.
        Double newTrySize = (double)downloadInfo.getTotalBytes() * (1 + incRatio);
        // needBytes is compared against absolute free space, not against the space gained by
        // cleanup.
        long needBytes = newTrySize.longValue() - downloadInfo.getCurBytes();
        long initExternalFree = DownloadUtils.getExternalFreeSpace(0L);

        if (DownloadConfig2.getStorageConfig() != null) {
            DownloadConfig2.getStorageConfig().onBeforeClean();
        }

        FileCleaner.cleanupExpiredDownloads();
        FileCleaner.cleanupSuccessfulDownloads();

        if (DownloadSettings.isConfigFlagSet(adDownloadInfo.getDownloadId())){
            // This wipes the whole external cache directory of the app context, including the
            // directory itself.
            FileCleaner.clearExternalCache(DownloadConfig2.getContext());
        }

        long endExternalFree = DownloadUtils.getExternalFreeSpace(0L);

        if (endExternalFree >= needBytes) {
            //try again
            adDownloadInfo.setCleanSpaceState(decrypt_string.decrypt(new int[]{3982, 191}));
            // The state is persisted before the restart, so the saved record reflects the retry.
            AdInfoStore.getInstance().save(adDownloadInfo);
            JSONObject result2 = new JSONObject();

            try {
                // The gain is end minus initial free space and can be negative.
                result2.putOpt(decrypt_string.decrypt(new int[]{18746, 75, 79, 83, 78, 95, 101, 89, 86, 95, 91, 84, 101, 73, 83, 64, 95}), endExternalFree - initExternalFree);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{54630, 5, 10, 3, 7, 8, 21, 22, 7, 5, 3, 57, 2, 9, 17, 8, 10, 9, 7, 2, 57, 7, 0, 18, 3, 20, 57, 23, 19, 15, 18, 3, 57, 5, 10, 3, 7, 8}), result2, adDownloadInfo);

            // The restart uses the DownloadInfo id, not the ad record's download id.
            Downloader.getInstance(DownloadConfig2.getContext()).restart(downloadInfo.getId());
        } else if (DownloadConfig2.getStorageConfig() != null){
            adDownloadInfo.setCleanSpaceFinished(false);
            // Registers an empty listener keyed by the download URL, replacing any listener
            // already stored for that URL.
            DownloadStateManager.getInstance().registerListener(adDownloadInfo.getDownloadUrl(), new DownloadStateListener() {});
            // use custom clean method
            if (DownloadConfig2.getStorageConfig().cleanSpace(downloadInfo.getId(),
                    downloadInfo.getUrl(),
                    true,
                    needBytes)){
                // The requested flag is set only when the custom cleanSpace call, given needBytes,
                // returns true.
                adDownloadInfo.setCleanSpaceRequested(true);
            }
        } else {
            JSONObject result3 = new JSONObject();

            try {
                // The fixed code 3 marks the case where space was short and no storage config was
                // available.
                result3.putOpt(decrypt_string.decrypt(new int[]{316, 79, 84, 83, 75, 99, 88, 85, 93, 80, 83, 91, 99, 78, 89, 79, 73, 80, 72}), 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{14144, 35, 44, 37, 33, 46, 51, 48, 33, 35, 37, 31, 55, 41, 46, 36, 47, 55, 31, 51, 40, 47, 55}), result3, adDownloadInfo);
        }
    }
}
