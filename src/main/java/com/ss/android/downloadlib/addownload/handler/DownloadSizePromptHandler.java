/*
 * Offers a prompt, at most once per ad download, about how much of a download remains before an
 * action goes ahead. When the ad setting flag is 1, the item is an ad, and the stored download has
 * positive scaled progress and a total no larger than a configured megabyte limit, intercept
 * stores a static callback. It then opens a status activity with a formatted message and two
 * buttons, marks the dialog as shown and returns true. getCallback exposes the pending callback:
 * onConfirm only reports an event, while onCancel reports an event and then calls
 * actionListener.onAction.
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
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSizePromptHandler implements DownloadInterceptor {

    /**
     * Holds the callback for the most recently shown prompt; because it is static, a later
     * intercept replaces an earlier one, and each callback clears it when invoked.
     */
    private static ActionCallback callback;

    public static ActionCallback getCallback() {
        return callback;
    }

    @Override
    public boolean intercept(final AdDownloadInfo adDownloadInfo, int interceptType, final ActionListener actionListener) {
        if (adDownloadInfo == null) {
            return false;
        }
        // Once setHasShownDialog(true) has run for this info, later calls return false here.
        if (adDownloadInfo.hasShownDialog()) {
            return false;
        }
        if (!isAdEligible(adDownloadInfo)) {
            return false;
        }
        DownloadInfo downloadInfo;
        // A non-empty URL looks the download up by URL through the manager holder; otherwise the
        // numeric download id is passed to the downloader directly.
        if (!TextUtils.isEmpty(adDownloadInfo.getDownloadUrl())) {
            downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).queryDownloadInfo(adDownloadInfo.getDownloadUrl(), null, true);
        } else {
            downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(adDownloadInfo.getDownloadId());
        }
        if (downloadInfo == null) {
            return false;
        }
        // Current bytes pass through ProgressScaler, so the remaining size below comes from the
        // scaled value while the total stays raw.
        long curBytes = ProgressScaler.scaleBytes(downloadInfo.getId(), downloadInfo.getCurBytes(), downloadInfo.getTotalBytes());
        long totalBytes = downloadInfo.getTotalBytes();
        // A zero or negative count on either side skips the prompt.
        if (curBytes <= 0 || totalBytes <= 0) {
            return false;
        }
        // Larger downloads skip the prompt; with the default 100 the limit is 100*1024*1024 =
        // 104857600 bytes.
        if (totalBytes > getMaxBytes(adDownloadInfo.getDownloadId())) {
            return false;
        }
        callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                // Clearing the static field first means a repeated call through getCallback
                // afterwards finds null.
                callback = null;
                JSONObject json = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{29603, 211, 194, 214, 208, 198, 252, 204, 211, 215, 202, 206, 202, 208, 198, 252, 215, 218, 211, 198});
                String value = decrypt_string.decrypt(new int[]{1655, 22, 7, 28, 40, 4, 30, 13, 18});
                try {
                    json.putOpt(key, value);
                    String secondKey = decrypt_string.decrypt(new int[]{9096, 248, 233, 253, 251, 237, 215, 231, 248, 252, 225, 229, 225, 251, 237, 215, 233, 235, 252, 225, 231, 230});
                    String secondValue = decrypt_string.decrypt(new int[]{46591, 156, 144, 145, 153, 150, 141, 146});
                    json.putOpt(secondKey, secondValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String eventTag = decrypt_string.decrypt(new int[]{1748, 164, 181, 161, 167, 177, 139, 187, 164, 160, 189, 185, 189, 167, 177});
                DownloadEventSender.getInstance().sendEventWithJson(eventTag, json, adDownloadInfo);
            }

            @Override
            public void onCancel() {
                callback = null;
                JSONObject json = new JSONObject();
                String key = decrypt_string.decrypt(new int[]{17924, 116, 101, 113, 119, 97, 91, 107, 116, 112, 109, 105, 109, 119, 97, 91, 112, 125, 116, 97});
                String value = decrypt_string.decrypt(new int[]{18903, 182, 167, 188, 136, 164, 190, 173, 178});
                try {
                    json.putOpt(key, value);
                    String secondKey = decrypt_string.decrypt(new int[]{55861, 69, 84, 64, 70, 80, 106, 90, 69, 65, 92, 88, 92, 70, 80, 106, 84, 86, 65, 92, 90, 91});
                    String secondValue = decrypt_string.decrypt(new int[]{23313, 114, 112, 127, 114, 116, 125});
                    json.putOpt(secondKey, secondValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String eventTag = decrypt_string.decrypt(new int[]{48164, 84, 69, 81, 87, 65, 123, 75, 84, 80, 77, 73, 77, 87, 65});
                DownloadEventSender.getInstance().sendEventWithJson(eventTag, json, adDownloadInfo);
                // Only cancel continues the intercepted action; confirm never calls the action
                // listener.
                actionListener.onAction(adDownloadInfo);
            }
        };
        Object[] formatArgs = new Object[1];
        // The single format argument is the formatted size of the bytes still to download; for
        // example, a 10 MB total with 4 MB of scaled progress gives the size of 6 MB.
        formatArgs[0] = DownloadUtils.formatSize(totalBytes - curBytes);
        String message = String.format(decrypt_string.decrypt(new int[]{5819, 105822, 88240, 104902, 88128, 82970, 88190, 98747, 158, 200, 125367, 83400, 84669, 88240, 104902, 85303, 95403, 125367, 94356, 82589, 92252, 92246, 88240, 104902, 125348}), formatArgs);
        String firstButton = decrypt_string.decrypt(new int[]{29147, 69436, 69430});
        String secondButton = decrypt_string.decrypt(new int[]{24925, 67551, 78081});
        TTDelegateActivity.startStatusActivity(adDownloadInfo, message, firstButton, secondButton);
        // The prompt is shown only once per ad download.
        adDownloadInfo.setHasShownDialog(true);
        return true;
    }

    /**
     * The setting is read in megabytes and multiplied in int arithmetic, then widened to long only
     * at the comparison.
     */
    private int getMaxBytes(int downloadId) {
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{40801, 17, 0, 20, 18, 4, 62, 14, 17, 21, 8, 12, 8, 18, 4, 62, 0, 17, 10, 62, 18, 8, 27, 4}), 100) * 1024 * 1024;
    }

    /**
     * Both conditions must hold: the ad-level setting reads exactly 1 (default 0), and the detail
     * reports isAd.
     */
    private boolean isAdEligible(AdDetail detail) {
        if (DownloadSettings.getDownloaderConfigForAd(detail).getInt(decrypt_string.decrypt(new int[]{2927, 31, 14, 26, 28, 10, 48, 0, 31, 27, 6, 2, 6, 28, 10, 48, 14, 31, 4, 48, 28, 6, 21, 10, 48, 28, 24, 6, 27, 12, 7}), 0) != 1) {
            return false;
        }
        return detail.isAd();
    }
}
