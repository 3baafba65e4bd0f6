/*
 * Implements the chained configuration interface by handing each supplied collaborator to the
 * static DownloadConfig2 holder and returning this. setDownloaderBuilder does more than store: it
 * installs a default notification-click callback when the builder has none, attaches a
 * file-renaming completion handler, then passes the builder to Downloader.initOrCover. init reads
 * the context and download path from DownloadConfig2, reports rather than stops when configuration
 * is not ready, routes errors to ErrorReporter, sets the default save path and schedules device
 * and risk checks on a secondary executor.
 */
package com.ss.android.downloadlib;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.DownloadApi;
import com.ss.android.download.api.config.AppConfig;
import com.ss.android.download.api.config.ClickHandler;
import com.ss.android.download.api.config.DownloadListener;
import com.ss.android.download.api.config.DownloadRecorder;
import com.ss.android.download.api.config.DownloadUiHandler;
import com.ss.android.download.api.config.MonitorConfig;
import com.ss.android.download.api.config.SafeConfig;
import com.ss.android.download.api.config.SettingsProvider;
import com.ss.android.download.api.model.DownloadRequest;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.AdDownloadHelper;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.deeplink.DeepLinkHandler;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.handler.DownloadFileRenamer;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.appdownloader.install.RiskDetector;
import com.ss.android.socialbase.appdownloader.install.RomDetector;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.NotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

class DownloadApiImpl implements DownloadApi {

    @Override
    public DownloadApi setClickHandler(ClickHandler iClickHandler) {
        // Each setter writes into DownloadConfig2's static state rather than into this object, so
        // the value is shared by every DownloadApiImpl instance; returning this allows calls to be
        // chained.
        DownloadConfig2.setClickHandler(iClickHandler);
        return this;
    }

    @Override
    public DownloadApi setAppConfig(AppConfig iAppConfig) {
        DownloadConfig2.setAppConfig(iAppConfig);
        return this;
    }

    @Override
    public DownloadApi setSettingsProvider(SettingsProvider iSettingsProvider) {
        DownloadConfig2.setSettingsProvider(iSettingsProvider);
        return this;
    }

    @Override
    public DownloadApi setDownloadRecorder(DownloadRecorder recoder) {
        DownloadConfig2.setDownloadRecorder(recoder);
        return this;
    }

    @Override
    public DownloadApi setAdSettings(DownloadRequest request) {
        DownloadConfig2.setAdSettings(request);
        return this;
    }

    @Override
    public DownloadApi setMonitorConfig(MonitorConfig monitorSpec) {
        DownloadConfig2.setMonitorConfig(monitorSpec);
        // Besides storing the monitor config, each call registers a ForegroundTracker listener
        // whose two callbacks have empty bodies.
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
            @Override
            public void onBackground() {
            }

            @Override
            public void onForeground() {
            }
        });
        return this;
    }

    @Override
    public DownloadApi setDownloaderBuilder(DownloaderBuilder builder) {
        // A callback already set on the builder is kept; the default below is installed only when
        // none is present.
        if (builder.getNotificationClickCallback() == null) {
            builder.notificationClickCallback(new NotificationClickCallback() {
                @Override
                public boolean onNotificationClick(DownloadInfo downloadInfo) {
                    // Settings are looked up by download id, so the branches below can behave
                    // differently for different downloads.
                    DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
                    // When this per-download integer setting is 1, every click is consumed: a
                    // download whose status is -2 goes to
                    // DownloadHandlerService.handleStatusAction with the app callback provider and
                    // that download's notification listener, and any other status is simply
                    // ignored.
                    if (settings.getIntValue(decrypt_string.decrypt(new int[]{53853, 51, 50, 41, 52, 59, 52, 62, 60,
                            41, 52, 50, 51, 2, 50, 45, 41, 2, 111})) == 1) {
                        if (downloadInfo.getStatus() == -2) {
                            DownloadCallback callback = DownloadController2.getInstance().getCallbackProvider();
                            DownloadNotificationListener listener = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadNotificationEventListener(downloadInfo.getId());
                            DownloadHandlerService.handleStatusAction(DownloadConfig2.getContext(), downloadInfo, callback, listener);
                        }
                        return true;
                    }
                    // The open callback runs before the next setting is read, so its side effects
                    // happen even when that setting then forces the result to true.
                    boolean handled = handleOpenCallback(downloadInfo);
                    if (settings.getInt(decrypt_string.decrypt(new int[]{36479, 27, 22, 12, 30, 29, 19, 26, 32, 27,
                            26, 19, 26, 11, 26, 32, 27, 22, 30, 19, 16, 24}), 0) == 1) {
                        return true;
                    }
                    return handled;
                }

                // Returns true only when a SafeConfig is set, a non-empty extra string is found
                // and handleOpen reports success; a missing SafeConfig or an empty or null string
                // gives false.
                private boolean handleOpenCallback(DownloadInfo downloadInfo) {
                    SafeConfig safeConfig = DownloadConfig2.getSafeConfig();
                    if (safeConfig != null) {
                        String extraString;
                        AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
                        // For an ad download whose downloading flag is set, the string comes from
                        // a per-download string setting with a null default; in every other case
                        // AdDownloadHelper derives it from the DownloadInfo.
                        if (adInfo != null && adInfo.downloading.get()) {
                            extraString = DownloadSettings.getSettings(downloadInfo.getId())
                                    .getString(decrypt_string.decrypt(new int[]{38087, 166, 163, 152, 169, 168, 179,
                                    174, 161, 174, 164, 166, 179, 174, 168, 169, 152, 173, 178, 170, 183, 152, 178,
                                    181, 171}), null);
                        } else {
                            extraString = AdDownloadHelper.getExtraString(downloadInfo);
                        }
                        if (!TextUtils.isEmpty(extraString)) {
                            return safeConfig.handleOpen(DownloadConfig2.getContext(), extraString);
                        }
                    }
                    return false;
                }

                @Override
                public boolean interceptInstall(DownloadInfo downloadInfo) {
                    // Installs are never intercepted by this default callback.
                    return false;
                }

                @Override
                public boolean interceptOpen(DownloadInfo downloadInfo) {
                    // A null DownloadInfo returns false before any lookup or notification change.
                    if (downloadInfo == null) {
                        return false;
                    }
                    // Ad downloads found in the cache go through deep-link click handling, others
                    // launch their package by name; both paths then cancel the notification for
                    // that id and return true.
                    AdDownloadInfo adInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
                    if (adInfo != null) {
                        DeepLinkHandler.processAdClick(adInfo);
                    } else {
                        AdJumpHelper.openPackageIntent(DownloadConfig2.getContext(), downloadInfo.getPackageName());
                    }
                    DownloadNotificationManager.getInstance().cancelNotification(downloadInfo.getId());
                    return true;
                }
            });
        }
        // The renaming handler is added whether or not the click callback came from the caller,
        // and the builder is then passed to initOrCover with true as the second argument.
        builder.addDownloadCompleteHandler(new DownloadFileRenamer());
        Downloader.initOrCover(builder, true);
        return this;
    }

    @Override
    public DownloadApi setDownloadSettings(DownloadUiHandler downloadSettings) {
        DownloadConfig2.setDownloadSettings(downloadSettings);
        return this;
    }

    @Override
    public DownloadApi setDownloadListener(DownloadListener downloadListener) {
        DownloadConfig2.setDownloadListener(downloadListener);
        return this;
    }

    @Override
    public DownloadApi removeDownload(String mimeType) {
        DownloadConfig2.removeDownload(mimeType);
        return this;
    }

    @Override
    public void init() {
        // An unready configuration is only reported as a message; the rest of init still runs.
        if (!DownloadConfig2.isConfigReady()) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{48616, 156, 156, 140, 135,
                    159, 134, 132, 135, 137, 140, 141, 154, 200, 129, 134, 129, 156, 200, 141, 154, 154, 135, 154}));
        }
        // The method reference evaluates ErrorReporter.getInstance() here, so errors go to the
        // instance that exists when init runs.
        DownloadConfig2.setErrorHandler(ErrorReporter.getInstance()::reportError);
        // A failure setting the default save path is printed and ignored, so the background
        // checks are still set up.
        try {
            DownloadController2.getInstance().setDefaultSavePath2(DownloadConfig2.getDownloadPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The checks are posted to the secondary executor, so init returns before they run.
        AppExecutors.getInstance().postSecondary(new Runnable() {
            @Override
            public void run() {
                // The ROM match runs first; when isVendorI then returns true, downloader debug
                // logging is switched on.
                RomDetector.matchesRom(decrypt_string.decrypt(new int[]{51745}));
                if (RomDetector.isVendorI()) {
                    DownloaderManager.setDebugLogEnabled(true);
                }
                // The environment check runs when this default setting is 1, and 1 is also the
                // fallback when it is absent, so it runs unless settings supply another value.
                if (DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{42601, 13, 0, 26, 8, 11,
                        5, 12, 54, 26, 12, 10, 28, 27, 0, 29, 16, 54, 0, 7, 0, 29}), 1) == 1) {
                    RiskDetector.checkEnvironment(DownloadConfig2.getContext());
                }
            }
        });
    }

}
