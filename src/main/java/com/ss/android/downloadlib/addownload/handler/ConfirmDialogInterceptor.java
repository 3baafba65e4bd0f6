/*
 * Decides whether to hold back an ad download action behind a full-screen confirmation that shows
 * how much is left to download, and reports the user's choice as an event. intercept checks an
 * ad-level switch and resolves the DownloadInfo. It goes on only when the scaled byte count is
 * non-negative and the total size is positive and within a per-download cap. It then stores a
 * static ActionCallback and, when one is supplied, a wrapping DeletableListener, before launching
 * TTDelegateActivity. The stored objects are shared by every instance and replaced by each new
 * prompt.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.ProgressScaler;
import com.ss.android.downloadlib.addownload.install.ActionCallback;
import com.ss.android.downloadlib.addownload.install.DeletableListener;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmDialogInterceptor implements AdInterceptor{

    /**
     * Holds the callback for the prompt shown most recently; each of its methods sets it back to
     * null before doing anything else, so a choice is handled once.
     */
    private static ActionCallback callback;
    /**
     * Set only when intercept received a non-null deletableListener; otherwise it keeps whatever
     * an earlier prompt stored.
     */
    private static DeletableListener listener;

    public static ActionCallback getCallback() {
        return callback;
    }

    public static DeletableListener getListener() {
        return listener;
    }

    public static void setListener(DeletableListener listener) {
        ConfirmDialogInterceptor.listener = listener;
    }

    @Override
    public boolean intercept(AdDownloadInfo info, int event,
                             ActionListener actionListener,
                             DeletableListener deletableListener) {
        if (info == null) {
            return false;
        }
        if (!isEligible(info)) {
            return false;
        }
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(info.getDownloadUrl())) {
            downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).queryDownloadInfo(info.getDownloadUrl(), null, true);
        } else {
            downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(info.getDownloadId());
        }
        if (downloadInfo == null) {
            return false;
        }
        // The current byte count comes from ProgressScaler rather than the raw count, so the
        // remaining size shown to the user is based on the scaled value.
        long curBytes = ProgressScaler.scaleBytes(downloadInfo.getId(), downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        long totalBytes = downloadInfo.getTotalBytes();
        // Declines on negative progress, an unknown or zero total, or a total above the cap; with
        // the default cap, a 150 MB file (157,286,400 bytes) is not intercepted.
        if (curBytes < 0 || totalBytes <= 0 || totalBytes > getMaxBytes(info.getDownloadId())) {
            return false;
        }

        // Counts whole megabytes already downloaded, truncated: 5,767,168 bytes gives 5.
        final int mbCurBytes = (int) (curBytes / 1048576);
        // Confirming only logs the event; cancelling logs it and then lets the original action run
        // through actionListener.
        callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                callback = null;
                sendEvent(mbCurBytes, mbCurBytes, info, decrypt_string.decrypt(new int[]{60714, 75, 90, 65, 117, 89, 67, 80, 79, 117, 73, 75, 68, 73, 79, 70}), decrypt_string.decrypt(new int[]{25599, 156, 144, 145, 153, 150, 141, 146}));
            }

            @Override
            public void onCancel() {
                callback = null;
                sendEvent(mbCurBytes, mbCurBytes, info, decrypt_string.decrypt(new int[]{28520, 9, 24, 3, 55, 27, 1, 18, 13, 55, 11, 9, 6, 11, 13, 4}), decrypt_string.decrypt(new int[]{39797, 22, 20, 27, 22, 16, 25}));
                actionListener.onAction(info);
            }
        };
        // The message formats the remaining bytes, the total minus the scaled current count,
        // through DownloadUtils.formatSize.
        String confirmateInfo = String.format(decrypt_string.decrypt(new int[]{61302, 91283, 106877, 90123, 106893, 114135, 106931, 96374, 83, 5, 69754, 113669, 111472, 106877, 90123, 111866, 101734, 69754, 100697, 113488, 102801, 102811, 106877, 90123, 69737}), DownloadUtils.formatSize(totalBytes - curBytes));
        if (deletableListener != null) {
            // The wrapper logs a third kind of event before handing off to the caller's delete.
            setListener(new DeletableListener() {
                @Override
                public void delete() {
                    callback = null;
                    sendEvent(mbCurBytes, mbCurBytes, info, decrypt_string.decrypt(new int[]{8348, 253, 236, 247, 195, 239, 245, 230, 249, 195, 255, 253, 242, 255, 249, 240}), decrypt_string.decrypt(new int[]{60604, 216, 217, 208, 217, 200, 217}));
                    deletableListener.delete();
                }
            });

        }
        TTDelegateActivity.startStatusActivityFull(info, confirmateInfo, decrypt_string.decrypt(new int[]{6258, 91797, 91807}), decrypt_string.decrypt(new int[]{29076, 71446, 74184}), decrypt_string.decrypt(new int[]{19975, 72743, 120931}));
        // Returning true stops the chain, so the held-back action runs later only from onCancel.
        return true;
    }

    /**
     * Reads a per-download cap in megabytes, default 100, and converts it to bytes: 100 * 1024 *
     * 1024 = 104,857,600.
     */
    private int getMaxBytes(int adId) {
        return DownloadSettings.getSettings(adId)
                .getInt(decrypt_string.decrypt(new int[]{31682, 161, 163, 172, 161, 167, 174, 157, 178, 163, 183, 177, 167, 157, 173, 178, 182, 171, 175, 171, 177, 167, 157, 163, 178, 169, 157, 177, 171, 184, 167}), 100) * 1024 * 1024;
    }

    /**
     * Off by default: the ad-level setting must equal exactly 1 and the detail must be marked as
     * an ad.
     */
    private boolean isEligible(AdDetail ad) {
        return com.ss.android.downloadlib.util.DownloadSettings.getDownloaderConfigForAd(ad)
                .getInt(decrypt_string.decrypt(new int[]{49453, 78, 76, 67, 78, 72, 65, 114, 93, 76, 88, 94, 72, 114, 66, 93, 89, 68, 64, 68, 94, 72, 114, 76, 93, 70, 114, 95, 72, 89, 76, 68, 67, 114, 94, 90, 68, 89, 78, 69}), 0) == 1 && ad.isAd();
    }

    /**
     * The megabyte count is passed as both progress and confirm, so both fields carry the same
     * number. A JSONException is printed, and the event is still sent with whatever keys were
     * added.
     */
    private void sendEvent(int progress, int confirm, AdDownloadInfo info, String sort, String text) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt(decrypt_string.decrypt(new int[]{25273, 201, 216, 204, 202, 220, 230, 214, 201, 205, 208, 212, 208, 202, 220, 230, 205, 192, 201, 220}), sort);
            params.putOpt(decrypt_string.decrypt(new int[]{42781, 109, 124, 104, 110, 120, 66, 114, 109, 105, 116, 112, 116, 110, 120, 66, 124, 126, 105, 116, 114, 115}), text);
            params.putOpt(decrypt_string.decrypt(new int[]{3490, 198, 205, 213, 204, 206, 205, 195, 198, 253, 193, 215, 208, 208, 199, 204, 214, 253, 192, 219, 214, 199, 209}), progress);
            params.putOpt(decrypt_string.decrypt(new int[]{54869, 49, 58, 34, 59, 57, 58, 52, 49, 10, 33, 58, 33, 52, 57, 10, 55, 44, 33, 48, 38}), confirm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{40642, 178, 163, 183, 177, 167, 157, 161, 163, 172, 161, 167, 174, 157, 173, 178, 182, 171, 175, 171, 177, 167}), params, info);
    }
}
