/*
 * Receives download result callbacks as an AppListener and reacts according to the result id. It
 * first logs failure details, then looks up the cached ad info for the download and stops if there
 * is none. For id -1 it reports the error, handles an insufficient-space failure with package
 * handling, events and an optional toast, and posts a failure notice through DownloadTaskManager.
 * Ids -3, 2001 and 11 are routed to DownloadAdHandler, and 11 also starts a storage check that
 * keeps watching foreground changes. Toasts go through a main-looper handler, and exceptions
 * thrown inside the switch go to the configured error handler.
 */
package com.ss.android.downloadlib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.DownloadStartHelper;
import com.ss.android.downloadlib.addownload.event.DownloadResumeTask;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.socialbase.appdownloader.depend.AppListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

/**
 * 公共download回调处理类
 */

public class DownloadResultHandler implements AppListener {

    private static String TAG = "z";
    /**
     * Bound to the main looper, so toasts posted through it run on the UI thread whichever thread
     * delivers the callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDownloadResult(DownloadInfo downloadInfo, BaseException e, int id) {
        // A null info ends the callback before any logging or ad lookup.
        if (downloadInfo == null) {
            return;
        }
        // Only failures that come with an exception are logged, and this happens even when the ad
        // lookup below finds nothing.
        if (id == -1 && e != null) {
            JSONObject jsonObject = new JSONObject();
            DownloadStatsJson.fillDownloadInfo(downloadInfo, jsonObject);
            DownloadAdHandler.fillDownloadDetails(jsonObject, downloadInfo);
            String log = jsonObject.toString();
            DownloadLogger.logDebug(decrypt_string.decrypt(new int[]{20211, 151, 156, 132, 157, 159, 156, 146, 151, 172, 149, 146, 154, 159, 150, 151}), log);
        }

        // Only downloads that the model cache maps to ad info go further; every other download
        // ends here.
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }

        // Wrapping the whole switch means a runtime failure in settings, events or toasts reaches
        // the error handler instead of the caller.
        try {
            switch (id) {
                case -1: {
                    // Stays null when id is -1 but no exception was passed, so sendErrorEvent then
                    // receives null.
                    BaseException reportException = null;
                    if (e != null) {
                        DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
                        // A per-download setting equal to 1 together with error code 1049 shows a
                        // fixed toast of type 5 that has no model.
                        if (settings.getInt(decrypt_string.decrypt(new int[]{15373, 121, 98, 108, 126, 121, 82, 122, 100, 121, 101, 98, 120, 121, 82, 99, 104, 121, 122, 98, 127, 102}), 0) == 1) {
                            if (e.getErrorCode() == 1049) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadConfig2.getDownloadSettings().showToast(5, DownloadConfig2.getContext(), null, decrypt_string.decrypt(new int[]{47830, 122678, 116103, 115722, 83418, 78113, 119318, 122163, 116103, 115722, 78184, 116152}), null, 0);
                                    }
                                });
                            }
                        }
                        // Only a lack of space leads to package handling, events
                        // and the optional toast.
                        if (com.ss.android.socialbase.downloader.query.DownloadUtils.isInsufficientSpaceError(e)) {

                            // The device config may be absent, in which case package handling is
                            // skipped.
                            if (DownloadConfig2.getDeviceConfig() != null) {
                                DownloadConfig2.getDeviceConfig().handlePackage(adInfo.getPackageName());
                            }

                            DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{53014, 114, 121, 97, 120, 122, 121, 119, 114, 73, 112, 119, 127, 122, 115, 114, 73, 112, 121, 100, 73, 101, 102, 119, 117, 115}), adInfo);
                            // The second event and dispatchInstallEvent run only when the ad info
                            // reports tracking as disabled.
                            if (!adInfo.isTrackEnabled()) {
                                DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{3770, 222, 213, 205, 212, 214, 213, 219, 222, 229, 217, 219, 212, 229, 200, 223, 201, 206, 219, 200, 206}), adInfo);
                                dispatchInstallEvent(downloadInfo);
                            }

                            // The toast path runs only without a device config or with one that is
                            // disabled. The model is found through the cached ad info for the
                            // package name and then its ad id, so a null from either lookup skips
                            // the toast.
                            if (DownloadConfig2.getDeviceConfig() == null || (!DownloadConfig2.getDeviceConfig().isEnabled())) {
                                AdDownloadInfo cachedInfo = DownloadModelCache.getInstance().getAdInfoByPackage(adInfo.getPackageName());
                                DownloadModel iAddAdDownloadModel = cachedInfo == null ? null : DownloadModelCache.getInstance().getModel(cachedInfo.getAdId());
                                if (iAddAdDownloadModel != null) {
                                    if (iAddAdDownloadModel.isShowToast()) {
                                        final DownloadSettings toastSettings = DownloadSettings.getSettings(downloadInfo.getId());
                                        // Needs both the model's show-toast flag and this
                                        // per-download setting equal to 1.
                                        if (toastSettings.getInt(decrypt_string.decrypt(new int[]{50698, 121, 98, 101, 125, 85, 100, 101, 85, 111, 100, 101, 127, 109, 98, 85, 121, 122, 107, 105, 111, 85, 126, 101, 107, 121, 126}), 0) == 1) {
                                            final DownloadModel model = iAddAdDownloadModel;
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The text is read from settings, with a fixed
                                                    // default, when the runnable runs on the main thread
                                                    // rather than when it is posted.
                                                    String toastText = toastSettings.getString(decrypt_string.decrypt(new int[]{52356, 234, 235, 219, 225, 234, 235, 241, 227, 236, 219, 247, 244, 229, 231, 225, 219, 240, 235, 229, 247, 240, 219, 240, 225, 252, 240}), decrypt_string.decrypt(new int[]{139, 90147, 95759, 89043, 86051, 97009, 103807, 85638, 101688, 130951, 101244, 93838, 95373, 87173, 86278, 101214}));
                                                    DownloadConfig2.getDownloadSettings().showToast(2, DownloadConfig2.getContext(), model, toastText, null, 0);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }

                        // The length limit comes from extra settings and defaults to 500 when the
                        // key is missing. The shortened message and the original error code form a
                        // new exception that is used only for the error event.
                        int errLogTruncateLength = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{31925, 208, 205, 214, 208, 197, 193, 220, 218, 219, 234, 216, 198, 210, 234, 217, 208, 219, 210, 193, 221}), 500);
                        String errMsg = DownloadUtils.truncate(e.getMessage(), errLogTruncateLength);
                        reportException = new BaseException(e.getErrorCode(), errMsg);
                    }
                    // Runs for every -1 result, with or without an exception. Listeners get the
                    // original exception, not the shortened copy.
                    DownloadEventSender.getInstance().sendErrorEvent(downloadInfo, reportException);
                    DownloadTaskManager.getInstance().notifyDownloadFailed(downloadInfo, e, decrypt_string.decrypt(new int[]{33810}));
                    break;
                }
                // Id -3 starts the ad download. Ids 2001 and 11 schedule a check with the values
                // 2001 and 2000 respectively.
                case -3:
                    DownloadAdHandler.startAdDownload(downloadInfo, adInfo);
                    break;
                case 2001:
                    DownloadAdHandler.getInstance().scheduleDownloadCheck(downloadInfo, adInfo, 2001);
                    break;
                case 11:
                    DownloadAdHandler.getInstance().scheduleDownloadCheck(downloadInfo, adInfo, 2000);
                    // Once checkStorageSpace's listener has set the deep-link-failed flag, later
                    // id 11 results skip the storage check.
                    if (!adInfo.isDeepLinkFailed()) {
                        checkStorageSpace(downloadInfo, adInfo);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            DownloadConfig2.getErrorHandler().handleError(exception, decrypt_string.decrypt(new int[]{41162, 165, 164, 139, 186, 186, 142, 165, 189, 164, 166, 165, 171, 174, 135, 165, 164, 163, 190, 165, 184, 153, 175, 164, 174}));
        }

    }

    /**
     * 检查存储空间
     */
    private void checkStorageSpace(final DownloadInfo downloadInfo, final AdDownloadInfo adInfo) {
        // The -1 fallback means the space could not be read; the checks below treat it as unknown
        // and do nothing.
        final long freeSpace = DownloadUtils.getFileLengthOr(Environment.getDataDirectory(), -1L);
        // The reserve is the smaller of 500 MiB and a tenth of total disk space. For example, a 64
        // GiB disk gives 6.4 GiB, so 500 MiB is used; a 4 GiB disk gives about 409.6 MiB.
        final long leastSpace = Math.min(500 * 1024 * 1024L, DownloadUtils.getTotalDiskSpace(Environment.getDataDirectory()) / 10);
        final long totalBytes = downloadInfo.getTotalBytes();
        // For example, a 100 MB download with a 500 MiB reserve needs 250 MB plus 500 MiB free.
        final double required = totalBytes * 2.5 + leastSpace;
        // handleDownloadFinish is called only when both values are known, free space is short, and
        // the shortfall exceeds the value from getPendingTime.
        if (freeSpace > -1 && totalBytes > -1 && freeSpace < required && (required - freeSpace) > DownloadStartHelper.getPendingTime()) {
            DownloadStartHelper.handleDownloadFinish(downloadInfo.getId());
        }

        // A new listener is registered on each call and re-checks on every return to the
        // foreground until it removes itself.
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
            @Override
            public void onForeground() {
                // Once the ad app is installed, the listener removes itself without sending
                // events.
                if (!DownloadUtils.isAdAppInstalled(adInfo)) {
                    // Uses the space values captured when checkStorageSpace ran; they are not
                    // measured again on each foreground event.
                    if (freeSpace > -1 && totalBytes > -1 && freeSpace < required) {
                        DownloadEventSender eventSender = DownloadEventSender.getInstance();
                        JSONObject eventJson = DownloadStartHelper.createEventJson(decrypt_string.decrypt(new int[]{44290, 107, 108, 113, 118, 99, 110, 110, 93, 108, 109, 93, 103, 108, 109, 119, 101, 106, 93, 113, 114, 99, 97, 103}));
                        eventSender.sendEventWithJson(decrypt_string.decrypt(new int[]{50649, 186, 181, 188, 184, 183, 134, 170, 169, 184, 186, 188, 134, 176, 183, 170, 173, 184, 181, 181}), eventJson, adInfo);

                        // The shortfall is truncated to a long. The listener is removed and the
                        // flag is set only when isDownloadAllowed returns true; otherwise the
                        // event repeats on later foreground events.
                        if (DownloadStartHelper.isDownloadAllowed(downloadInfo, (long) required - freeSpace)) {
                            ForegroundTracker.getInstance().removeListener(this);
                            adInfo.setDeepLinkFailed(true);
                        }
                    }

                } else {
                    ForegroundTracker.getInstance().removeListener(this);
                }

            }

            // Background transitions are ignored.
            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Does nothing when the settings report this download as disabled; otherwise a
     * DownloadResumeTask is queued through postSerial.
     */
    private void dispatchInstallEvent(DownloadInfo info) {
        if (!com.ss.android.downloadlib.util.DownloadSettings.isSwitchOn(info.getId())) {
            return;
        }

        //外层已经try/catch
        AppExecutors.getInstance().postSerial(new DownloadResumeTask(info));
    }

}
