/*
 * Central singleton that connects the app-level download layer to the underlying Downloader. It
 * holds callback and provider objects set by the host and initializes the downloader once with an
 * app context. It registers a shared broadcast receiver, with static flags guarded by that
 * receiver's monitor, and scheduleRetry later unregisters and re-registers it. startDownload turns
 * an AppDownloadBuilder into a DownloadTask: it normalizes headers, name and save path, derives a
 * download id from the cookie (or url) plus save path, and runs the task directly or after a
 * notification-permission dialog. The lookup helpers search several directories for an existing
 * DownloadInfo by file name.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.AppListener;
import com.ss.android.socialbase.appdownloader.depend.AppSettings;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.appdownloader.depend.ApkUriProvider;
import com.ss.android.socialbase.appdownloader.depend.DownloadEventListener;
import com.ss.android.socialbase.appdownloader.depend.EventListener;
import com.ss.android.socialbase.appdownloader.depend.LifecycleListener;
import com.ss.android.socialbase.appdownloader.depend.Notifier;
import com.ss.android.socialbase.appdownloader.depend.PermissionCallback;
import com.ss.android.socialbase.appdownloader.resume.WifiResumeListener;
import com.ss.android.socialbase.appdownloader.notify.NotificationIconCache;
import com.ss.android.socialbase.appdownloader.notify.NotificationPermissionHelper;
import com.ss.android.socialbase.appdownloader.notify.NotificationProgressListener;
import com.ss.android.socialbase.appdownloader.device.DeviceInfo;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.HandlerFactory;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.MonitorDepend;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadRetryManager;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The constructor is private, so instances come only from getInstance. setup is what hands
 * DownloaderManager its app context, which every Downloader-backed helper below reads.
 */
public class DownloadController2 {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to threads that skip the lock.
     */
    private static volatile DownloadController2 instance;

    /**
     * Written only through setDownloadDir, which ignores empty input, so once set this keeps the
     * last non-empty path.
     */
    private String downloadDir;

    private ApkUriProvider config;


    private AppListener appListener;


    private boolean retryPending = false;


    private DialogFactory appCallback;
    private DownloadCallback callbackProvider;
    private Notifier notifier;
    private DownloadEventListener listenerProvider;
    private HandlerFactory handlerFactory;

    private DownloadController2() {
    }

    public DialogFactory getAppCallback() {
        return this.appCallback;
    }

    public DownloadCallback getCallbackProvider() {
        return this.callbackProvider;
    }

    public AppListener getAppListener() {
        return this.appListener;
    }

    /**
     * Null or empty input returns early, leaving any earlier directory in place rather than
     * clearing it.
     */
    public void setDownloadDir(String downloadDir) {
        if (TextUtils.isEmpty(downloadDir)) {
            return;
        }
        this.downloadDir = downloadDir;
    }

    public String getDownloadDir() {
        return this.downloadDir;
    }

    public ApkUriProvider getConfig() {
        return this.config;
    }

    /**
     * A missing key counts as 1, so the feature is on by default and only an explicit value other
     * than 1 turns it off.
     */
    public boolean isFeatureEnabled() {
        JSONObject globalSettings = DownloadSettings.getGlobalSettings();
        return globalSettings.optInt(decrypt_string.decrypt(new int[]{}), 1) == 1;
    }


    private AppSettings appSettings;

    public AppSettings getAppSettings() {
        return this.appSettings;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    /**
     * Reads the save directory from the Downloader singleton bound to DownloaderManager's app
     * context, not from this controller's downloadDir field.
     */
    public File getGlobalSaveDir2() {
        return Downloader.getInstance(DownloaderManager.getAppContext()).getGlobalSaveDir();
    }

    public String getDefaultSavePath() {
        return this.defaultSavePath;
    }

    /**
     * The fast path reads the volatile field without locking. The second null check inside the
     * lock keeps two racing first callers from building two instances.
     */
    public static DownloadController2 getInstance() {
        if (instance == null) {
            synchronized (DownloadController2.class) {
                if (instance == null) {
                    instance = new DownloadController2();
                }
            }
        }
        return instance;
    }

    private String defaultSavePath;

    /**
     * Set only at the end of a completed setup, so a call with a null context leaves it false and
     * a later init can still do the one-time work.
     */
    private static boolean initialized = false;


    /**
     * Each collaborator is replaced only when the argument is non-null, so repeated calls can fill
     * them in piecemeal without wiping earlier ones. The context then goes to setup, which does
     * its work only once.
     */
    @Deprecated
    public void init(Context context, String defaultSavePath, DialogFactory appCallback,
                     DownloadCallback callback, AppListener appListener) {
        if (appCallback != null) {
            this.appCallback = appCallback;
        }
        if (callback != null) {
            callbackProvider = callback;
        }
        if (appListener != null) {
            this.appListener = appListener;
        }
        setup(context);
    }

    private static final String logTag = "";

    /**
     * The app context must be stored before registration, because registerReceiver2 fetches it
     * from DownloaderManager. The initialized flag is set last, after the receiver and retry
     * listener are wired.
     */
    private void setup(Context context) {
        if (context == null) {
            return;
        }
        if (initialized) {
            return;
        }
        DownloadConstants.init(decrypt_string.decrypt(new int[]{}));
        DownloaderManager.setAppContext(context);
        DownloaderManager.setGlobalListener(new WifiResumeListener());
        // delayedStart only matters if setDelayedStart ran before the first successful init. When
        // true, registration runs on DownloaderManager's scheduler five seconds later instead of
        // on the calling thread.
        if (this.delayedStart) {
            DownloaderManager.schedule(new Runnable() {
                @Override
                public void run() {
                    registerReceiver2();
                }
            }, 5, TimeUnit.SECONDS);
        } else {
            registerReceiver2();
        }

        registerRetryJobScheduler();

        initialized = true;
    }


    public void setDefaultSavePath2(String defaultSavePath) {
        Downloader.getInstance(DownloaderManager.getAppContext()).setDefaultSavePath(defaultSavePath);
    }


    /**
     * The one receiver instance is used for every registration and also serves as the lock for
     * receiverActive and receiverRegistered.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();


    /**
     * True once registerReceiver2 has registered both of its filters. Cleared only by
     * unregisterReceiver2.
     */
    private static boolean receiverActive = false;

    /**
     * Returns at once while receiverActive is true, so repeated calls register nothing more. If
     * either registerReceiver call throws, the flag stays false and a later call tries again.
     */
    private void registerReceiver2() {
        synchronized (downloadReceiver) {
            if (receiverActive) {
                return;
            }
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{}));
                IntentFilter schemeFilter = new IntentFilter();
                schemeFilter.addAction(decrypt_string.decrypt(new int[]{}));
                // A filter with a data scheme matches only intents whose data uses that scheme.
                // That is why the action-only filter is registered separately.
                schemeFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                DownloaderManager.getAppContext().registerReceiver(downloadReceiver, intentFilter);
                DownloaderManager.getAppContext().registerReceiver(downloadReceiver, schemeFilter);
                receiverActive = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The status log is written after the lock is released, so logging never holds the
        // receiver's monitor.
        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + receiverActive);
    }

    /**
     * Set only by ensureReceiverRegistered. unregisterReceiver2 clears it together with
     * receiverActive, and uses it to decide whether to report onFailure.
     */
    private static boolean receiverRegistered = false;

    /**
     * A setting whose default is 1 gates the whole method: zero or below only logs and returns,
     * and no retry is scheduled. Otherwise it registers one filter carrying two actions and a data
     * scheme, then reports onSuccess to the lifecycle listener.
     */
    public void ensureReceiverRegistered() {
        if (DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{}), 1) <= 0) {
            DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}));
            return;
        }
        synchronized (this.downloadReceiver) {
            try {
                // This return sits inside the try, so the finally block still runs. A retry is
                // scheduled even when the receiver was already registered.
                if (receiverRegistered) {
                    return;
                }
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(decrypt_string.decrypt(new int[]{}));
                    intentFilter.addAction(decrypt_string.decrypt(new int[]{}));
                    intentFilter.addDataScheme(decrypt_string.decrypt(new int[]{}));
                    DownloaderManager.getAppContext().registerReceiver(downloadReceiver, intentFilter);
                    receiverRegistered = true;
                    if (mLifecycleListener != null) {
                        mLifecycleListener.onSuccess();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } finally {
                // Zero means "use the configured delay". This runs after success, after an early
                // return, and after a swallowed registration error alike.
                scheduleRetry(0);
            }
        }

        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + receiverActive);
    }

    /**
     * Keeps the last scheduled re-registration so that each new schedule can cancel it. At most
     * one is pending.
     */
    private Future retryJobFuture;

    /**
     * Delay in seconds, taken from settings with a default of 60.
     */
    private int retryDelay;

    /**
     * The configured delay acts as an on/off switch: zero or below schedules nothing, even when
     * delaySeconds is positive. A positive delaySeconds then overrides the configured value. For
     * example, with the setting at 60, scheduleRetry(0) waits 60 s and scheduleRetry(10) waits 10
     * s. With the setting at 0, neither call schedules anything.
     */
    private void scheduleRetry(int delaySeconds) {
        this.retryDelay = DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{}), 60);

        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + this.retryDelay);

        if (this.retryDelay <= 0) {
            return;
        }

        if (delaySeconds > 0) {
            this.retryDelay = delaySeconds;
        }

        if (retryJobFuture != null) {
            try {
                // cancel(true) may interrupt a re-registration already running. Any exception from
                // cancelling is printed and ignored so the new job is still scheduled.
                retryJobFuture.cancel(true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // The job runs once: it calls unregisterReceiver2 and then registerReceiver2, and neither
        // reschedules it. Because registerReceiver2 sets only receiverActive, receiverRegistered
        // stays false after this cycle.
        retryJobFuture = DownloaderManager.schedule(new Runnable() {
            @Override
            public void run() {
                DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}));
                unregisterReceiver2();
                registerReceiver2();
            }
        }, this.retryDelay, TimeUnit.SECONDS);
    }

    /**
     * The receiver is unregistered only while receiverActive is true. Because one receiver object
     * backs all filters, this single call removes every filter registered for it. onFailure is
     * reported only if ensureReceiverRegistered had also succeeded.
     */
    public void unregisterReceiver2() {
        synchronized (this.downloadReceiver) {
            try {
                if (receiverActive) {
                    DownloaderManager.getAppContext().unregisterReceiver(this.downloadReceiver);

                    if (receiverRegistered) {
                        if (mLifecycleListener != null) {
                            mLifecycleListener.onFailure();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both flags are reset outside the if and after the catch, so even a failed unregister
            // lets the next registration go ahead.
            receiverActive = false;
            receiverRegistered = false;
        }

        DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}));
    }

    /**
     * Below API 21 no retry listener is installed by this class. From 21 on, each retry that
     * DownloadRetryManager schedules is forwarded with its delay, auto-retry flag and error code
     * to RetryJobSchedulerService.
     */
    private void registerRetryJobScheduler() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        DownloadRetryManager.setRetryListener(new DownloadRetryManager.RetryListener() {
            @Override
            public void onDownloadRetryScheduled(DownloadInfo downloadInfo, long delayMs, boolean isAutoRetry, int errorCode) {
                RetryJobSchedulerService.scheduleRetryJob(downloadInfo, delayMs, isAutoRetry, errorCode);
            }
        });
    }

    /**
     * True only when installApp returns exactly 1. Every other return code yields false.
     */
    public static boolean checkDownloadStatus(Context context, int downloadId) {
        return DownloadInstallUtils.installApp(context, downloadId, true) == 1;
    }

    /**
     * actionType selects the command: -4 and -1 restart, -3 installs, -2 resumes, and 1–5, 7 and 8
     * pause. Every other value, including 0 and 6, does nothing. Exceptions are printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public void handleTaskAction(Context context, int downloadId, int actionType) {
        Downloader downloader;
        switch (actionType) {
            case -4:
            case -1:
                // 重试
                try {
                    downloader = Downloader.getInstance(context);
                    downloader.restart(downloadId);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case -3:
                // 安装
                try {
                    DownloadInstallUtils.installApp(context, downloadId, true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case -2:
                // 继续
                try {
                    downloader = Downloader.getInstance(context);
                    downloader.resume(downloadId);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                // 暂停
                try {
                    downloader = Downloader.getInstance(context);
                    downloader.pause(downloadId);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }


    /**
     * Returns 0 in these cases: a null builder or context, an empty url, an empty save path or
     * name, or any Throwable (reported as error 1003). Otherwise it returns the computed download
     * id. With the permission dialog, that id comes back before the task has started.
     */
    public int startDownload(AppDownloadBuilder builder) {
        String cookie;
        String tmpTitle;
        boolean tmpIsEnabled;
        boolean retryOnFailure = false;

        if (builder == null || builder.getContext() == null) {
            return 0;
        }
        try {
            List<HttpHeader> extraHeaders = buildExtraHeaders(builder
                    .getDownloadItems());
            // The value from getPackageName serves as the download url. When it is empty, nothing
            // is started and 0 is returned.
            String url = builder.getPackageName();
            if (TextUtils.isEmpty(url))
                return 0;

            int retryCount = builder.getRetryCount();
            // True only when the retry count is 0. runTask later uses it to mark the task's save
            // path as redirected.
            retryOnFailure = retryCount == 0;

            String mimeType = builder.getMimeType();

            String targetFileName = builder.getFileName();
            if (TextUtils.isEmpty(mimeType)) {
                // With no explicit value, the name is resolved from the url, file name, apk name
                // and the retryOnFailure flag.
                mimeType = DownloadInstallUtils.resolveFileName(url, targetFileName, builder.getApkName(), retryOnFailure);
            }

            // 截断过长的文件名
            if (mimeType.length() > 255) {
                // Keeps the last 255 characters so the tail and extension survive. For example, a
                // 300-character name loses its first 45 characters.
                mimeType = mimeType.substring(mimeType.length() - 255);
            }

            // The title falls back to the derived name when the builder gives no file name.
            if (TextUtils.isEmpty(targetFileName)) {
                tmpTitle = mimeType;
            } else {
                tmpTitle = targetFileName;
            }
            String tmpApkName = builder.getApkName();

            // The same rule as resolveMimeType: a name with the given suffix and a non-default
            // channel apk name switches the type value to a fixed one.
            if (mimeType.endsWith(decrypt_string.decrypt(new int[]{})) && !DownloadInstallUtils.isDefaultChannel(builder.getApkName())) {
                tmpApkName = decrypt_string.decrypt(new int[]{});
            }
            // Falls back to the default save path when the builder's target is empty. Both path
            // and name must be non-empty to go on.
            String tmpSavePath = builder.getTargetUrl();
            if (TextUtils.isEmpty(builder.getTargetUrl())) {
                tmpSavePath = DownloadInstallUtils.getDefaultSavePath();
            }
            if (TextUtils.isEmpty(tmpSavePath)
                    || TextUtils.isEmpty(mimeType)) {
                return 0;
            }

            // The id key is the cookie when present, otherwise the url. Because the id also mixes
            // in the save path, one url saved to two paths gets two ids.
            cookie = builder.getCookie();
            if (TextUtils.isEmpty(cookie)) {
                cookie = url;
            }

            // 生成downloadId
            int downloadId = DownloaderManager.getDownloadId(cookie, tmpSavePath);

            // 沿用已有任务保存的下载设置
            if (DownloadSettings.getSettings(builder.getExtras()).isEnabled(decrypt_string.decrypt(new int[]{}))) {
                // Only when the extras' setting allows it and a record already exists for this id
                // do the stored settings replace the builder's extras. A JSON parse failure is
                // ignored and the original extras are kept.
                DownloadInfo existingInfo = Downloader.getInstance(DownloaderManager.getAppContext())
                        .getDownloadInfo(downloadId);
                if (existingInfo != null) {
                    try {
                        builder.setExtras(new JSONObject(existingInfo.getDownloadSettingString()));
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Stores the settings under the id before the getSettings(downloadId) reads below,
            // which depend on this order.
            DownloadSettings.putSettings(downloadId, builder.getExtras());
            boolean force = builder.getForce();

            // Forces the task when the setting (default 1) allows it, the caller did not force, a
            // file with this name already exists in the save path, and the downloader has no
            // record for this id. In every other case force simply follows builder.getForce().
            if (DownloadSettings.getSettings(downloadId).getInt(decrypt_string.decrypt(new int[]{}), 1) == 1
                    && !force
                    && new File(tmpSavePath, mimeType).exists()
                    && Downloader.getInstance(builder.getContext()).getDownloadInfo(downloadId) == null) {
                tmpIsEnabled = true;
            } else {
                tmpIsEnabled = force;
            }

            IDownloadListener notificationListener = builder.getListener();
            // A listener supplied by the builder always wins. Otherwise a progress listener is
            // created only when notification or auto-open is requested, built from the
            // notification config if one exists.
            if (notificationListener == null && (builder.getShowNotification() || builder.getAutoOpen())) {
                if (builder.getNotificationConfig() != null) {
                    notificationListener = new NotificationProgressListener(builder.getNotificationConfig());
                } else {
                    notificationListener = new NotificationProgressListener(
                            builder.getContext(), downloadId, tmpTitle,
                            tmpSavePath, mimeType, builder.getTitle());
                }
            }

            DownloadDepend observerConfig = builder.getTaskObserverConfig();
            if (observerConfig == null) {
                // The fallback depend reads the appListener field when each status arrives, so a
                // listener set after the task starts still receives later results.
                observerConfig = new DownloadDepend() {
                    @Override
                    public void onMonitorStatus(DownloadInfo downloadInfo, BaseException e, int i) {
                        if (appListener != null) {
                            appListener.onDownloadResult(downloadInfo, e, i);
                        }
                    }
                };
            }

            // Every registered global complete handler is appended to the builder on each call,
            // before the builder's listener list is attached to the task.
            List<IDownloadCompleteHandler> listeners = DownloaderManager.getDownloadCompleteHandlers();
            if (!listeners.isEmpty()) {
                for (IDownloadCompleteHandler listener : listeners) {
                    builder.addListener(listener);
                }
            }

            String extra = builder.getTitle();
            // The title is parsed as a JSON object, or a new one is used when empty, and two
            // boolean flags are added. If the title is not valid JSON, the catch leaves extra as
            // the raw title string.
            try {
                JSONObject extraJson;
                if (!TextUtils.isEmpty(extra)) {
                    extraJson = new JSONObject(extra);
                } else {
                    extraJson = new JSONObject();
                }
                extraJson.put(decrypt_string.decrypt(new int[]{}), builder.getRetryOnFailure());
                extraJson.put(decrypt_string.decrypt(new int[]{}), builder.getAutoOpen());
                extra = extraJson.toString();
            } catch (Throwable t) {

            }


            boolean showNotification = builder.getShowNotification() || builder.getAutoOpen();
            if (showNotification) {
                DownloadSettings sSettings = DownloadSettings.getSettings(downloadId);
                // The notification icon is preloaded only when a notification will show and the
                // per-id setting is 1 or more.
                if (sSettings.getIntValue(decrypt_string.decrypt(new int[]{})) >= 1) {
                    NotificationIconCache.getInstance().loadIcon(downloadId, builder.getReferer());
                }
            }

            // Each task option takes the builder value named in its own argument, together with
            // the name, title, save path, force flag, headers and listeners derived above.
            DownloadTask downloadTask = Downloader.with(builder.getContext())
                    .url(url).backUpUrls(builder.getUrlList())
                    .name(mimeType).title(tmpTitle)
                    .savePath(tmpSavePath).onlyWifi(builder.getHideNotification()).extraHeaders(extraHeaders)
                    .depend(observerConfig).retryCount(builder.getThreadCount()).backUpUrlRetryCount(builder.getNotificationId()).showNotification(showNotification)
                    .extra(extra).mimeType(tmpApkName)
                    .minProgressTimeMsInterval(builder.getMaxConnections()).maxProgressCount(builder.getNotificationType()).mainThreadListener(builder.getDownloadListener())
                    .notificationListener(notificationListener).notificationEventListener(createEventListener(
                            builder.getTaskObserver())).force(tmpIsEnabled).autoResumed(builder.getOverwrite())
                    .showNotificationForAutoResumed(builder.getInstallAfterDownload()).chunkStategy(builder.getDownloadQueue()).chunkAdjustCalculator(builder.getDownloader()).needHttpsToHttpRetry(builder
                            .getResumable()).packageName(builder.getTargetDirectory())
                    .md5(builder.getSourceUrl()).expectFileLength(builder.getTotalBytes()).needRetryDelay(builder.getContinueOnError()).retryDelayTimeArray(builder
                            .getUserAgent()).needDefaultHttpServiceBackUp(builder.getMultiThread())
                    .needReuseFirstConnection(builder.getWifiOnly()).needReuseChunkRunnable(builder.getSilentInstall()).needIndependentProcess(builder.getAllowMobileData())
                    .enqueueType(builder.getEnqueueType()).monitorDepend(builder.getMonitorDepend()).retryDelayTimeCalculator(builder.getTaskManager())
                    .headConnectionAvailable(builder.getNotifyOnComplete()).fileUriProvider(builder.getUriProvider()).diskSpaceHandler(builder.getInterceptor()).needChunkDowngradeRetry(builder
                            .getRetryable()).notificationClickCallback(builder.getEventCallback()).downloadSetting(builder.getExtras())
                    .iconUrl(builder.getReferer()).needSDKMonitor(builder.getSupportsResume()).monitorScene(builder.getDescription()).extraMonitorStatus(builder.getStatusCodes())
                    .executorGroup(builder.getPriority()).throttleNetSpeed(builder.getTimestamp()).distinctDirectory(builder.getForceRedownload()).taskKey(builder.getCookie())
                    .setAutoInstall(builder.getAllowRedirect());

            if (downloadTask != null && !builder.getListeners().isEmpty()) {
                downloadTask.setDownloadCompleteHandlers(builder.getListeners());
            }

            if (downloadTask != null) {
                final boolean finalRetryOnFailure = retryOnFailure;
                // The dialog appears only when a notification is wanted, the builder's skip flag
                // is set, the activity is alive and notifications are disabled. Both onConfirm and
                // onCancel run the task, so the dialog only delays the start and never prevents
                // it.
                if (showNotification && builder.getSkipIfExists()
                        && builder.getActivity() != null && !builder.getActivity().isFinishing() && !NotificationPermissionHelper.isNotificationEnabled()) {
                    final String msg = tmpTitle;
                    NotificationPermissionHelper.showPermissionDialog(builder.getActivity(), new PermissionCallback() {
                        @Override
                        public void onConfirm() {
                            DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + msg);
                            runTask(downloadTask, retryCount, finalRetryOnFailure);
                        }

                        @Override
                        public void onCancel() {
                            DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + msg);
                            runTask(downloadTask, retryCount, finalRetryOnFailure);
                        }
                    });
                } else {
                    DownloadLogger.logDebug(logTag, decrypt_string.decrypt(new int[]{}) + tmpTitle);
                    runTask(downloadTask, retryCount, finalRetryOnFailure);
                    downloadTask.getDownloadInfo();
                }
            }

            return downloadId;
        } catch (Throwable e) {
            // The failure goes to the builder's monitor depend as error 1003, then is logged, and
            // the method returns 0.
            DownloadMonitor.reportJson(builder.getMonitorDepend(), null, new BaseException(1003, DownloadUtils.buildErrorMessage(e, decrypt_string.decrypt(new int[]{}))), 0);
            DownloadLogger.logError(logTag, String.format(decrypt_string.decrypt(new int[]{}), e));
            return 0;
        }
    }

    /**
     * The task is started before its info is read, and the info is stamped afterwards. The retry
     * count is stored through setAntiHijackErrorCode, and the redirected flag is set only when
     * true, never cleared here.
     */
    private void runTask(DownloadTask downloadTask, int retryCount, boolean retryOnFailure) {
        if (downloadTask == null) {
            return;
        }
        downloadTask.download();
        DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
        if (downloadInfo != null) {
            downloadInfo.setAntiHijackErrorCode(retryCount);
        }
        if (downloadInfo != null && retryOnFailure) {
            downloadInfo.setSavePathRedirected(retryOnFailure);
        }
    }

    /**
     * 构建HTTP Headers
     */
    private List<HttpHeader> buildExtraHeaders(List<HttpHeader> httpHeaders) {
        // Copies headers, skipping null entries and any with an empty name or value. If none has a
        // name exactly equal to the key, case-sensitive, a header with that key and
        // DeviceInfo.deviceDescription is appended. For example, [null, (A,""), (B,c)] becomes
        // [(B,c), (key, device description)]. A null list yields only the default header.
        List<HttpHeader> extraHeaders = new ArrayList<>();
        boolean mustSetUserAgent = false;
        String preUserAgentKey = decrypt_string.decrypt(new int[]{});
        if (httpHeaders != null && httpHeaders.size() > 0) {
            for (HttpHeader httpHeader : httpHeaders) {
                if (httpHeader == null || TextUtils.isEmpty(httpHeader.getName())
                        || TextUtils.isEmpty(httpHeader.getValue())) {
                    continue;
                }
                if (httpHeader.getName().equals(preUserAgentKey)) {
                    mustSetUserAgent = true;
                }
                extraHeaders.add(new HttpHeader(httpHeader.getName(), httpHeader.getValue()));
            }
        }
        if (!mustSetUserAgent) {
            extraHeaders.add(new HttpHeader(preUserAgentKey, DeviceInfo.deviceDescription));
        }
        return extraHeaders;
    }

    // 获取MIMETYPE
    public String resolveMimeType(String targetDirectory, String defaultMimeType) {
        // Returns the given default unchanged unless the directory ends with the suffix and the
        // default is not the default channel. In that case a fixed value is returned.
        if (!TextUtils.isEmpty(targetDirectory) && targetDirectory.endsWith(decrypt_string.decrypt(new int[]{})) && !DownloadInstallUtils.isDefaultChannel(defaultMimeType)) {
            defaultMimeType = decrypt_string.decrypt(new int[]{});
        }
        return defaultMimeType;
    }


    /**
     * A null listener gives a null adapter, so the task gets no notification event listener. Types
     * 1, 3, 5, 6 and 7 forward the first string with status and download time. Type 8 forwards the
     * package name and both strings, type 9 forwards the app context and the first string, and
     * type 10 forwards the info. Types 2, 4 and any others are dropped.
     */
    private DownloadNotificationListener createEventListener(final EventListener l) {
        if (l == null) {
            return null;
        } else {
            return new DownloadNotificationListener() {
                @Override
                public void onNotificationEvent(int type, DownloadInfo downloadInfo, String paramString1, String paramString2) {
                    String packageName;
                    switch (type) {
                        case 1:
                        case 3:
                        case 5:
                        case 6:
                        case 7:
                            l.onEvent(type, paramString1, downloadInfo.getStatus(), downloadInfo.getDownloadTime());
                            return;
                        case 4:
                        default:
                            return;
                        case 8:
                            packageName = downloadInfo.getPackageName();
                            l.onEvent(type, packageName, paramString1, paramString2);
                            return;
                        case 9:
                            packageName = paramString1;
                            l.onEvent(DownloaderManager.getAppContext(), packageName);
                            return;
                        case 10:
                            l.onEvent(downloadInfo);
                    }
                }

                // Both remaining callbacks pass straight through: the enabled check to the
                // listener's checkEnabled, and the event config to its getSource.
                @Override
                public boolean checkEnabled(boolean paramBoolean) {
                    return l.checkEnabled(paramBoolean);
                }

                @Override
                public String getEventConfig() {
                    return l.getSource();
                }
            };
        }
    }

    /**
     * Directories are searched in order: the global save dir, the app's external Downloads, the
     * public Downloads and the internal files dir. The first hit wins. The redirected lookup runs
     * last and only when a setting enables it. Any Throwable is logged and yields null.
     */
    public DownloadInfo findDownloadInfo(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName) || context == null) {
            return null;
        } else {
            try {
                DownloadInfo downloadInfo = findDownloadInfoInDir(context, fileName, getGlobalSaveDir2());
                if (downloadInfo == null) {
                    downloadInfo = findDownloadInfoInDir(context, fileName, context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                }

                if (downloadInfo == null) {
                    downloadInfo = findDownloadInfoInDir(context, fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                }

                if (downloadInfo == null) {
                    downloadInfo = findDownloadInfoInDir(context, fileName, context.getFilesDir());
                }

                DownloadSettings settings = DownloadSettings.getDefault();
                if (downloadInfo == null && settings.isEnabled(decrypt_string.decrypt(new int[]{}))) {
                    downloadInfo = findRedirectedDownloadInfo(context, fileName);
                }

                return downloadInfo;
            } catch (Throwable e) {
                DownloadLogger.logDebug(logTag, String.format(decrypt_string.decrypt(new int[]{}), e.getMessage()));
                return null;
            }
        }
    }

    /**
     * Computes the id from the file name and the directory's absolute path, then fetches that
     * record. A null context, empty name or null directory yields null without asking the
     * downloader.
     */
    private DownloadInfo findDownloadInfoInDir(Context context, String fileName, File dir) {
        if (context != null && !TextUtils.isEmpty(fileName) && dir != null) {
            Downloader downloader = Downloader.getInstance(context);
            return downloader.getDownloadInfo(downloader.getDownloadId(fileName, dir.getAbsolutePath()));
        }
        return null;
    }

    /**
     * Returns the first non-null record for this file name whose save path was marked redirected,
     * as runTask does when retryOnFailure is true.
     */
    private DownloadInfo findRedirectedDownloadInfo(Context context, String fileName) {
        List<DownloadInfo> downloadInfos = Downloader.getInstance(context).getDownloadInfoList(fileName);
        if (downloadInfos != null) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo != null && downloadInfo.isSavePathRedirected()) {
                    return downloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * Both list queries filter the downloader's records by one fixed mime type, so tasks stored
     * under other types are left out.
     */
    public List<DownloadInfo> getUnCompletedDownloads(Context context) {
        return Downloader.getInstance(context).getUnCompletedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{}));
    }

    public List<DownloadInfo> getDownloadingDownloads(Context context) {
        return Downloader.getInstance(context).getDownloadingDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{}));
    }

    public Notifier getNotifier() {
        return this.notifier;
    }

    public DownloadEventListener getListenerProvider() {
        return this.listenerProvider;
    }

    public void setListenerProvider(DownloadEventListener listenerProvider2) {
        this.listenerProvider = listenerProvider2;
    }

    /**
     * Both reserve-wifi accessors delegate to the Downloader singleton and keep no copy in this
     * controller.
     */
    public ReserveWifiListener getReserveWifiStatusListener2() {
        return Downloader.getInstance(DownloaderManager.getAppContext()).getReserveWifiStatusListener();
    }


    public void setReserveWifiStatusListener2(ReserveWifiListener reserveWifiStatusListener) {
        Downloader.getInstance(DownloaderManager.getAppContext()).setReserveWifiStatusListener(reserveWifiStatusListener);
    }

    public void setHandlerFactory(HandlerFactory handlerFactory2) {
        this.handlerFactory = handlerFactory2;
    }

    public HandlerFactory getHandlerFactory() {
        return this.handlerFactory;
    }

    private MonitorDepend monitor;

    public void setMonitor(MonitorDepend monitor2) {
        this.monitor = monitor2;
    }

    public MonitorDepend getMonitor() {
        return this.monitor;
    }

    /**
     * Returns at once when the setting, default 1, is zero or below. Otherwise
     * ensureReceiverRegistered schedules a retry with 0, and the following scheduleRetry cancels
     * it and replaces it. The effective delay is delaySeconds when positive, otherwise the
     * configured delay.
     */
    public void enableRetry(int delaySeconds) {
        int i = DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{}), 1);
        if (i <= 0) {
            return;
        }
        ensureReceiverRegistered();
        scheduleRetry(delaySeconds);
    }

    /**
     * Receives onSuccess when ensureReceiverRegistered registers, and onFailure when
     * unregisterReceiver2 removes a receiver that ensureReceiverRegistered had registered.
     */
    private LifecycleListener mLifecycleListener;

    public void setLifecycleListener(LifecycleListener listener) {
        this.mLifecycleListener = listener;
    }

    /**
     * Read only by setup, so changing it after the first successful init has no effect.
     */
    private boolean delayedStart = false;

    public void setDelayedStart(boolean delay) {
        delayedStart = delay;
    }

}
