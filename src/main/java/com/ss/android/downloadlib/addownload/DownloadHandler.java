/*
 * Runs one download task from click to finish. It decides whether a click opens an app that is
 * already installed, follows a deep link or starts a download. It also builds the downloader
 * request and its save path, and turns downloader callbacks into listener calls and analytics
 * events. DownloadEventForwarder wraps each downloader callback in a message with what 3 and the
 * raw status in arg1, and handleDownloadMessage consumes those messages to refresh the
 * DownloadShortInfo and notify status listeners. bindDownloadId must run first, because almost
 * every instance method reads taskInfo. pendingCallback is a one-shot hook, and linkStarted limits
 * the start label event to once per cycle.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionResultCallback;
import com.ss.android.download.api.download.DownloadInfoListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.event.DownloadProgressCallback;
import com.ss.android.downloadlib.addownload.model.AdTaskPoster;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.db.DownloadDatabase;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.deeplink.DeepLinkHandler;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.JsonParamBuilder;
import com.ss.android.downloadlib.util.MessageHandler;
import com.ss.android.downloadlib.util.PermissionHelper;
import com.ss.android.socialbase.appdownloader.AppDownloadBuilder;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.install.RomDetector;
import com.ss.android.socialbase.downloader.depend.DebugDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHandler implements MessageHandler.MessageCallback {

    /**
     * Task id set by bindDownloadId and used as the key for every event sent here; the int id
     * returned by startDownload is a separate downloader id.
     */
    private long downloadId;
    /**
     * Set once reportDownloadFirstStart has sent its label event and cleared by
     * onDownloadInfoChanged, so the event goes out once per download cycle.
     */
    private boolean linkStarted = false;
    /**
     * One-shot hook created by createDownloadCallback; whoever fires it sets it back to null, so
     * it runs at most once per creation.
     */
    private DownloadInfoCallback pendingCallback;
    /**
     * Owner that handles button state, the compliance dialog, quick-app opening and completion;
     * tryStartDownload calls back into it.
     */
    private DownloadActionHandler controller;
    /**
     * Stays null until bindDownloadId runs; it supplies model, controller, eventConfig and id to
     * the rest of the class.
     */
    public AdTaskPoster taskInfo;

    public DownloadHandler(DownloadActionHandler controller) {
        this.controller = controller;
    }

    /**
     * Looks up the cached bundle for the id. An invalid bundle is still stored; the only reaction
     * is an error report, so later calls run against it.
     */
    public void bindDownloadId(long downloadId) {
        this.downloadId = downloadId;
        this.taskInfo = DownloadModelCache.getInstance().getBundle(downloadId);
        if (taskInfo.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[] {37011, 224, 246, 231, 210, 247, 218, 247, 179, 222, 252, 247, 246, 255, 209, 252, 235, 179, 253, 252, 231, 197, 242, 255, 250, 247}));
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Clears linkStarted before firing the pending hook, so the next reportDownloadFirstStart
     * sends its label event again.
     */
    public void onDownloadInfoChanged(DownloadInfo info) {
        linkStarted = false;
        notifyPendingCallback(info);
    }

    /**
     * Clears the hook after calling it, so repeated info updates trigger it only once.
     */
    public void notifyPendingCallback(DownloadInfo info) {
        if (pendingCallback != null) {
            pendingCallback.onDownloadInfo(info);
            pendingCallback = null;
        }
    }

    /**
     * Returns true when the click has been consumed and the caller must not start a download. An
     * installed app takes priority and goes to the ad-click deep-link path. Otherwise either the
     * direct-download branch or the user-triggered mode-4 branch is tried, and anything else
     * returns false.
     */
    boolean tryStartDownload(Context context, int action, boolean byUser) {
        if (DownloadUtils.isModelAppInstalled(taskInfo.model)) {
            AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(taskInfo.id);
            if (adInfo != null) {
                // The app is already present, so any notification left by an earlier download of
                // it is removed before the deep link opens.
                DownloadNotificationManager.getInstance().cancelNotification(adInfo.getDownloadId());
            }
            return DeepLinkHandler.handleAdClick(taskInfo);
        }
        // Direct download also needs a package name and an extra setting whose value is not 1;
        // when the setting is missing, optInt gives 0, so this branch still applies.
        if (shouldDownloadDirectly(action) && !TextUtils.isEmpty(taskInfo.model.getPackageName()) && DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[] {34387, 55, 58, 32, 50, 49, 63, 54, 12, 62, 50, 33, 56, 54, 39})) != 1) {
            if (DeepLinkHandler.handleDownloadResult(taskInfo, action)) {
                return true;
            }
            // Counts as consumed only when the owner has handled the button and also shows the
            // compliance dialog.
            if (controller.isButtonHandled() && controller.handleComplianceDialog2(true)) {
                return true;
            }
        } else {
            // In download mode 4 a user click first tries a quick app. The click is consumed here
            // only when that fails, after onDownloadComplete(true); if the quick app opens, the
            // method falls through and returns false.
            if (byUser && taskInfo.controller.getDownloadMode() == 4) {
                if (!controller.tryOpenQuickApp()) {
                    controller.onDownloadComplete(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Worked cases: mode 2 with action 2 gives true; mode 2 with action 1 gives true only when the
     * extra setting is 1, and its default is 0; any other mode or action gives false.
     */
    public boolean shouldDownloadDirectly(int action) {
        if (taskInfo.controller.getDownloadMode() == 2 && action == 2) {
            return true;
        }
        if (taskInfo.controller.getDownloadMode() == 2 && action == 1) {
            return DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[] {7298, 230, 235, 241, 227, 224, 238, 231, 221, 238, 242, 221, 235, 228, 221, 239, 227, 240, 233, 231, 246}), 0) == 1;
        }
        return false;
    }

    /**
     * All three must hold: the cached ROM check matches, shouldDownloadDirectly accepts the
     * action, and the model's app is not installed.
     */
    public boolean canDownloadSilently(int action, DownloadModel model) {
        return RomDetector.matchesCachedRom()
                && shouldDownloadDirectly(action)
                && !DownloadUtils.isModelAppInstalled(model);
    }

    /**
     * Only automatic starts, where byUser is false, in download mode 1 count as instant.
     */
    boolean isInstantMode(boolean byUser) {
        return !byUser && taskInfo.controller.getDownloadMode() == 1;
    }

    /**
     * Result is handed to AdDownloadHelper.startDownload in startDownload; it needs a model with a
     * package name and URL, and the controller must allow adding to the download manager.
     */
    private boolean isReadyToDownload() {
        return hasPackageAndUrl() && isAddedToDownloadManager();
    }

    private boolean hasPackageAndUrl() {
        return taskInfo.model != null && !TextUtils.isEmpty(taskInfo.model.getPackageName()) && !TextUtils.isEmpty(taskInfo.model.getDownloadUrl());
    }

    private boolean isAddedToDownloadManager() {
        return taskInfo.controller.isAddToDownloadManage();
    }

    /**
     * An explicit file path inside the data directory, or under the parent of the external cache
     * dir, is granted at once without asking for any permission. Any other path, or no path at
     * all, goes through checkStoragePermission. On denial the user sees a toast, action event 1 is
     * sent, and the denial is passed on.
     */
    void checkFilePathThenRun(PermissionResultCallback callback) {
        if (!TextUtils.isEmpty(taskInfo.model.getFilePath())) {
            String path = taskInfo.model.getFilePath();
            if (path.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                callback.onPermissionGranted();
                return;
            }
            try {
                // getExternalCacheDir may return null; the resulting exception is swallowed and
                // the code falls through to the permission request.
                if (path.startsWith(DownloadConfig2.getContext().getExternalCacheDir().getParent())) {
                    callback.onPermissionGranted();
                    return;
                }
            } catch (Exception ignored) {}
        }
        checkStoragePermission(new PermissionResultCallback() {
            @Override
            public void onPermissionGranted() {
                callback.onPermissionGranted();
            }

            @Override
            public void onPermissionDenied(String deniedPermission) {
                DownloadConfig2.getDownloadSettings().showToast(1, DownloadConfig2.getContext(), taskInfo.model, decrypt_string.decrypt(new int[] {61046, 102110, 111492, 104439, 99604, 106761, 105310, 111918, 114398, 100661, 96294, 70010, 91521, 101886, 100661, 113272, 114683, 106621, 90379}), null, 1);
                DownloadEventSender.getInstance().sendActionEventWithoutInfo(downloadId, 1);
                callback.onPermissionDenied(deniedPermission);
            }
        });
    }

    /**
     * Grants synchronously when the first permission is already held. When targeting SDK 33,
     * holding any of three other permissions also counts. Otherwise a single permission is
     * requested and the answer is relayed. Each path checks for a null callback.
     */
    private void checkStoragePermission(PermissionResultCallback callback) {
        if (PermissionHelper.hasPermission(decrypt_string.decrypt(new int[] {44537, 152, 151, 157, 139, 150, 144, 157, 215, 137, 156, 139, 148, 144, 138, 138, 144, 150, 151, 215, 174, 171, 176, 173, 188, 166, 188, 161, 173, 188, 171, 183, 184, 181, 166, 170, 173, 182, 171, 184, 190, 188}))) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        boolean targetSdk33 = DownloadUtils.isTargetSdk33();
        String photoPermission = decrypt_string.decrypt(new int[] {3580, 157, 146, 152, 142, 147, 149, 152, 210, 140, 153, 142, 145, 149, 143, 143, 149, 147, 146, 210, 174, 185, 189, 184, 163, 177, 185, 184, 181, 189, 163, 181, 177, 189, 187, 185, 175});
        if (targetSdk33) {
            if (PermissionHelper.hasPermission(photoPermission)
                    || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[] {50944, 97, 110, 100, 114, 111, 105, 100, 46, 112, 101, 114, 109, 105, 115, 115, 105, 111, 110, 46, 82, 69, 65, 68, 95, 77, 69, 68, 73, 65, 95, 65, 85, 68, 73, 79}))
                    || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[] {55703, 246, 249, 243, 229, 248, 254, 243, 185, 231, 242, 229, 250, 254, 228, 228, 254, 248, 249, 185, 197, 210, 214, 211, 200, 218, 210, 211, 222, 214, 200, 193, 222, 211, 210, 216}))) {
                    if (callback != null) {
                        callback.onPermissionGranted();
                    }
                    return;
            }
        } else {
            // Below SDK 33 the permission to request is replaced by another string, so the request
            // below differs by target SDK.
            photoPermission = decrypt_string.decrypt(new int[] {190, 223, 208, 218, 204, 209, 215, 218, 144, 206, 219, 204, 211, 215, 205, 205, 215, 209, 208, 144, 236, 251, 255, 250, 225, 251, 230, 234, 251, 236, 240, 255, 242, 225, 237, 234, 241, 236, 255, 249, 251});
        }
        // Only one permission is requested, even on SDK 33 where three are accepted as sufficient.
        PermissionHelper.requestPermissions(new String[]{photoPermission}, new com.ss.android.download.api.config.PermissionCallback() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            }

            @Override
            public void onDenied(String deniedPermission) {
                if (callback != null) {
                    callback.onPermissionDenied(deniedPermission);
                }
            }
        });
    }


    /**
     * Consumes only messages with what 3, which are built by DownloadEventForwarder with the raw
     * status in arg1. A start message sends the first-download notification once per info and then
     * a status event. Afterwards the short info is refreshed and scaled, and each status listener
     * is told about the mapped status.
     */
    void handleDownloadMessage(Message msg, DownloadShortInfo shortInfo, Map<Integer, Object> listenerList) {
        if (msg != null && msg.what == 3) {
            DownloadInfo info = (DownloadInfo) msg.obj;
            // Prepare (1) and status 6 skip the event sending but still update listeners below.
            if (msg.arg1 != 1 && msg.arg1 != 6) {
                if (msg.arg1 == 2) {
                    if (info.getIsFirstDownload()) {
                        DownloadTaskManager.getInstance().notifyDownloadEvent(taskInfo.model, taskInfo.controller, taskInfo.eventConfig);
                        // The flag is cleared right after notifying, so later start messages for
                        // the same info do not repeat the notification.
                        info.setFirstDownload(false);
                    }
                    DownloadEventSender.getInstance().sendStatusEvent(info);
                }
            }
            shortInfo.updateFromNewDownloadInfo(info);
            ProgressScaler.scaleShortInfo(shortInfo);
            int status = DownloadInstallUtils.mapDownloadStatus(info.getStatus());
            long totalBytes = info.getTotalBytes();
            // Multiplies in long before dividing, and a zero or unknown total gives 0 rather than
            // dividing by zero; for example, 2500 of 10000 bytes gives 25.
            int progress = totalBytes > 0 ? (int) (info.getCurBytes() * 100 / totalBytes) : 0;
            // The pending hook fires once the total size is known, or earlier when a downloader
            // setting is enabled.
            if (totalBytes > 0 || DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[] {51369, 207, 192, 209, 246, 202, 197, 192, 202, 194, 246, 218, 221, 200, 219, 221}))) {
                if (pendingCallback != null) {
                    pendingCallback.onDownloadInfo(info);
                    pendingCallback = null;
                }
            }
            // Rebuilt from the map on every message, so references cleared since the last message
            // are left out.
            List<DownloadStatusChangeListener> listeners = getStatusListeners(listenerList);
            for (DownloadStatusChangeListener listener : listeners) {
                switch (status) {
                    case 1:
                        // Raw status 11 comes from onDownloadEvent. This inner loop runs inside
                        // the loop over status listeners, so each info listener is called once per
                        // status listener.
                        if (info.getStatus() == 11) {
                            for (DownloadInfoListener callback : getDownloadCallbacks(listenerList)) {
                                callback.onDownloadInfoUpdated(info);
                            }
                        } else {
                            listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                        }
                        break;
                    case 2:
                        listener.onDownloadPaused(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                        break;
                    case 3:
                        // Mapped class 3 groups canceled, failed and succeeded; any other raw
                        // status in this class notifies nothing.
                        if (info.getStatus() == -4) {
                            listener.onIdle();
                        } else if (info.getStatus() == -1) {
                            listener.onDownloadFailed(shortInfo);
                        } else if (info.getStatus() == -3) {
                            // A finished download whose app is already installed is reported as
                            // installed instead of finished.
                            if (DownloadUtils.isModelAppInstalled(taskInfo.model)) {
                                listener.onInstalled(shortInfo);
                            } else {
                                listener.onDownloadFinished(shortInfo);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Label value 2 when there is no earlier info or its target file is missing, otherwise 1. It
     * is sent only for ad models and only while linkStarted is false.
     */
    void reportDownloadFirstStart(DownloadInfo existing) {
        if (AdDownloadHelper.isAdDownloadModel(taskInfo.model) && !linkStarted) {
            int downloadStatus = (existing == null || !DownloadUtils.hasFile(existing.getTargetFilePath())) ? 2 : 1;
            DownloadEventSender.getInstance().sendLabelEvent(decrypt_string.decrypt(new int[] {14111, 121, 118, 115, 122, 64, 108, 107, 126, 107, 106, 108}), downloadStatus, taskInfo);
            linkStarted = true;
        }
    }

    /**
     * Keeps an existing hook instead of replacing it. The hook created here sends action event 2
     * with the info it receives.
     */
    void createDownloadCallback() {
        if (pendingCallback == null) {
            pendingCallback = new DownloadInfoCallback() {
                @Override
                public void onDownloadInfo(DownloadInfo info) {
                    DownloadEventSender.getInstance().sendActionEvent(downloadId, 2, info);
                }
            };
        }
    }

    /**
     * True when the app is installed and the controller's link mode is pending, or when the app is
     * not installed and a finished download's file is on disk.
     */
    boolean shouldHandleInstall(DownloadInfo info) {
        return isLinkModeEnabled() || isNotLinkInstallPending(info);
    }

    private boolean isNotLinkInstallPending(DownloadInfo info) {
        return !DownloadUtils.isModelAppInstalled(this.taskInfo.model)
                && this.isSavedFileInstallable(info);
    }

    private boolean isLinkModeEnabled() {
        return DownloadUtils.isModelAppInstalled(this.taskInfo.model)
                && AdDownloadHelper.isPendingStatus(this.taskInfo.controller.getLinkMode());
    }

    /**
     * Status -3 is the success code used by DownloadEventForwarder.onSuccessed; the file is looked
     * up as the save path joined with the name.
     */
    private boolean isSavedFileInstallable(DownloadInfo info) {
        return info != null && info.getStatus() == -3 && new File(info.getSavePath(), info.getName()).exists();
    }

    /**
     * Returns the downloader id from AdDownloadHelper.startDownload, or 0 when context is null.
     * The save path is resolved before the builder is made because the downloader id is derived
     * from the URL and that path.
     */
    int startDownload(Context context, IDownloadListener listener) {
        if (context == null) return 0;


        Map<String, String> headers = taskInfo.model.getHeaders();
        List<HttpHeader> headerList = new ArrayList<>();


        // Controlled by an extra setting that defaults to 1. When it is on, the header parsed from
        // the log extra goes in before the model's own headers.
        if (DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[] {48368, 149, 158, 145, 146, 156, 149, 175, 131, 149, 158, 148, 175, 147, 156, 153, 147, 155, 175, 153, 148, 175, 153, 158, 175, 145, 128, 155}), 1) == 1) {
            if (!TextUtils.isEmpty(taskInfo.model.getLogExtra())) {
                HttpHeader httpHeader = parseLogExtra(taskInfo.model.getLogExtra());
                if (httpHeader != null) {
                    headerList.add(httpHeader);
                }
            }
        }

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry != null) {
                    headerList.add(new HttpHeader(entry.getKey(), entry.getValue()));
                }
            }
        }
        String title = JsonParamBuilder.buildJsonParams(taskInfo.model.getId() + "", taskInfo.model.getNotificationJumpUrl(), taskInfo.model.isShowToast(), taskInfo.model.getModelType() + "");
        DownloadSettings downloadSetting = com.ss.android.downloadlib.util.DownloadSettings.getDownloaderConfig(taskInfo.model);
        JSONObject extras = com.ss.android.downloadlib.util.DownloadSettings.getDownloadSettings(taskInfo.model);

        // When the controller's enableAH is off, an empty array is put under one key of the JSON
        // returned by cloneJson, and that result is used as the extras.
        if (!taskInfo.controller.enableAH()) {
            extras = DownloadUtils.cloneJson(extras);
            JSONArray originArray = new JSONArray();
            DownloadUtils.putJsonSafe(extras, decrypt_string.decrypt(new int[] {2870, 87, 94, 105, 70, 90, 87, 88, 69}), originArray);
        }
        int priority = taskInfo.model.getExecutorGroup();
        // Ad models and direct-download models always get priority 4, whatever executor group the
        // model names.
        if (taskInfo.model.isAd() || AdDownloadHelper.isDirectDownloadModel(taskInfo.model)) {
            priority = 4;
        }
        String path = resolveSavePath(downloadSetting);
        int downloadId = DownloaderManager.getDownloadId(taskInfo.model.getDownloadUrl(), path);
        DownloadInfo oldInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
        // For model type 3 an earlier info is marked as a first download again, so
        // handleDownloadMessage will send the first-download notification on its next start.
        if (oldInfo != null && 3 == taskInfo.model.getModelType()) {
            oldInfo.setFirstDownload(true);
        }
        AppDownloadBuilder builder = new AppDownloadBuilder(context, taskInfo.model.getDownloadUrl())
                .setUrlList(taskInfo.model.getBackupUrls())
                .setFileName(taskInfo.model.getName())
                .setTitle(title)
                .setDownloadItems(headerList)
                .setShowNotification(taskInfo.model.isShowNotification())
                .setHideNotification(taskInfo.model.isNeedWifi())
                .setMimeType(taskInfo.model.getFileName())
                .setTargetUrl(path)
                .setReferer(taskInfo.model.getAppIcon())
                .setSourceUrl(taskInfo.model.getMd5())
                .setDescription(taskInfo.model.getSdkMonitorScene())
                .setTotalBytes(taskInfo.model.getExpectFileLength())
                .setDownloadListener(listener)
                .setAllowMobileData(taskInfo.model.needIndependentProcess() || downloadSetting.getInt(decrypt_string.decrypt(new int[] {61909, 187, 176, 176, 177, 138, 188, 187, 177, 176, 165, 176, 187, 177, 176, 187, 161, 138, 165, 167, 186, 182, 176, 166, 166}), 0) == 1)
                .setUriProvider(taskInfo.model.getDownloadFileUriProvider())
                .setAutoOpen(taskInfo.model.autoInstallWithoutNotification())
                .setTargetDirectory(taskInfo.model.getPackageName())
                .setMaxConnections(1000)
                .setNotificationType(100)
                .setExtras(extras)
                .setMultiThread(true)
                .setWifiOnly(true)
                .setThreadCount(downloadSetting.getInt(decrypt_string.decrypt(new int[] {19736, 106, 125, 108, 106, 97, 71, 123, 119, 109, 118, 108}), 5))
                .setNotificationId(downloadSetting.getInt(decrypt_string.decrypt(new int[] {8310, 20, 23, 21, 29, 3, 6, 41, 3, 4, 26, 41, 4, 19, 2, 4, 15, 41, 21, 25, 3, 24, 2}), 0))
                .setWifiOnly(true)
                .setNotifyOnComplete(downloadSetting.getInt(decrypt_string.decrypt(new int[] {38474, 36, 47, 47, 46, 21, 34, 47, 43, 46, 21, 41, 37, 36, 36, 47, 41, 62, 35, 37, 36}), 0) == 1)
                .setResumable(downloadSetting.getInt(decrypt_string.decrypt(new int[] {2531, 141, 134, 134, 135, 188, 139, 151, 151, 147, 144, 188, 151, 140, 188, 139, 151, 151, 147, 188, 145, 134, 151, 145, 154}), 0) == 1)
                .setRetryable(downloadSetting.getInt(decrypt_string.decrypt(new int[] {52687, 161, 170, 170, 171, 144, 172, 167, 186, 161, 164, 144, 171, 160, 184, 161, 168, 189, 174, 171, 170, 144, 189, 170, 187, 189, 182}), 1) == 1)
                .setContinueOnError(downloadSetting.getInt(decrypt_string.decrypt(new int[] {24960, 238, 229, 229, 228, 223, 242, 229, 244, 242, 249, 223, 228, 229, 236, 225, 249}), 0) == 1)
                .setUserAgent(downloadSetting.getString(decrypt_string.decrypt(new int[] {41242, 104, 127, 110, 104, 99, 69, 126, 127, 118, 123, 99, 69, 110, 115, 119, 127, 69, 123, 104, 104, 123, 99})))
                .setSilentInstall(downloadSetting.getInt(decrypt_string.decrypt(new int[] {6043, 245, 254, 254, 255, 196, 233, 254, 238, 232, 254, 196, 233, 238, 245, 245, 250, 249, 247, 254}), 0) == 1)
                .setPriority(priority)
                .setAllowRedirect(taskInfo.model.isAutoInstall())
                .setForceRedownload(taskInfo.model.distinctDir());
        // Uses the model's MIME type as the apk name when set, otherwise a fixed fallback string.
        if (!TextUtils.isEmpty(taskInfo.model.getMimeType())) {
            builder.setApkName(taskInfo.model.getMimeType());
        } else {
            builder.setApkName(decrypt_string.decrypt(new int[] {33285, 100, 117, 117, 105, 108, 102, 100, 113, 108, 106, 107, 42, 115, 107, 97, 43, 100, 107, 97, 119, 106, 108, 97, 43, 117, 100, 102, 110, 100, 98, 96, 40, 100, 119, 102, 109, 108, 115, 96}));
        }
        // When this downloader setting is 1, the notification chosen above is turned off and auto
        // open is forced on.
        if (downloadSetting.getInt(decrypt_string.decrypt(new int[] {25982, 16, 17, 10, 23, 24, 23, 29, 31, 10, 23, 17, 16, 33, 17, 14, 10, 33, 76}), 0) == 1) {
            builder.setShowNotification(false);
            builder.setAutoOpen(true);
        }
        DownloadProgressCallback progressCallback = null;

        // The progress interceptor is added only when this setting is 1; it receives its id after
        // the start call, because the id is known only then.
        if (downloadSetting.getInt(decrypt_string.decrypt(new int[] {12582, 69, 74, 67, 71, 84, 121, 85, 86, 71, 69, 67, 121, 83, 85, 67, 121, 66, 79, 85, 77, 121, 78, 71, 72, 66, 74, 67, 84}), 0) == 1) {
            progressCallback = new DownloadProgressCallback();
            builder.setInterceptor(progressCallback);
        }
        // Only AdDownloadModel carries a task key; an empty key leaves the cookie unset.
        if (taskInfo.model instanceof AdDownloadModel && !TextUtils.isEmpty(((AdDownloadModel) taskInfo.model).getTaskKey())) {
            builder.setCookie(((AdDownloadModel) taskInfo.model).getTaskKey());
        }
        int downloadId2 = AdDownloadHelper.startDownload(taskInfo, isReadyToDownload(), builder);
        if (progressCallback != null) {
            progressCallback.setDownloadId(downloadId2);
        }
        return downloadId2;
    }

    /**
     * Priority order: the model's explicit file path; then the save path of an existing download
     * for the same URL, if still allowed; then a directory picked by the int setting; last, the
     * default save path. An existing download whose path fails every check is canceled before a
     * new path is chosen.
     */
    private String resolveSavePath(DownloadSettings downloadSetting) {
        if (!TextUtils.isEmpty(taskInfo.model.getFilePath())) {
            return taskInfo.model.getFilePath();
        }
        DownloadInfo existingInfo = DownloadController2.getInstance().findDownloadInfo(DownloadConfig2.getContext(), taskInfo.model.getDownloadUrl());
        boolean hasPermission = false;
        // Below SDK 33 one permission decides; on SDK 33 holding any of three others sets
        // hasPermission.
        if (!DownloadUtils.isTargetSdk33()) {
            hasPermission = PermissionHelper.hasPermission(decrypt_string.decrypt(new int[] {30392, 217, 214, 220, 202, 215, 209, 220, 150, 200, 221, 202, 213, 209, 203, 203, 209, 215, 214, 150, 239, 234, 241, 236, 253, 231, 253, 224, 236, 253, 234, 246, 249, 244, 231, 235, 236, 247, 234, 249, 255, 253}));
        } else if (PermissionHelper.hasPermission(decrypt_string.decrypt(new int[] {10573, 44, 35, 41, 63, 34, 36, 41, 99, 61, 40, 63, 32, 36, 62, 62, 36, 34, 35, 99, 31, 8, 12, 9, 18, 0, 8, 9, 4, 12, 18, 4, 0, 12, 10, 8, 30}))
                || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[] {6559, 254, 241, 251, 237, 240, 246, 251, 177, 239, 250, 237, 242, 246, 236, 236, 246, 240, 241, 177, 205, 218, 222, 219, 192, 210, 218, 219, 214, 222, 192, 222, 202, 219, 214, 208}))
                || PermissionHelper.hasPermission(decrypt_string.decrypt(new int[] {16195, 34, 45, 39, 49, 44, 42, 39, 109, 51, 38, 49, 46, 42, 48, 48, 42, 44, 45, 109, 17, 6, 2, 7, 28, 14, 6, 7, 10, 2, 28, 21, 10, 7, 6, 12}))){
            hasPermission = true;
        }
        String externalDir = getExternalDownloadDir();

        // An existing path is reused when permission is held, when it lies inside the data
        // directory, or when it lies under the external downloads dir.
        if (existingInfo != null && !TextUtils.isEmpty(existingInfo.getSavePath())) {
            String existingPath = existingInfo.getSavePath();
            if (hasPermission) {
                return existingPath;
            }
            if (existingPath.startsWith(Environment.getDataDirectory().getAbsolutePath())) {
                return existingPath;
            }
            try {
                if (!TextUtils.isEmpty(externalDir) && existingPath.startsWith(externalDir)) {
                    return existingPath;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Downloader.getInstance(DownloaderManager.getAppContext()).cancel(existingInfo.getId());
        }


        // Reports whether permission was held, as 1 or 2, each time a new path has to be chosen.
        JSONObject extraToStat = new JSONObject();
        try {
            extraToStat.putOpt(decrypt_string.decrypt(new int[] {23006, 170, 170, 186, 177, 169, 176, 178, 177, 191, 186, 187, 172, 129, 189, 177, 186, 187}), hasPermission ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[] {40091, 247, 250, 249, 254, 247, 196, 254, 227, 239, 254, 233, 245, 250, 247, 196, 235, 254, 233, 246, 242, 232, 232, 242, 244, 245}), extraToStat, taskInfo);
        String defaultPath = null;
        try {
            // Any exception leaves defaultPath null, and that null is returned when no branch
            // below applies.
            defaultPath = DownloadInstallUtils.getDefaultSavePath();
        } catch (Exception ignored) {
        }
        int config = com.ss.android.downloadlib.util.DownloadSettings.getSettingInt(downloadSetting);
        // 4, or 2 without storage permission: internal files dir; 3, or 1 without permission: external download dir
        if (config != 0) {
            // Worked cases: 3 always picks the external dir; 1 picks it only without permission; 2
            // with permission and 1 with permission both fall through to the default; 0 skips
            // straight to the default. An unavailable directory also falls back to the default.
            if (config != 4 && (hasPermission || config != 2)) {
                if ((config == 3 || !hasPermission && config == 1) && !TextUtils.isEmpty(externalDir)) {
                    return externalDir;
                }
            } else {
                File filesDir = DownloadConfig2.getContext().getFilesDir();
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                if (filesDir.exists()) {
                    return filesDir.getAbsolutePath();
                }
            }
        }
        return defaultPath;
    }

    /**
     * Returns the app's external Downloads directory and creates it when missing. Returns null
     * when storage is unavailable or the directory still does not exist after mkdirs.
     */
    public String getExternalDownloadDir() {
        File externalSaveFile = DownloadConfig2.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalSaveFile == null) {
            return null;
        }
        if (!externalSaveFile.exists()) {
            externalSaveFile.mkdirs();
        }
        if (externalSaveFile.exists()) {
            return externalSaveFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * Sends click event 2 for failed or canceled downloads, for any ad model, or, with checkDedup,
     * for paused or finished downloads when retries are allowed. It then sends one action event
     * per status. An info id of 0 or a missing model sends nothing.
     */
    void handleStatusChange(DownloadInfo info, boolean checkDedup) {
        if (taskInfo.model != null && info != null && info.getId() != 0) {
            int status = info.getStatus();
            if (status == -1 || status == -4) {
                DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
            } else if (AdDownloadHelper.isAdDownloadModel(taskInfo.model)) {
                DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
            } else if (checkDedup && DownloadDatabase.getInstance().isRetryAllowed() && (status == -2 || status == -3)) {
                DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
            }
            switch (status) {
                case -4:
                case -1:
                    // A failed or canceled download prepares the one-shot hook and caches ad info
                    // keyed by the downloader id, so the next start can be matched to this task.
                    createDownloadCallback();
                    DownloadModelCache.getInstance().putAdInfo(new AdDownloadInfo(taskInfo.model, taskInfo.eventConfig, taskInfo.controller, info.getId()));
                    break;
                case -3:
                    // A finished download whose app is already installed only logs a warning and
                    // sends no action event.
                    if (DownloadUtils.isModelAppInstalled(taskInfo.model)) {
                        ErrorReporter.getInstance().warnMessage(decrypt_string.decrypt(new int[] {21084, 15, 9, 31, 31, 25, 15, 15, 25, 24, 124, 53, 47, 21, 50, 47, 40, 61, 48, 48, 57, 56, 29, 44, 44}));
                    } else {
                        DownloadEventSender.getInstance().sendActionEvent(downloadId, 5, info);
                        // Sends one more click event when checkDedup is set, pauses are allowed,
                        // and the database has no record of this id and log extra.
                        if (checkDedup && DownloadDatabase.getInstance().isPauseAllowed() && !DownloadDatabase.getInstance().hasRecord(downloadId, taskInfo.model.getLogExtra())) {
                            DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
                        }
                    }
                    break;
                case -2:
                    DownloadEventSender.getInstance().sendActionEvent(downloadId, 4, info);
                    if (checkDedup && DownloadDatabase.getInstance().isPauseAllowed() && !DownloadDatabase.getInstance().hasRecord(downloadId, taskInfo.model.getLogExtra())) {
                        DownloadEventSender.getInstance().sendClickEvent(downloadId, 2);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    DownloadEventSender.getInstance().sendActionEvent(downloadId, 3, info);
                    break;
            }
        }
    }

    /**
     * Unlike handleDownloadMessage, this switches on raw downloader statuses, not mapped classes.
     * An empty list returns at once, and a null info or short info sends idle to every listener.
     */
    void notifyListeners(DownloadInfo info, DownloadShortInfo shortInfo, List<DownloadStatusChangeListener> listeners, boolean withOpenInstruction) {
        if (listeners.isEmpty()) return;
        if (info == null || shortInfo == null) {
            for (DownloadStatusChangeListener listener : listeners) {
                listener.onIdle();
            }
            return;
        }
        int progress = 0;
        try {
            progress = info.getTotalBytes() > 0 ? (int) (info.getCurBytes() * 100 / info.getTotalBytes()) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Negative values, such as from a negative current byte count, are clamped to 0; the
        // exception is caught so a failing getter leaves progress at 0.
        progress = progress >= 0 ? progress : 0;
        shortInfo.updateFromNewDownloadInfo(info);
        ProgressScaler.scaleShortInfo(shortInfo);
        for (DownloadStatusChangeListener listener : listeners) {
            switch (info.getStatus()) {
                case -4:
                case 0:
                    // Canceled or idle downloads of an installed app are shown as finished: the
                    // short info status is set to -3 before onInstalled.
                    if (DownloadUtils.isModelAppInstalled(taskInfo.model)) {
                        shortInfo.status = -3;
                        listener.onInstalled(shortInfo);
                    } else {
                        listener.onIdle();
                    }
                    break;
                case -3:
                    // The caller decides whether a finished download is shown as installed or as
                    // finished.
                    if (withOpenInstruction) {
                        listener.onInstalled(shortInfo);
                    } else {
                        listener.onDownloadFinished(shortInfo);
                    }
                    break;
                case -2:
                    listener.onDownloadPaused(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                    break;
                case -1:
                    listener.onDownloadFailed(shortInfo);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                    break;
                case 11:
                    // Event status 11 goes to listeners that also implement DownloadInfoListener;
                    // other listeners see it as active progress.
                    if (listener instanceof DownloadInfoListener) {
                        ((DownloadInfoListener) listener).onDownloadInfoUpdated(info);
                    } else {
                        listener.onDownloadActive(shortInfo, ProgressScaler.scaleProgress(info.getId(), progress));
                    }
                    break;
            }
        }
    }

    /**
     * Accepts listeners stored directly or inside Soft or Weak references. A cleared reference
     * returns null, fails the instanceof check and is skipped. Order follows the map's value
     * iteration, and a null or empty map gives an empty list.
     */
    public static List<DownloadStatusChangeListener> getStatusListeners(Map<Integer, Object> map) {
        List<DownloadStatusChangeListener> listeners = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            for (Object objListener : map.values()) {
                if (objListener instanceof DownloadStatusChangeListener) {
                    listeners.add((DownloadStatusChangeListener) objListener);
                } else if ((objListener instanceof SoftReference) && ((SoftReference) objListener).get() instanceof DownloadStatusChangeListener) {
                    listeners.add(((SoftReference<DownloadStatusChangeListener>) objListener).get());
                } else if (objListener instanceof WeakReference && ((WeakReference) objListener).get() instanceof DownloadStatusChangeListener) {
                    listeners.add(((WeakReference<DownloadStatusChangeListener>) objListener).get());
                }
            }
        }
        return listeners;
    }

    /**
     * Same unwrapping as getStatusListeners but for DownloadInfoListener, so one object can appear
     * in both lists.
     */
    public static List<DownloadInfoListener> getDownloadCallbacks(Map<Integer, Object> map) {
        List<DownloadInfoListener> callbacks = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            for (Object objListener : map.values()) {
                if (objListener instanceof DownloadInfoListener) {
                    callbacks.add((DownloadInfoListener) objListener);
                } else if ((objListener instanceof SoftReference) && ((SoftReference) objListener).get() instanceof DownloadInfoListener) {
                    callbacks.add(((SoftReference<DownloadInfoListener>) objListener).get());
                } else if (objListener instanceof WeakReference && ((WeakReference) objListener).get() instanceof DownloadInfoListener) {
                    callbacks.add(((WeakReference<DownloadInfoListener>) objListener).get());
                }
            }
        }
        return callbacks;
    }

    /**
     * Reads one key from the log extra JSON and returns a header with that same name; a missing
     * key gives an empty value through optString. Malformed JSON goes to the error handler and
     * yields null, and so does an empty string.
     */
    private HttpHeader parseLogExtra(String extraString) {
        String cookie = decrypt_string.decrypt(new int[] {7453, 126, 113, 116, 126, 118, 116, 121});
        try {
            if (!TextUtils.isEmpty(extraString)) {
                JSONObject obj = new JSONObject(extraString);
                String logExtra = obj.optString(cookie);
                HttpHeader httpHeader = new HttpHeader(cookie, logExtra);
                return httpHeader;
            }
        } catch (JSONException e) {
            DownloadConfig2.getErrorHandler().handleError(e, decrypt_string.decrypt(new int[] {36471, 7, 22, 5, 4, 18, 59, 24, 16, 50, 15, 3, 5, 22, 87, 50, 5, 5, 24, 5}));
        }
        return null;
    }

    /**
     * Single-method hook used for pendingCallback.
     */
    public interface DownloadInfoCallback {
        void onDownloadInfo(DownloadInfo info);
    }

    /**
     * Maps each downloader callback to a raw status code: prepare 1, start 2, progress 4, pause
     * -2, success -3, failure -1, cancel -4, other events 11. The failure exception is dropped, so
     * consumers see only the info.
     */
    static class DownloadEventForwarder extends DebugDownloadListener {

        private MessageHandler handler;

        DownloadEventForwarder(MessageHandler mainHandler) {
            this.handler = mainHandler;
        }

        @Override
        public void onPrepare(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 1);
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 2);
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 4);
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, -2);
        }

        @Override
        public void onSuccessed(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, -3);
        }

        @Override
        public void onFailed(DownloadInfo downloadInfo, BaseException e) {
            sendEvent(downloadInfo, -1);
        }

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, -4);
        }

        @Override
        public void onDownloadEvent(DownloadInfo downloadInfo) {
            sendEvent(downloadInfo, 11);
        }

        /**
         * Uses a pooled Message with what 3; handleDownloadMessage reads arg1 as the raw status
         * and obj as the DownloadInfo.
         */
        private void sendEvent(DownloadInfo info, int status) {
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = info;
            msg.arg1 = status;
            handler.sendMessage(msg);
        }
    }
}
