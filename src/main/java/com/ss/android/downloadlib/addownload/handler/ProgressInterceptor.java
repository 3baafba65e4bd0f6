/*
 * Shows a one-time prompt for an ad download whose progress has passed a configured percentage,
 * and logs the user's answer as an event. intercept requires that no prompt was shown yet for this
 * info, an ad-level switch set to 1, a DownloadInfo that can be resolved with positive byte
 * counts, and a scaled percent above the per-download threshold. When all of these hold, it stores
 * a static callback, starts TTDelegateActivity, marks the info as shown and returns true, so the
 * chain stops.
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
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInterceptor implements DownloadInterceptor {

    /**
     * Callback for the prompt shown most recently, shared by all instances; each of its methods
     * clears it first so that one answer is acted on once.
     */
    private static ActionCallback callback;

    public static ActionCallback getCallback() {
        return callback;
    }

    @Override
    public boolean intercept(AdDownloadInfo info, int event,
                             ActionListener listener) {
        if (info == null) {
            return false;
        }
        // The shown flag is set whenever this prompt is launched, so each info is prompted at most
        // once.
        if (info.isShown()) {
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
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Both counts must be positive so that the percentage below is defined.
        if (curBytes <= 0 || totalBytes <= 0) {
            return false;
        }

        // Multiplying before dividing keeps the integer result exact, and the long product avoids
        // overflow before the cast: 30,000,000 of 60,000,000 bytes gives 50.
        int percent = (int) (100 * curBytes / totalBytes);
        percent = ProgressScaler.scaleProgress(downloadInfo.getId(), percent);
        // The comparison is strict: with the default threshold of 50, a scaled 50 percent does not
        // prompt while 51 does.
        boolean showPrompt = percent > getMaxPercent(info.getDownloadId());
        if (showPrompt) {
            // Confirming only logs the event; cancelling logs it and then resumes the held-back
            // action through listener.
            callback = new ActionCallback() {
                @Override
                public void onConfirm() {
                    callback = null;
                    JSONObject params = new JSONObject();
                    try {
                        params.putOpt(decrypt_string.decrypt(new int[]{40596, 228, 245, 225, 231, 241, 203, 251, 228, 224, 253, 249, 253, 231, 241, 203, 224, 237, 228, 241}), decrypt_string.decrypt(new int[]{23582, 122, 113, 105, 112, 114, 113, 127, 122, 65, 110, 123, 108, 125, 123, 112, 106}));
                        params.putOpt(decrypt_string.decrypt(new int[]{26542, 222, 207, 219, 221, 203, 241, 193, 222, 218, 199, 195, 199, 221, 203, 241, 207, 205, 218, 199, 193, 192}), decrypt_string.decrypt(new int[]{20864, 227, 239, 238, 230, 233, 242, 237}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{33263, 159, 142, 154, 156, 138, 176, 128, 159, 155, 134, 130, 134, 156, 138}), params, info);
                }

                @Override
                public void onCancel() {
                    callback = null;
                    JSONObject params = new JSONObject();
                    try {
                        params.putOpt(decrypt_string.decrypt(new int[]{64159, 239, 254, 234, 236, 250, 192, 240, 239, 235, 246, 242, 246, 236, 250, 192, 235, 230, 239, 250}), decrypt_string.decrypt(new int[]{64464, 180, 191, 167, 190, 188, 191, 177, 180, 143, 160, 181, 162, 179, 181, 190, 164}));
                        params.putOpt(decrypt_string.decrypt(new int[]{51245, 93, 76, 88, 94, 72, 114, 66, 93, 89, 68, 64, 68, 94, 72, 114, 76, 78, 89, 68, 66, 67}), decrypt_string.decrypt(new int[]{9211, 152, 154, 149, 152, 158, 151}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{43533, 125, 108, 120, 126, 104, 82, 98, 125, 121, 100, 96, 100, 126, 104}), params, info);
                    listener.onAction(info);
                }
            };
            // The prompt text embeds the scaled percent, not the raw one.
            String confirmateInfo = String.format(decrypt_string.decrypt(new int[]{17431, 72165, 68124, 117610, 50, 100, 50, 50, 113435, 71524, 71697, 68124, 117610, 73627, 75271, 113435, 74296, 69681, 80624, 80634, 68124, 117610, 113416}), percent);
            TTDelegateActivity.startToastActivity(info, confirmateInfo, decrypt_string.decrypt(new int[]{6489, 92094, 92084}), decrypt_string.decrypt(new int[]{34825, 126603, 120917}));
            // Marks the info so that later dispatches skip this prompt.
            info.setShown(true);
            return true;
        }

        // Below the threshold the chain moves on to the next interceptor.
        return false;
    }

    /**
     * Per-download threshold percentage, default 50.
     */
    private int getMaxPercent(int adId) {
        return DownloadSettings.getSettings(adId)
                .getInt(decrypt_string.decrypt(new int[]{18925, 157, 140, 152, 158, 136, 178, 130, 157, 153, 132, 128, 132, 158, 136, 178, 137, 130, 154, 131, 129, 130, 140, 137, 178, 157, 136, 159, 142, 136, 131, 153}), 50);
    }

    /**
     * Off by default: the ad-level setting must equal 1 and the detail must be flagged as an ad.
     */
    private boolean isEligible(AdDetail ad) {
        boolean enabled = com.ss.android.downloadlib.util.DownloadSettings.getDownloaderConfigForAd(ad)
                .getInt(decrypt_string.decrypt(new int[]{7464, 88, 73, 93, 91, 77, 119, 71, 88, 92, 65, 69, 65, 91, 77, 119, 76, 71, 95, 70, 68, 71, 73, 76, 119, 88, 77, 90, 75, 77, 70, 92, 119, 91, 95, 65, 92, 75, 64}), 0) == 1;
        return enabled && ad.isAd();
    }
}
