/*
 * Static registry for the download module's shared collaborators and the application context.
 * Setters store each collaborator in a static field, and getters hand it back. Several getters
 * lazily create a no-op or default implementation, while the rest return null until something is
 * assigned. init must run before getContext, which otherwise throws, and getDownloadPath depends
 * on that context and on the extra settings.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadRecorder;
import com.ss.android.download.api.config.NotifyConfig;
import com.ss.android.download.api.config.MonitorConfig;
import com.ss.android.download.api.config.NotificationConfig;
import com.ss.android.download.api.config.PermissionConfig;
import com.ss.android.download.api.config.StatSender;
import com.ss.android.download.api.config.TrackListener;
import com.ss.android.download.api.config.SafeConfig;
import com.ss.android.download.api.config.EventListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadRequest;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;

public class DownloadConfig2 {

    /**
     * A single shared instance that getExtraSettings returns whenever no provider or provider
     * settings exist.
     */
    public static final JSONObject emptyJson = new JSONObject();
    /**
     * Holds only the application context, never the caller's own context.
     */
    private static Context appContext;

    private static com.ss.android.download.api.config.AppConfig appConfig;
    private static com.ss.android.download.api.config.EventConfig eventConfig;
    private static com.ss.android.download.api.config.DeviceConfig baseConfig;
    private static com.ss.android.socialbase.appdownloader.callback.DownloadExceptionCallback downloadCallback;
    private static com.ss.android.download.api.config.DownloadUiHandler settings;
    private static StatSender statSender;
    private static com.ss.android.download.api.config.DownloadListener downloadListener;
    private static com.ss.android.download.api.config.SettingsProvider settingsProvider;
    private static com.ss.android.download.api.config.ClickHandler clickHandler;
    private static DownloadRequest adModel;
    private static com.ss.android.download.api.config.StorageConfig storageConfig;
    private static MonitorConfig monitorConfig;
    private static PermissionConfig permissionConfig;
    private static NotifyConfig notifyConfig;
    private static NotificationConfig notificationConfig;
    private static DownloadRecorder downloadRecorder;
    private static SafeConfig safeConfig;
    private static com.ss.android.download.api.error.ErrorHandler errorHandler;
    private static EventListener eventListener;
    private static TrackListener trackListener;

    /**
     * Rejects a null context or a null application context with IllegalArgumentException, and
     * replaces any context stored earlier.
     */
    public static void init(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{5604, 167, 139, 138, 144, 129, 156, 144,
                    196, 141, 151, 196, 138, 145, 136, 136}));
        }

        appContext = context.getApplicationContext();
    }

    /**
     * Sets the context only while none is stored, so an earlier init is never overwritten.
     */
    public static void initContextIfNeeded(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Throws until init or initContextIfNeeded has stored a context.
     */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{38676, 87, 123, 122, 96, 113, 108, 96,
                    52, 125, 103, 52, 122, 97, 120, 120}));
        }

        return appContext;
    }

    public static void setAppConfig(com.ss.android.download.api.config.AppConfig config) {
        appConfig = config;
    }


    public static void setDownloadSettings(com.ss.android.download.api.config.DownloadUiHandler downloadSetting) {
        settings = downloadSetting;
    }

    public static void setDownloadListener(com.ss.android.download.api.config.DownloadListener downloadListener) {
        DownloadConfig2.downloadListener = downloadListener;
    }

    public static void setClickHandler(com.ss.android.download.api.config.ClickHandler clickHandler) {
        DownloadConfig2.clickHandler = clickHandler;
    }

    public static void setSettingsProvider(com.ss.android.download.api.config.SettingsProvider settingsProvider) {
        DownloadConfig2.settingsProvider = settingsProvider;
    }

    public static void setAdSettings(DownloadRequest model) {
        adModel = model;
    }

    public static void setMonitorConfig(MonitorConfig config) {
        monitorConfig = config;
    }

    public static com.ss.android.download.api.config.AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Lazily creates a listener whose callbacks do nothing, so callers never receive null.
     */
    public static EventListener getEventListener() {
        if (eventListener == null) {
            eventListener = new EventListener() {
                @Override
                public void onEvent(Context context, DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig eventConfig) {

                }

                @Override
                public void onEventWithLabel(Context context, DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig eventConfig, String eventTag, String eventLabel) {

                }

            };
        }

        return eventListener;
    }


    /**
     * Falls back to DefaultDownloadUiHandler when no handler was set.
     */
    public static com.ss.android.download.api.config.DownloadUiHandler getDownloadSettings() {
        if (settings == null) {
            settings = new com.ss.android.download.api.impl.DefaultDownloadUiHandler();
        }

        return settings;
    }


    /**
     * Returns the stored listener as-is, so the result is null until setDownloadListener runs.
     */
    public static com.ss.android.download.api.config.DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public static com.ss.android.download.api.config.ClickHandler getClickHandler() {
        if (clickHandler == null) {
            clickHandler = new com.ss.android.download.api.impl.DefaultClickHandler();
        }

        return clickHandler;
    }

    /**
     * Lazily creates a callback that ignores exceptions, so callers can invoke it without a null
     * check.
     */
    public static com.ss.android.socialbase.appdownloader.callback.DownloadExceptionCallback getDownloadCallback() {
        if (downloadCallback == null) {
            downloadCallback = new com.ss.android.socialbase.appdownloader.callback.DownloadExceptionCallback() {
                @Override
                public void onException(DownloadInfo info, BaseException e, int order) {
                }
            };
        }

        return downloadCallback;
    }

    public static NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static StatSender getStatSender() {
        if (statSender == null) {
            statSender = new StatSender() {
                @Override
                public void sendStat(String tag, int id, JSONObject extra) {

                }
            };
        }

        return statSender;
    }

    /**
     * Returns the provider's settings object when both the provider and its settings exist;
     * otherwise it returns the shared empty object, so opt* lookups return their defaults.
     */
    public static JSONObject getExtraSettings() {
        if (settingsProvider != null && settingsProvider.getSettings() != null) {
            return settingsProvider.getSettings();
        }

        return emptyJson;
    }

    /**
     * Builds a default request once and keeps it for later calls, unless setAdSettings has stored
     * one.
     */
    public static DownloadRequest getDefaultModel() {
        if (adModel == null) {
            adModel = new DownloadRequest.Builder().build();
        }

        return adModel;
    }

    /**
     * No default here: the result is null unless the field was assigned.
     */
    public static com.ss.android.download.api.config.EventConfig getEventConfig() {
        return eventConfig;
    }

    public static MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }


    public static com.ss.android.download.api.config.DeviceConfig getDeviceConfig() {
        return baseConfig;
    }

    /**
     * Passes the given directory to DownloadController2.setDownloadDir.
     */
    public static void removeDownload(String dir) {
        DownloadController2.getInstance().setDownloadDir(dir);
    }


    public static PermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public static NotifyConfig getNotifyConfig() {
        return notifyConfig;
    }

    public static com.ss.android.download.api.config.StorageConfig getStorageConfig() {
        return storageConfig;
    }

    public static void setDownloadRecorder(DownloadRecorder recorder) {
        downloadRecorder = recorder;
    }

    public static DownloadRecorder getDownloadRecorderConfig() {
        return downloadRecorder;
    }

    public static SafeConfig getSafeConfig() {
        return safeConfig;
    }

    public static void setErrorHandler(com.ss.android.download.api.error.ErrorHandler errorHandler) {
        DownloadConfig2.errorHandler = errorHandler;
    }

    /**
     * Lazily creates a handler that discards errors, so startDownload can always report through
     * it.
     */
    public static com.ss.android.download.api.error.ErrorHandler getErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new com.ss.android.download.api.error.ErrorHandler() {
                @Override
                public void handleError(Throwable e, String note) {

                }

            };
        }

        return errorHandler;
    }

    public static TrackListener getTrackListener() {
        if (trackListener == null) {
            trackListener = new TrackListener() {
                @Override
                public void onTrack(Context context, DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig, String packageName, int code) {

                }
            };
        }

        return trackListener;
    }

    /**
     * On API 29 and above, with scoped storage in effect (target 29 without legacy storage, or any
     * higher target), returns the app-specific Downloads folder. Otherwise it returns the external
     * storage root plus a folder name from the extra settings, with a built-in default. Example:
     * device API 30, target 29, legacy storage on makes the condition false, so the shared-storage
     * path is used. Any throw, including getContext before init, gives null.
     */
    public static String getDownloadPath() {

        try {
            int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ((targetSdkVersion == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) || targetSdkVersion > Build.VERSION_CODES.Q)) {
                return getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }

            return Environment.getExternalStorageDirectory().getPath() + File.separator + getExtraSettings().optString(decrypt_string.decrypt(new int[]{58161, 85, 84, 87, 80, 68, 93, 69, 110, 66, 80, 71, 84, 110, 85, 88, 67, 110, 95, 80, 92, 84}), decrypt_string.decrypt(new int[]{59761, 51, 8, 5, 20, 53, 30, 6, 31, 29, 30, 16, 21}));
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Ready only when all five collaborators have been set: app config, settings provider,
     * download listener, monitor config and download recorder.
     */
    public static boolean isConfigReady() {
        return appConfig != null && settingsProvider != null && downloadListener != null && monitorConfig != null && downloadRecorder != null;
    }

    /**
     * Returns a fixed tag string that is decoded on every call.
     */
    public static String getTag() {
        return decrypt_string.decrypt(new int[]{2885, 116, 107, 114, 107, 117});
    }
}
