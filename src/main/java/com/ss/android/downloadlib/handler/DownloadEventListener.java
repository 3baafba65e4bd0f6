/*
 * Receives downloader callbacks and turns them into ad event reports and follow-up actions. A
 * status change finds the DownloadInfo by id through Downloader and its AdDownloadInfo through
 * DownloadModelCache. Depending on the event type it then starts ad download tracking, schedules a
 * Wi-Fi check, or sends a label event through DownloadEventSender. A package name change on a
 * download with status -3 stores the real package name and hands the download to DownloadCleaner.
 * Interception and pending-install queries are delegated to the permission config and
 * DownloadCleaner.
 */
package com.ss.android.downloadlib.handler;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadAdHandler;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.DownloadCleaner;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.WifiReserveScheduler;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class DownloadEventListener implements DownloadCallback {
    /**
     * Holds the application context rather than the caller's, so the listener does not keep an
     * Activity alive.
     */
    private Context appContext;
    public DownloadEventListener(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void onOpenUrl(Context context, String url) {
        // Forwards the url string as it is to the ad handler's onPackageInstalled.
        DownloadAdHandler.getInstance().onPackageInstalled(url);
    }

    @Override
    public void onDownloadStatusChanged(int downloadId, int eventType, String url, int status, long value) {
        if (appContext == null) {
            return;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
        // Unknown ids and infos whose status is 0 produce no event.
        if (downloadInfo == null || downloadInfo.getStatus() == 0) {
            return;
        }
        // Shared first argument for every label event sent below.
        String dw = decrypt_string.decrypt(new int[]{9710, 138, 129, 153, 128, 130, 129, 143, 138, 177, 128, 129, 154, 135, 136, 135, 141, 143, 154, 135, 129, 128});
        AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        // Downloads with no cached ad info are ignored, so only ad downloads are reported.
        if (adDownloadInfo == null) {
            return;
        }
        // Only event types 1, 3, 5, 6 and 7 do anything; any other value falls to default.
        switch (eventType) {
            case 1:
                // Ad download tracking starts first. The Wi-Fi check is scheduled only when the
                // mime type equals one fixed constant, using ad id, extra value, package name,
                // title, log extra and target path.
                DownloadAdHandler.startAdDownload(downloadInfo, adDownloadInfo);
                String mimeType = downloadInfo.getMimeType();
                // The constant is the receiver of equals(), so a null mime type simply fails the
                // test.
                if (decrypt_string.decrypt(new int[]{17150, 159, 142, 142, 146, 151, 157, 159, 138, 151, 145, 144, 209, 136, 144, 154, 208, 159, 144, 154, 140, 145, 151, 154, 208, 142, 159, 157, 149, 159, 153, 155, 211, 159, 140, 157, 150, 151, 136, 155}).equals(mimeType)) {
                    WifiReserveScheduler.getInstance().scheduleWifiCheck(downloadInfo, adDownloadInfo.getAdId(), adDownloadInfo.getExtraValue(),
                            adDownloadInfo.getPackageName(), downloadInfo.getTitle(),
                            adDownloadInfo.getLogExtra(), downloadInfo.getTargetFilePath());
                }
                break;
            case 5:
                // Cases 5, 6 and 7 differ only in the label string; each sends the shared tag with
                // the ad info as the model.
                DownloadEventSender.getInstance().sendLabelEventWithModel(
                        dw,
                        decrypt_string.decrypt(new int[]{14295, 179, 184, 160, 185, 187, 184, 182, 179, 136, 185, 184, 163, 190, 177, 190, 180, 182, 163, 190, 184, 185, 136, 167, 182, 162, 164, 178}),
                        adDownloadInfo
                );
                break;
            case 6:
                DownloadEventSender.getInstance().sendLabelEventWithModel(
                        dw,
                        decrypt_string.decrypt(new int[]{56301, 137, 130, 154, 131, 129, 130, 140, 137, 178, 131, 130, 153, 132, 139, 132, 142, 140, 153, 132, 130, 131, 178, 142, 130, 131, 153, 132, 131, 152, 136}),
                        adDownloadInfo
                );
                break;
            case 7:
                DownloadEventSender.getInstance().sendLabelEventWithModel(
                        dw,
                        decrypt_string.decrypt(new int[]{24989, 249, 242, 234, 243, 241, 242, 252, 249, 194, 243, 242, 233, 244, 251, 244, 254, 252, 233, 244, 242, 243, 194, 254, 241, 244, 254, 246}),
                        adDownloadInfo
                );
                break;
            case 3:
                // Case 3 alone sends JSON: speed details are filled into a fresh object and sent
                // with the label.
                JSONObject jsonObject = DownloadAdHandler.fillSpeedDetails(new JSONObject(), downloadInfo);
                DownloadEventSender.getInstance().sendLabelEventWithJson(
                        dw,
                        decrypt_string.decrypt(new int[]{63198, 186, 177, 169, 176, 178, 177, 191, 186, 129, 176, 177, 170, 183, 184, 183, 189, 191, 170, 183, 177, 176, 129, 183, 176, 173, 170, 191, 178, 178}),
                        jsonObject,
                        adDownloadInfo
                );
                break;
            default:
        }
    }

    @Override
    public boolean handleIntercept(int status, boolean byUser) {
        // With no permission config, nothing is intercepted; otherwise byUser alone decides, and
        // status is not consulted.
        return DownloadConfig2.getPermissionConfig() != null
                ? DownloadConfig2.getPermissionConfig().shouldIntercept(byUser) : false;
    }

    @Override
    public void onDownloadStart(DownloadInfo info) {
        if (info == null) {
            return;
        }
        // Task listeners are notified before the start event is reported.
        DownloadTaskManager.getInstance().notifyDownloadChanged(info);

        // Reads a per-download integer setting, defaulting to 1 when it is absent.
        int optionFilter = DownloadSettings.getSettings(info.getId()).getInt(
                decrypt_string.decrypt(new int[]{17706, 88, 79, 90, 69, 88, 94, 117, 78, 69, 93, 68, 70, 69, 75, 78, 117, 73, 75, 68, 73, 79, 70}),
                1);
        String errorInfo = decrypt_string.decrypt(new int[]{28438});
        // A value of 1 reports through the progress event and any other value through the error
        // event. Both carry code 1012 with the same message.
        if (optionFilter == 1) {
            DownloadEventSender.getInstance().sendProgressEvent(info, new BaseException(1012, errorInfo));
        } else {
            DownloadEventSender.getInstance().sendErrorEvent(info, new BaseException(1012, errorInfo));
        }
    }

    @Override
    public void onPackageNameChanged(int downloadId, int status, String url, String realPackageName, String originalPackageName) {
        if (appContext == null) {
            return;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(appContext).getDownloadInfo(downloadId);
        if (null == downloadInfo) {
            return;
        }
        // Only a download with status -3 gets the real package name and is passed to the cleaner;
        // other statuses leave it unchanged.
        if (downloadInfo.getStatus() == -3) {
            downloadInfo.setPackageName(realPackageName);
            DownloadCleaner.getInstance().clearDownload(appContext, downloadInfo);
        }
    }

    @Override
    public boolean hasPendingInstall() {
        // Answers with the cleaner's isDownloadEnabled result.
        return DownloadCleaner.getInstance().isDownloadEnabled();
    }
}
