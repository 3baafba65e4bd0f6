/*
 * Shows a three-button dialog about download progress for ad downloads and reports which choice
 * the user made. intercept looks up the stored download and computes a scaled percentage and a
 * whole-megabyte count. It then picks one of two message formats, depending on whether the
 * percentage exceeds a configured threshold, and opens a dialog activity. The choices are reached
 * through static state: getCallback returns the confirm/cancel callback and getListener a wrapped
 * delete listener, and each reports through sendPromptEvent. Cancel then resumes the action, and
 * delete forwards to the caller's listener.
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
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressPromptHandler implements AdInterceptor {

    /**
     * Static and shared by all instances; it is replaced on every intercept that reaches the
     * dialog and cleared by any of the three choices.
     */
    private static ActionCallback callback;
    /**
     * Replaced only when the caller passes a non-null deletable listener, so a wrapper from an
     * earlier intercept can remain.
     */
    private static DeletableListener listener;

    public static ActionCallback getCallback() {
        return callback;
    }

    public static DeletableListener getListener() {
        return listener;
    }

    public static void setListener(DeletableListener listener) {
        ProgressPromptHandler.listener = listener;
    }

    /**
     * Returns false on every early check and true once the dialog activity is started.
     */
    @Override
    public boolean intercept(final AdDownloadInfo adDownloadInfo, int interceptType, final ActionListener actionListener, final DeletableListener deletableListener) {
        if (adDownloadInfo == null) {
            return false;
        }
        if (!isAdEligible(adDownloadInfo)) {
            return false;
        }
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adDownloadInfo.getDownloadUrl())) {
            downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).queryDownloadInfo(adDownloadInfo.getDownloadUrl(), null, true);
        } else {
            downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(adDownloadInfo.getDownloadId());
        }
        if (downloadInfo == null) {
            return false;
        }
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Zero current bytes is allowed here, but a zero total is not, since it would divide by
        // zero below.
        if (curBytes < 0 || totalBytes <= 0) {
            return false;
        }
        // The raw percentage uses long math before the int cast; for example, 30 MB of 120 MB
        // gives 31457280*100/125829120 = 25, which ProgressScaler may then adjust per download id.
        final int percentInt = (int) (curBytes * 100 / totalBytes);
        final int percent = ProgressScaler.scaleProgress(downloadInfo.getId(), percentInt);
        // Integer division truncates, so 1.9 MB of current bytes becomes 1.
        final int curMb = (int) (curBytes / (1024 * 1024));
        // With the default threshold of 50, a scaled 50 uses the shorter message and 51 the longer
        // one.
        final boolean largerThanPercent = percent > getPercentThreshold(adDownloadInfo.getDownloadId());
        callback = new ActionCallback() {
            @Override
            public void onConfirm() {
                callback = null;
                // The same megabyte count fills both size fields of the event.
                sendPromptEvent(percent, curMb, curMb, adDownloadInfo, decrypt_string.decrypt(new int[]{7277, 9, 2, 26, 3, 1, 2, 12, 9, 50, 29, 8, 31, 14, 8, 3, 25, 50, 14, 12, 3, 14, 8, 1}), decrypt_string.decrypt(new int[]{4368, 115, 127, 126, 118, 121, 98, 125}));
            }

            @Override
            public void onCancel() {
                callback = null;
                sendPromptEvent(percent, curMb, curMb, adDownloadInfo, decrypt_string.decrypt(new int[]{51271, 35, 40, 48, 41, 43, 40, 38, 35, 24, 55, 34, 53, 36, 34, 41, 51, 24, 36, 38, 41, 36, 34, 43}), decrypt_string.decrypt(new int[]{32862, 61, 63, 48, 61, 59, 50}));
                // Only cancel resumes the intercepted action.
                actionListener.onAction(adDownloadInfo);
            }
        };
        // Scaling here uses adDownloadInfo's id, while the percentage above used downloadInfo's
        // id.
        String downloadSize = DownloadUtils.formatSize(ProgressScaler.scaleBytes(adDownloadInfo.getDownloadId(), curBytes, totalBytes));
        String message;
        if (largerThanPercent) {
            Object[] formatArgs = new Object[2];
            formatArgs[0] = downloadSize;
            // The remaining size is computed from raw bytes, so it need not equal the total minus
            // the scaled figure shown first.
            String remainingSize = DownloadUtils.formatSize(totalBytes - curBytes);
            formatArgs[1] = remainingSize;
            message = String.format(decrypt_string.decrypt(new int[]{47068, 80953, 129319, 124285, 125486, 129495, 80033, 249, 175, 84176, 129305, 73948, 249, 175, 124079, 123955, 129495, 80033, 126032, 120268, 84176, 119283, 123898, 117051, 117041, 84163}), formatArgs);
        } else {
            Object[] formatArgs = new Object[1];
            formatArgs[0] = downloadSize;
            message = String.format(decrypt_string.decrypt(new int[]{16735, 117434, 69540, 70654, 72877, 69460, 118306, 122, 44, 114259, 70188, 73049, 69460, 118306, 72403, 74575, 114259, 75632, 71033, 81848, 81842, 69460, 118306, 114240}), formatArgs);
        }
        if (deletableListener != null) {
            setListener(new DeletableListener() {
                @Override
                public void delete() {
                    callback = null;
                    sendPromptEvent(percent, curMb, curMb, adDownloadInfo, decrypt_string.decrypt(new int[]{2069, 113, 122, 98, 123, 121, 122, 116, 113, 74, 101, 112, 103, 118, 112, 123, 97, 74, 118, 116, 123, 118, 112, 121}), decrypt_string.decrypt(new int[]{54279, 99, 98, 107, 98, 115, 98}));
                    // The event is reported before delegating, so it is sent even if the caller's
                    // delete throws.
                    deletableListener.delete();
                }
            });
        }
        String firstButton = decrypt_string.decrypt(new int[]{58805, 105298, 105304});
        String secondButton = decrypt_string.decrypt(new int[]{24745, 67115, 78069});
        String thirdButton = decrypt_string.decrypt(new int[]{23676, 69212, 117272});
        TTDelegateActivity.startDialogActivity(adDownloadInfo, message, firstButton, secondButton, thirdButton);
        return true;
    }

    private int getPercentThreshold(int downloadId) {
        // The default of 50 applies when the setting is absent; the caller compares with strictly
        // greater.
        return com.ss.android.socialbase.downloader.settings.DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{43319, 84, 86, 89, 84, 82, 91, 104, 71, 86, 66, 68, 82, 104, 88, 71, 67, 94, 90, 94, 68, 82, 104, 83, 88, 64, 89, 91, 88, 86, 83, 104, 71, 82, 69, 84, 82, 89, 67, 104, 65, 86, 91, 66, 82}), 50);
    }

    private boolean isAdEligible(AdDetail adDetail) {
        // Requires the setting to read exactly 1 (default 0) and the detail to report isAd.
        if (DownloadSettings.getDownloaderConfigForAd(adDetail).getInt(decrypt_string.decrypt(new int[]{42628, 231, 229, 234, 231, 225, 232, 219, 244, 229, 241, 247, 225, 219, 235, 244, 240, 237, 233, 237, 247, 225, 219, 224, 235, 243, 234, 232, 235, 229, 224, 219, 244, 225, 246, 231, 225, 234, 240, 219, 246, 225, 240, 229, 237, 234, 219, 247, 243, 237, 240, 231, 236}), 0) != 1) {
            return false;
        }
        return adDetail.isAd();
    }

    // Reports the user's choice on the prompt; a failed put skips the remaining fields.
    private void sendPromptEvent(int percent, int sizeMb, int secondSizeMb, AdDownloadInfo adDownloadInfo, String firstValue, String secondValue) {
        // The event is sent even when a put fails, carrying whatever fields were added before it.
        JSONObject object = new JSONObject();
        try {
            String firstKey = decrypt_string.decrypt(new int[]{7943, 119, 102, 114, 116, 98, 88, 104, 119, 115, 110, 106, 110, 116, 98, 88, 115, 126, 119, 98});
            object.putOpt(firstKey, firstValue);
            String secondKey = decrypt_string.decrypt(new int[]{12813, 125, 108, 120, 126, 104, 82, 98, 125, 121, 100, 96, 100, 126, 104, 82, 108, 110, 121, 100, 98, 99});
            object.putOpt(secondKey, secondValue);
            String percentKey = decrypt_string.decrypt(new int[]{15702, 50, 57, 33, 56, 58, 57, 55, 50, 9, 38, 51, 36, 53, 51, 56, 34});
            object.putOpt(percentKey, percent);
            String sizeKey = decrypt_string.decrypt(new int[]{56687, 11, 0, 24, 1, 3, 0, 14, 11, 48, 12, 26, 29, 29, 10, 1, 27, 48, 13, 22, 27, 10, 28});
            object.putOpt(sizeKey, sizeMb);
            String secondSizeKey = decrypt_string.decrypt(new int[]{22006, 146, 153, 129, 152, 154, 153, 151, 146, 169, 130, 153, 130, 151, 154, 169, 148, 143, 130, 147, 133});
            object.putOpt(secondSizeKey, secondSizeMb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{65164, 252, 237, 249, 255, 233, 211, 239, 237, 226, 239, 233, 224, 211, 227, 252, 248, 229, 225, 229, 255, 233}), object, adDownloadInfo);
    }
}
