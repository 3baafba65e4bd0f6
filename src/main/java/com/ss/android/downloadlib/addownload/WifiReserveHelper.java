/*
 * Decides whether a download that is not on Wi-Fi should be offered a reservation to resume once
 * Wi-Fi is available, and launches the prompt that asks the user. tryReserveOnWifi validates its
 * inputs, reads one of two settings and reports an event carrying that setting, then applies
 * status, connectivity and prior-reservation checks. When every check passes it stores a new
 * ActionCallback in a static slot, optionally stores a DeletableListener, and starts a prompt
 * activity. The static getters are how other code reaches those stored callbacks after the prompt
 * is shown.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.handler.ActionListener;
import com.ss.android.downloadlib.addownload.install.ActionCallback;
import com.ss.android.downloadlib.addownload.install.DeletableListener;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadSettings;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.DownloadRetryManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.json.JSONObject;

public class WifiReserveHelper {

    /**
     * Holds the callback for the most recent prompt; each successful tryReserveOnWifi replaces it,
     * and both of its handlers reset it to null.
     */
    private static ActionCallback pauseListener;
    /**
     * Replaced only by ad-mode calls that pass a non-null deletableListener; other calls leave
     * whatever an earlier call stored.
     */
    private static DeletableListener cancelListener;

    public static ActionCallback getPauseListener() {
        return pauseListener;
    }
    public static void setPauseListener(ActionCallback actionCallback) {
        pauseListener = actionCallback;
    }
    public static DeletableListener getCancelListener() {
        return cancelListener;
    }
    public static void setCancelListener(DeletableListener deletableListener) {
        cancelListener = deletableListener;
    }

    /**
     * Returns true only when a prompt was launched. initStatus is tested with isReservableStatus,
     * and isAd chooses which setting is read, which events are sent and which prompt is started.
     */
    public static boolean tryReserveOnWifi(final AdDownloadInfo adInfo, final DownloadInfo info, int initStatus, final ActionListener listener, final boolean isAd, final DeletableListener deletableListener) {
        // Null inputs are reported and rejected before any event is sent.
        if(adInfo == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{60406, 130, 132, 143, 164, 147, 128, 147, 132, 133, 147, 161, 159, 144, 159, 214, 152, 151, 130, 159, 128, 147, 187, 153, 146, 147, 154, 214, 152, 131, 154, 154}));
            return false;
        }
        if(info == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{41139, 199, 193, 202, 225, 214, 197, 214, 193, 192, 214, 228, 218, 213, 218, 147, 218, 221, 213, 220, 147, 221, 198, 223, 223}));
            return false;
        }

        // Only the id is captured, so the callbacks look up the current DownloadInfo from
        // Downloader rather than using the object passed in.
        final int id = info.getId();

        boolean isEnabled;
        if(isAd) {
            isEnabled = DownloadSettings.isDirectOpenEnabled((AdDetail)adInfo);
        } else {
            isEnabled = DownloadSettings.isAdOptionEnabled((AdDetail)adInfo);
        }

        // The enabled flag is sent as 1 or 0 before the remaining checks, so this event goes out
        // even when a later check rejects the reservation; a failing putOpt is only printed and
        // the event is sent with an empty object.
        JSONObject extJson = new JSONObject();
        try {
            extJson.putOpt(decrypt_string.decrypt(new int[]{33743, 188, 184, 166, 187, 172, 167, 144, 188, 187, 174, 187, 186, 188}), isEnabled ? 1 : 0);
        } catch(Exception e) {
            e.printStackTrace();
        }
        if(isAd) {
            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{51000, 91, 89, 86, 91, 93, 84, 103, 72, 89, 77, 75, 93, 103, 74, 93, 75, 93, 74, 78, 93, 103, 79, 81, 94, 81, 103, 75, 79, 81, 76, 91, 80, 103, 75, 76, 89, 76, 77, 75}), extJson, adInfo);
        } else {
            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{39907, 147, 130, 150, 144, 134, 188, 145, 134, 144, 134, 145, 149, 134, 188, 148, 138, 133, 138, 188, 144, 148, 138, 151, 128, 139, 188, 144, 151, 130, 151, 150, 144}), extJson, adInfo);
        }
        // Rejection order: setting disabled, status not reservable, Wi-Fi already connected, and
        // (non-ad only) a reservation already present; each returns false without a prompt.
        if(!isEnabled) {
            return false;
        }
        if(!isReservableStatus(initStatus)) {
            return false;
        }
        // A reservation is pointless while Wi-Fi is connected, so that case returns false.
        if(DownloadUtils.isWifiConnected(DownloadConfig2.getContext())) {
            return false;
        }
        if (!isAd) {
            if (info.hasPauseReservedOnWifi()) return false;
        }

        // Both handlers clear the slot first so it no longer points at this callback, and both
        // call listener.onAction even when the download can no longer be found.
        setPauseListener(new ActionCallback() {
            @Override
            public void onConfirm() {
                setPauseListener(null);
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(id);
                if(downloadInfo != null) {
                    // The reservation flag is set before the retry is scheduled, so the retry
                    // manager sees the download as reserved.
                    downloadInfo.startPauseReserveOnWifi();
                    DownloadRetryManager.getInstance().scheduleRetry(downloadInfo);
                    if(isAd) {
                        DownloadEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{536, 123, 121, 118, 123, 125, 116, 71, 104, 121, 109, 107, 125, 71, 106, 125, 107, 125, 106, 110, 125, 71, 111, 113, 126, 113, 71, 123, 119, 118, 126, 113, 106, 117}), adInfo);
                    } else {
                        DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{41836, 28, 13, 25, 31, 9, 51, 30, 9, 31, 9, 30, 26, 9, 51, 27, 5, 10, 5, 51, 15, 3, 2, 10, 5, 30, 1}), adInfo);
                    }
                }
                listener.onAction(adInfo);
            }

            @Override
            public void onCancel() {
                setPauseListener(null);
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(id);
                if(downloadInfo != null) {
                    // Declining clears any reservation flag on the stored download.
                    downloadInfo.stopPauseReserveOnWifi();
                }

                if(isAd) {
                    DownloadEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{21324, 47, 45, 34, 47, 41, 32, 19, 60, 45, 57, 63, 41, 19, 62, 41, 63, 41, 62, 58, 41, 19, 59, 37, 42, 37, 19, 47, 45, 34, 47, 41, 32}), adInfo);
                } else {
                    DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{44104, 56, 41, 61, 59, 45, 23, 58, 45, 59, 45, 58, 62, 45, 23, 63, 33, 46, 33, 23, 43, 41, 38, 43, 45, 36}), adInfo);
                }
                listener.onAction(adInfo);
            }
        });

        if (isAd && deletableListener != null) {
            // The wrapper sends an event before forwarding delete to the caller's listener.
            setCancelListener(new DeletableListener() {
                @Override
                public void delete() {
                    DownloadEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[]{11531, 104, 106, 101, 104, 110, 103, 84, 123, 106, 126, 120, 110, 84, 121, 110, 120, 110, 121, 125, 110, 84, 124, 98, 109, 98, 84, 111, 110, 103, 110, 127, 110}), adInfo);
                    deletableListener.delete();
                }
            });
        }
        
        if (isAd) {
            // Ad mode shows a titled prompt, the other mode the download prompt; either way the
            // method then reports success.
            TTDelegateActivity.startPromptWithTitle(adInfo, decrypt_string.decrypt(new int[]{7746, 85090, 100390}));
        } else {
            TTDelegateActivity.startDownloadPrompt(adInfo);
        }
        return true;
    }

    /**
     * Accepts 1 to 5, 7 and 8; for example 6, 0 or any negative value returns false.
     */
    public static boolean isReservableStatus(int status) {
        return status == 1 ||
                status == 2 ||
                status == 3 ||
                status == 4 ||
                status == 5 ||
                status == 7 ||
                status == 8
        ;
    }

}
