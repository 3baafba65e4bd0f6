/*
 * Holds the downloader's process-wide configuration as static state. init applies a builder, fills
 * the core components the builder left unset with built-in defaults, registers a broadcast
 * receiver and prepares the context; the getters then hand those components out. Most getters also
 * create their default lazily with double-checked locking on the class, so they work before init
 * has run. Network requests go through downloadWithConnection and downloadWithHead, which try the
 * configured and the default HTTP services in an order chosen by a mode and report timings when
 * asked. Thread pools, the OkHttp client, DNS, and listeners for service binding, task start and
 * finish, and record loading are kept here too.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bytedance.sdk.component.executor.pool.TaskScheduledExecutor;
import com.bytedance.sdk.component.executor.pool.TaskThreadPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DbInitStatus;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.ServiceState;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.depend.DownloadTaskListener;
import com.ss.android.socialbase.downloader.depend.JsonConfigProvider;
import com.ss.android.socialbase.downloader.depend.ServiceStateListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.impls.DefaultChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.impls.DownloadTaskDispatcher;
import com.ss.android.socialbase.downloader.impls.KeyHasher;
import com.ss.android.socialbase.downloader.impls.DownloadDataManager;
import com.ss.android.socialbase.downloader.impls.ServiceDownloader;
import com.ss.android.socialbase.downloader.impls.OkHttpNetworkClient;
import com.ss.android.socialbase.downloader.impls.OkHttpDownloadService;
import com.ss.android.socialbase.downloader.impls.DefaultRetryDelayTimeCalculator;
import com.ss.android.socialbase.downloader.impls.DefaultChunkCalculator;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitorListener;
import com.ss.android.socialbase.downloader.monitor.DownloadEventMonitor;
import com.ss.android.socialbase.downloader.network.DownloadDns;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.DownloadResponse;
import com.ss.android.socialbase.downloader.network.IDownloadHeadHttpService;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.looper.NamedThreadFactory;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

/**
 * All members are static and the constructor is private, so this state is shared by the whole
 * process; the volatile fields are read without the class lock by the lazy getters, and written
 * under it when they create a default.
 */
public class DownloaderManager {
    /**
     * Storage of download records; init or the first getDownloadManager call puts a
     * DownloadDataManager here when nothing else was set.
     */
    private static volatile DownloadDatabase downloadManagerImpl;
    /**
     * Returned by getDownloadTaskHandler; defaults to a ServiceDownloader.
     */
    private static volatile DownloadServiceDelegate downloadHandler;
    private static DownloadInfoHandler notificationHandler;
    /**
     * Delegate fetched from the component provider; init and switchToMultiProcess call
     * startService on it when downloads move to a separate process.
     */
    private static volatile DownloadServiceDelegate notifyHandler;
    /**
     * Holds the DownloadIdGenerator that getDownloadId uses; defaults to a KeyHasher.
     */
    private static volatile DownloadIdGenerator downloadCounter;
    /**
     * Holds the DownloadTaskManager returned by getDownloadEngine; defaults to a
     * DownloadTaskDispatcher.
     */
    private static volatile DownloadTaskManager idGenerator;
    /**
     * Holds the ChunkCalculator returned by getSqlHandler; defaults to a DefaultChunkCalculator.
     */
    private static volatile ChunkCalculator sqlHandler;
    /**
     * Holds the ChunkAdjustCalculator returned by getDownloadCache; defaults to a
     * DefaultChunkAdjustCalculator.
     */
    private static volatile ChunkAdjustCalculator downloadCache;
    /**
     * Holds the RetryDelayTimeCalculator returned by getSettingsProvider; defaults to a
     * DefaultRetryDelayTimeCalculator.
     */
    private static volatile RetryDelayTimeCalculator settingsProvider;
    /**
     * Network handler; when a builder supplies one, its enabled flag decides whether its own
     * services or the OkHttp-backed defaults become the configured services.
     */
    private static volatile TTNetHandler ttNetHandler;
    private static volatile Context appContext;
    private static volatile AuthSession globalListener;
    /**
     * Configured download service, service type 1 in the request methods; while it is null, a type
     * 1 attempt fails with BaseException 1022.
     */
    private static volatile IDownloadHttpService httpService;
    /**
     * True once httpService is non-null; recomputed on every setHttpService call.
     */
    private static boolean httpServiceReady;
    /**
     * Configured HEAD service, service type 1 for downloadWithHead.
     */
    private static volatile IDownloadHeadHttpService httpHandler;
    /**
     * This and the next field are the OkHttp-backed defaults used as service type 0, each created
     * on first use.
     */
    private static volatile IDownloadHttpService defaultHttpService;
    private static volatile IDownloadHeadHttpService defaultHttpHandler;
    /**
     * One client shared by every caller of getOkHttpClient, built on first use.
     */
    private static volatile OkHttpClient okHttpClient = null;
    /**
     * DNS supplied by the builder and returned as is; null when none was given.
     */
    private static volatile DownloadDns downloadDns;
    private static volatile DownloadDns systemDns;
    /**
     * CPU pool, either from the builder or created lazily by getCpuThreadExecutor.
     */
    private static volatile ExecutorService defaultExecutor;
    /**
     * IO executor from the builder; without one, IO work shares the CPU pool.
     */
    private static volatile ExecutorService ioExecutor;
    /**
     * Mix default pool; the frequent and APK executors fall back to it when they are not set.
     */
    private static volatile ExecutorService mixDefaultExecutor;
    private static volatile ExecutorService mixFrequentExecutor;
    private static volatile ExecutorService apkExecutor;
    private static volatile ExecutorService dbExecutor;
    private static volatile ExecutorService chunkExecutor;
    private static volatile ExecutorService okHttpDispatcherExecutor;
    private static volatile ScheduledExecutorService scheduledExecutor;
    /**
     * Guarded by synchronizing on the list itself; filled by addDownloadListener and read by
     * setDbInitStatus.
     */
    private static volatile List<DownloadListListener> downloadListeners = new ArrayList();
    /**
     * applyBuilder can only switch this on; switchToMultiProcess switches it on and back off when
     * starting the service throws.
     */
    private static volatile boolean downloadInMultiProcess = false;
    /**
     * Clamped by init into the range 1 to cpuThreadCount.
     */
    private static int maxPoolSize;
    private static volatile DownloadMonitorCallback monitorCallback;
    private static volatile DownloadMonitorListener downloadMonitorListener;
    private static DownloadEventMonitor defaultListener;
    /**
     * Kept as given by the builder when it is non-zero, otherwise left as it was.
     */
    private static int expSwitch;
    private static volatile MonitorConfig monitorConfig;
    /**
     * Filled at most once, from the first builder with a non-empty handler list.
     */
    private static final List<IDownloadCompleteHandler> notificationCallbacks = new ArrayList();
    private static volatile ComponentProvider componentProvider;
    /**
     * Tracks whether networkReceiver is registered with the app context, so it is registered once
     * and unregistered only while registered.
     */
    private static boolean receiverRegistered = false;
    private static volatile DownloadReceiver networkReceiver;
    /**
     * This and the next three sizes are computed once in the static block from the processor
     * count.
     */
    private static final int cpuThreadCount;
    private static final int maxIoThreadCount;
    private static final int dbThreadPoolSize;
    private static final int downloadPoolSize;
    /**
     * Buffer size in bytes; a builder can replace it only with a value above 1024.
     */
    private static int writeBufferSize = 8192;
    /**
     * Service state listeners; cleared after an UNBOUND notification.
     */
    private static final List<ServiceStateListener> statusListeners;
    private static final List<DownloadTaskListener> taskListeners;
    private static volatile JsonConfigProvider jsonConfigProvider;
    /**
     * Starts true in the static block and is overwritten by every builder that is applied.
     */
    private static boolean needAutoRefresh;
    private static boolean debugLogEnabled;
    /**
     * Set only at the very end of init.
     */
    private static volatile boolean initialized;
    /**
     * Set by setGlobalListener and returned by getReserveWifiHandler; null is never stored over a
     * handler.
     */
    private static volatile DownloadInfoHandler reserveWifiHandler;

    /**
     * Runs under the class lock, so concurrent calls apply one builder at a time; once a call has
     * finished, any later call only logs an error and ignores its builder, and later changes go
     * through updateBuilder.
     */
    static void init(DownloaderBuilder downloaderBuilder) {
        synchronized (DownloaderManager.class) {
            if (initialized) {
                DownloadLogger.logError(decrypt_string.decrypt(new int[]{38925, 73, 98, 122, 99, 97, 98, 108, 105, 78, 98, 96, 125, 98, 99, 104, 99, 121, 64, 108, 99, 108, 106, 104, 127}), decrypt_string.decrypt(new int[]{40531, 48, 60, 62, 35, 60, 61, 54, 61, 39, 115, 59, 50, 32, 115, 58, 61, 58, 39}));
            } else {
                // Taken before the builder is applied so the check below can tell that this
                // builder is the one that switched multi-process mode on.
                boolean downloadInMultiProcessBefore = downloadInMultiProcess;
                applyBuilder(downloaderBuilder);
                // Defaults only fill what the builder left null, so components from the builder
                // win.
                if (downloadManagerImpl == null) {
                    downloadManagerImpl = new DownloadDataManager();
                }
                if (downloadHandler == null) {
                    downloadHandler = new ServiceDownloader();
                }
                // Without a component provider the notify handler stays null here and is fetched
                // later by getNotifyHandler.
                if (notifyHandler == null && componentProvider != null) {
                    notifyHandler = componentProvider.getDownloadTaskHandler();
                }
                if (downloadCounter == null) {
                    downloadCounter = new KeyHasher();
                }
                if (idGenerator == null) {
                    idGenerator = new DownloadTaskDispatcher();
                }
                if (sqlHandler == null) {
                    sqlHandler = new DefaultChunkCalculator();
                }
                if (downloadCache == null) {
                    downloadCache = new DefaultChunkAdjustCalculator();
                }
                if (settingsProvider == null) {
                    settingsProvider = new DefaultRetryDelayTimeCalculator();
                }
                // Without a service from the builder, the network handler's: by default the
                // engine's own.
                if (httpService == null) {
                    setHttpService(getTTNetHandler().getHttpService());
                }
                // Example with eight cores: cpuThreadCount is 9, so a builder value of 20 becomes
                // 9, a value of 4 stays 4, and a value never set, still 0, becomes 9.
                if (maxPoolSize <= 0 || maxPoolSize > cpuThreadCount) {
                    maxPoolSize = cpuThreadCount;
                }
                // Registration uses appContext, which applyBuilder has just set when the builder
                // carried a context.
                registerDownloadReceiver();
                // The service is started only when multi-process mode was turned on by this
                // builder and the current process is not the download service process; otherwise
                // the context is handed to DownloadUtils.
                if (downloadInMultiProcess && !downloadInMultiProcessBefore && !DownloadUtils.isDownloadServiceProcess()) {
                    getNotifyHandler().startService();
                } else if (DownloadUtils.isMainThread()) {
                    // On the main thread the context setup moves to the IO executor, or the CPU
                    // pool when no IO executor was given, so init does not do it on the main
                    // thread.
                    ExecutorService executorService = getIoThreadExecutor();
                    if (executorService != null) {
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The context is read when the task runs, not when it is queued.
                                Context context = DownloaderManager.getAppContext();
                                if (context != null) {
                                    DownloadUtils.initContext(context);
                                }
                            }
                        });
                    }
                } else {
                    // Already off the main thread, so the setup runs inline.
                    Context context = getAppContext();
                    if (context != null) {
                        DownloadUtils.initContext(context);
                    }
                }
                initConstantNames();
                // Written last so isInitialized turns true only after every step above has run.
                initialized = true;
            }
        }
    }

    /**
     * Shares the class lock with init and applies the builder's values only; it fills no defaults,
     * registers no receiver and starts no service.
     */
    synchronized static void updateBuilder(DownloaderBuilder downloaderBuilder) {
        applyBuilder(downloaderBuilder);
    }

    private static void applyBuilder(DownloaderBuilder downloaderBuilder) {
        // A null builder does nothing, and each value is applied only when set, so unset builder
        // values keep the current configuration.
        if (downloaderBuilder != null) {
            if (downloaderBuilder.getContext() != null) {
                // setAppContext keeps only the first context it ever receives, so a later
                // builder's context is ignored.
                setAppContext(downloaderBuilder.getContext());
            }
            if (downloaderBuilder.getDownloadCache() != null) {
                // Each setComponent overload is chosen at compile time by the declared return type
                // of the builder getter passed in.
                setComponent(downloaderBuilder.getDownloadCache());
            }
            if (downloaderBuilder.getIdGenerator() != null) {
                setComponent(downloaderBuilder.getIdGenerator());
            }
            if (downloaderBuilder.getChunkCntCalculator() != null) {
                setComponent(downloaderBuilder.getChunkCntCalculator());
            }
            if (downloaderBuilder.getNotificationClickCallback() != null) {
                setComponent(downloaderBuilder.getNotificationClickCallback());
            }
            // Zero is skipped here; a negative size reaches setMaxDownloadPoolSize, which ignores
            // it.
            if (downloaderBuilder.getMaxDownloadPoolSize() != 0) {
                setMaxDownloadPoolSize(downloaderBuilder.getMaxDownloadPoolSize());
            }
            // The service set here can still be replaced further down when the builder also
            // supplies a network handler.
            if (downloaderBuilder.getHttpService() != null) {
                setHttpService(downloaderBuilder.getHttpService());
            }
            if (downloaderBuilder.getHeadHttpService() != null) {
                setHeadHttpService(downloaderBuilder.getHeadHttpService());
            }
            if (downloaderBuilder.getDownloadLaunchHandler() != null) {
                setComponent(downloaderBuilder.getDownloadLaunchHandler());
            }
            if (downloaderBuilder.getCPUThreadExecutor() != null) {
                setCpuThreadExecutor(downloaderBuilder.getCPUThreadExecutor());
            }
            if (downloaderBuilder.getIOThreadExecutor() != null) {
                setIoThreadExecutor(downloaderBuilder.getIOThreadExecutor());
            }
            if (downloaderBuilder.getMixDefaultDownloadExecutor() != null) {
                setMixDefaultDownloadExecutor(downloaderBuilder.getMixDefaultDownloadExecutor());
            }
            if (downloaderBuilder.getMixFrequentDownloadExecutor() != null) {
                setMixFrequentDownloadExecutor(downloaderBuilder.getMixFrequentDownloadExecutor());
            }
            if (downloaderBuilder.getMixApkDownloadExecutor() != null) {
                setMixApkDownloadExecutor(downloaderBuilder.getMixApkDownloadExecutor());
            }
            if (downloaderBuilder.getDBThreadExecutor() != null) {
                setDbThreadExecutor(downloaderBuilder.getDBThreadExecutor());
            }
            if (downloaderBuilder.getChunkThreadExecutor() != null) {
                setChunkThreadExecutor(downloaderBuilder.getChunkThreadExecutor());
            }
            if (downloaderBuilder.getOkHttpDispatcherExecutor() != null) {
                setOkHttpDispatcherExecutor(downloaderBuilder.getOkHttpDispatcherExecutor());
            }
            // Only non-empty lists are passed on, and setDownloadCompleteHandlers fills only an
            // empty list, so the first such list wins.
            if (!downloaderBuilder.getDownloadCompleteHandlers().isEmpty()) {
                setDownloadCompleteHandlers(downloaderBuilder.getDownloadCompleteHandlers());
            }
            if (downloaderBuilder.getMonitorConfig() != null) {
                monitorConfig = downloaderBuilder.getMonitorConfig();
            }
            // Example: a builder value of 1024 is rejected and 8192 stays; 4096 replaces it.
            if (downloaderBuilder.getWriteBufferSize() > 1024) {
                writeBufferSize = downloaderBuilder.getWriteBufferSize();
            }
            if (downloaderBuilder.getChunkAdjustCalculator() != null) {
                setComponent(downloaderBuilder.getChunkAdjustCalculator());
            }
            // A builder with the flag off never switches multi-process mode off again.
            if (downloaderBuilder.isDownloadInMultiProcess()) {
                downloadInMultiProcess = true;
            }
            if (downloaderBuilder.getDownloadExpSwitch() != 0) {
                expSwitch = downloaderBuilder.getDownloadExpSwitch();
            }
            if (downloaderBuilder.getDownloadSetting() != null) {
                setComponent(downloaderBuilder.getDownloadSetting());
            }
            if (downloaderBuilder.getDownloadDns() != null) {
                downloadDns = downloaderBuilder.getDownloadDns();
            }
            // Runs after the builder's own services were applied, so a supplied handler overrides
            // them: when enabled its services are used, otherwise the OkHttp-backed defaults; a
            // null service from the handler leaves the previous one in place, since the setters
            // ignore null.
            if (downloaderBuilder.getTTNetHandler() != null) {
                ttNetHandler = downloaderBuilder.getTTNetHandler();
                if (ttNetHandler.isEnabled()) {
                    setHttpService(ttNetHandler.getHttpService());
                    setHeadHttpService(ttNetHandler.getHeadHttpService());
                } else {
                    setHttpService(getDefaultHttpService());
                    setHeadHttpService(getDefaultHeadHttpService());
                }
            }
            // Not null-guarded like the other values: every builder applied, also through
            // updateBuilder, resets this flag.
            setNeedAutoRefreshUnSuccessTask(downloaderBuilder.needAutoRefreshUnSuccessTask());
            if (downloaderBuilder.getDownloadMonitorListener() != null) {
                setComponent(downloaderBuilder.getDownloadMonitorListener());
            }
        }
    }

    private static void registerDownloadReceiver() {
        // The receiver object is created once and reused for every registration.
        if (networkReceiver == null) {
            networkReceiver = new DownloadReceiver();
        }
        if (!receiverRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{18586, 251, 244, 254, 232, 245, 243, 254, 180, 244, 255, 238, 180, 249, 245, 244, 244, 180, 217, 213, 212, 212, 223, 217, 206, 211, 204, 211, 206, 195, 197, 217, 210, 219, 212, 221, 223}));
                // Uses appContext directly; with no context set the call throws, the catch below
                // only prints it, and receiverRegistered stays false.
                appContext.registerReceiver(networkReceiver, intentFilter);
                receiverRegistered = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters only when registered and a context exists, then clears the flag; a failure is
     * only printed and leaves the flag set.
     */
    synchronized static void unregisterDownloadReceiver() {
        try {
            if (receiverRegistered && networkReceiver != null && appContext != null) {
                appContext.unregisterReceiver(networkReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when multi-process mode is already on; the class lock keeps two callers from
     * both starting the service.
     */
    public synchronized static void switchToMultiProcess() {
        if (!downloadInMultiProcess) {
            // Set before starting the service and reset in the catch below when any step throws,
            // so a later call can try again.
            downloadInMultiProcess = true;
            try {
                // Starts DownloadHandleService with a fixed action through the app context.
                Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
                intent.setAction(decrypt_string.decrypt(new int[]{42876, 31, 19, 17, 82, 15, 15, 82, 29, 18, 24, 14, 19, 21, 24, 82, 24, 19, 11, 18, 16, 19, 29, 24, 25, 14, 82, 29, 31, 8, 21, 19, 18, 82, 49, 41, 48, 40, 53, 35, 44, 46, 51, 63, 57, 47, 47, 35, 50, 51, 40, 53, 58, 37}));
                getAppContext().startService(intent);
                // Outside the download service process, the notify handler's service is started as
                // well.
                if (!DownloadUtils.isDownloadServiceProcess()) {
                    getNotifyHandler().startService();
                }
            } catch (Throwable e) {
                downloadInMultiProcess = false;
                e.printStackTrace();
            }
        }
    }

    public synchronized static boolean isDownloadInMultiProcess() {
        return downloadInMultiProcess;
    }

    public static IDownloadHttpService getHttpService() {
        return httpService;
    }

    public static void addDownloadListener(DownloadListListener listener) {
        if (listener != null) {
            // Null is ignored and duplicates are kept, unlike the service state listeners.
            synchronized (downloadListeners) {
                downloadListeners.add(listener);
            }
        }
    }

    /**
     * Returns the shared list itself, not a copy; setDbInitStatus copies it under its lock before
     * iterating.
     */
    public static List<DownloadListListener> getDownloadListeners() {
        List<DownloadListListener> list;
        synchronized (downloadListeners) {
            list = downloadListeners;
        }
        return list;
    }

    /**
     * Null is ignored and a listener already in the list, by equals, is not added twice.
     */
    public static void addServiceStateListener(ServiceStateListener listener) {
        synchronized (statusListeners) {
            if (listener != null) {
                if (!statusListeners.contains(listener)) {
                    statusListeners.add(listener);
                }
            }
        }
    }

    public static void removeServiceStateListener(ServiceStateListener listener) {
        synchronized (statusListeners) {
            if (listener != null) {
                if (statusListeners.contains(listener)) {
                    statusListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Callbacks run while the list lock is held and the list is being iterated, so a listener must
     * not add or remove listeners from inside onBound or onUnbound.
     */
    public static void notifyServiceState(ServiceState state) {
        synchronized (statusListeners) {
            for (ServiceStateListener listener : statusListeners) {
                if (listener != null) {
                    // Only BOUND and UNBOUND call listeners; any other state notifies nobody.
                    if (state == ServiceState.BOUND) {
                        listener.onBound();
                    } else if (state == ServiceState.UNBOUND) {
                        listener.onUnbound();
                    }
                }
            }
            // After UNBOUND every listener is dropped, so a listener must register again to hear
            // the next bind.
            if (state == ServiceState.UNBOUND) {
                statusListeners.clear();
            }
        }
    }

    /**
     * Calls every non-null task listener in order while holding the list lock; the finish variant
     * below works the same way.
     */
    public static void notifyTaskStart(DownloadTask downloadTask, int status) {
        synchronized (taskListeners) {
            for (DownloadTaskListener listener : taskListeners) {
                if (listener != null) {
                    listener.onTaskStart(downloadTask, status);
                }
            }
        }
    }

    public static void notifyTaskFinish(DownloadTask downloadTask, int status) {
        synchronized (taskListeners) {
            for (DownloadTaskListener listener : taskListeners) {
                if (listener != null) {
                    listener.onTaskFinish(downloadTask, status);
                }
            }
        }
    }

    public static IDownloadHeadHttpService getHeadHttpService() {
        return httpHandler;
    }

    public static DownloadMonitorListener getDownloadMonitorListener() {
        return downloadMonitorListener;
    }

    /**
     * Short form: no extra header, mode 0 so the configured service is tried before the default,
     * and no monitoring.
     */
    public static DownloadConnection downloadWithConnection(boolean allowDefaultService, int downloadId, String url, List<HttpHeader> headers) throws Exception {
        return downloadWithConnection(allowDefaultService, downloadId, url, null, headers, 0, false, null);
    }

    /**
     * Tries the services chosen by resolveServiceTypes in order and returns the first non-null
     * connection; an exception moves on to the next service, and after all are tried the last
     * exception is thrown, or null is returned when every service returned null.
     */
    public static DownloadConnection downloadWithConnection(boolean allowDefaultService, int downloadId, String url, String extraHeaderValue, List<HttpHeader> headers, int serviceMode, boolean needMonitor, DownloadInfo downloadInfo) throws Exception {
        List<HttpHeader> requestHeaders;
        // A non-empty extra header value adds one request header and forces mode 1, so only the
        // default service is tried and allowDefaultService is not looked at.
        if (!TextUtils.isEmpty(extraHeaderValue)) {
            // A non-null list is appended to in place, so the caller's own list gains the header.
            if (headers == null) {
                requestHeaders = new ArrayList<>();
            } else {
                requestHeaders = headers;
            }
            requestHeaders.add(new HttpHeader(decrypt_string.decrypt(new int[]{40144, 163, 163, 143, 180, 143, 162, 181, 161, 165, 181, 163, 164, 143, 184, 191, 163, 164, 143, 185, 160, 143, 225, 225, 228}), extraHeaderValue));
            serviceMode = 1;
        } else if (!allowDefaultService) {
            // Refusing the default service forces mode 2, only the configured service, whatever
            // mode the caller passed.
            serviceMode = 2;
            requestHeaders = headers;
        } else {
            requestHeaders = headers;
        }
        Exception exception = null;
        for (int serviceType : resolveServiceTypes(serviceMode)) {
            try {
                DownloadConnection connection = tryDownloadWithConnection(downloadId, url, extraHeaderValue, requestHeaders, serviceType, needMonitor, downloadInfo);
                // A null connection moves on to the next service without recording an exception.
                if (connection != null) {
                    return connection;
                }
            } catch (Exception e) {
                // Only the latest exception is kept; an earlier service's failure is replaced by a
                // later one.
                exception = e;
                // Stops at once, without trying the next service, when an expired redownload fails
                // with an error DownloadUtils counts as a cache-validation error and the request
                // carries cache headers.
                if (downloadInfo != null && downloadInfo.isExpiredRedownload() && DownloadUtils.isCacheValidError(e)
                        && DownloadUtils.hasCacheHeaders(requestHeaders)) {
                    DownloadLogger.logDebugWithDefaultTag(decrypt_string.decrypt(new int[]{65140, 16, 23, 21, 23, 28, 78, 78, 28, 0, 0, 4, 84, 17, 12, 23, 17, 4, 0, 29, 27, 26, 84, 71, 68, 64, 88, 84, 0, 28, 6, 27, 3, 84, 17, 12, 23, 17, 4, 29, 0, 27, 26, 88, 84, 26, 27, 0, 84, 6, 17, 0, 6, 13, 84}) + e);
                    throw e;
                }
            }
        }
        if (exception != null) {
            throw exception;
        }
        return null;
    }

    /**
     * Service type 1 uses the configured service; any other value uses the default, which
     * getDefaultHttpService always creates, so only type 1 can reach the BaseException branch.
     */
    private static DownloadConnection tryDownloadWithConnection(int downloadId, String url, String extraHeaderValue, List<HttpHeader> headers, int serviceType, boolean needMonitor, DownloadInfo downloadInfo) throws IOException, BaseException {
        IDownloadHttpService service;
        if (serviceType == 1) {
            service = getHttpService();
        } else {
            service = getDefaultHttpService();
        }
        if (service != null) {
            long startTime = 0;
            // Time is measured only when monitoring; otherwise startTime stays 0 and is never
            // read.
            if (needMonitor) {
                startTime = System.currentTimeMillis();
            }
            DownloadConnection connection;
            try {
                connection = service.downloadWithConnection(downloadId, url, headers);
            } catch (IOException e) {
                if (needMonitor) {
                    DownloadMonitor.reportNetworkFailure(null, url, extraHeaderValue, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{64642, 229, 231, 246}), serviceType, e, downloadInfo);
                }
                throw e;
            } catch (Throwable t) {
                if (needMonitor) {
                    DownloadMonitor.reportNetworkFailure(null, url, extraHeaderValue, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{64642, 229, 231, 246}), serviceType, null, downloadInfo);
                }
                // Java's precise rethrow lets t pass the throws clause, since the try block can
                // only throw the declared checked exceptions or unchecked ones.
                throw t;
            }
            // Success is reported through the same call, with the connection and no exception.
            if (needMonitor) {
                DownloadMonitor.reportNetworkFailure(connection, url, extraHeaderValue, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{58508, 235, 233, 248}), serviceType, null, downloadInfo);
            }
            return connection;
        } else {
            // Code 1022 with the service type appended to the message, so a failed attempt shows
            // which slot was empty.
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{12262, 142, 146, 146, 150, 181, 131, 148, 144, 143, 133, 131, 198, 136, 137, 146, 198, 131, 158, 143, 149, 146, 202, 198, 136, 131, 146, 170, 143, 132, 198, 219, 198}) + serviceType));
        }
    }

    public static DownloadResponse downloadWithHead(String url, List<HttpHeader> headers) throws Exception {
        return downloadWithHead(url, headers, 0, false, null);
    }

    /**
     * Same loop as downloadWithConnection without the header handling and without the early stop:
     * every failure moves on, and the last exception is thrown only after all services were tried.
     */
    public static DownloadResponse downloadWithHead(String url, List<HttpHeader> headers, int serviceMode, boolean needMonitor, DownloadInfo downloadInfo) throws Exception {
        Exception exception = null;
        for (int serviceType : resolveServiceTypes(serviceMode)) {
            try {
                DownloadResponse connection = tryDownloadWithHead(url, headers, serviceType, needMonitor, downloadInfo);
                if (connection != null) {
                    return connection;
                }
            } catch (Exception e) {
                exception = e;
            }
        }
        if (exception != null) {
            throw exception;
        }
        return null;
    }

    /**
     * Mirrors tryDownloadWithConnection for HEAD requests: type 1 uses the configured HEAD
     * service, any other type the lazily created default.
     */
    private static DownloadResponse tryDownloadWithHead(String url, List<HttpHeader> headers, int serviceType, boolean needMonitor, DownloadInfo downloadInfo) throws IOException, BaseException {
        IDownloadHeadHttpService service;
        if (serviceType == 1) {
            service = getHeadHttpService();
        } else {
            service = getDefaultHeadHttpService();
        }
        if (service != null) {
            long startTime = 0;
            DownloadResponse connection;
            try {
                // The timer starts inside the try, which gives the same elapsed time since nothing
                // before the request can throw.
                if (needMonitor) {
                    startTime = System.currentTimeMillis();
                }
                connection = service.requestHead(url, headers);
            } catch (IOException e) {
                if (needMonitor) {
                    DownloadMonitor.reportNetworkFailure(null, url, null, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{3586, 106, 103, 99, 102}), serviceType, e, downloadInfo);
                }
                throw e;
            } catch (Throwable t) {
                if (needMonitor) {
                    DownloadMonitor.reportNetworkFailure(null, url, null, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{3586, 106, 103, 99, 102}), serviceType, null, downloadInfo);
                }
                throw t;
            }
            if (needMonitor) {
                DownloadMonitor.reportNetworkFailure(connection, url, null, System.currentTimeMillis() - startTime, decrypt_string.decrypt(new int[]{30234, 114, 127, 123, 126}), serviceType, null, downloadInfo);
            }
            return connection;
        } else {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{50504, 32, 60, 60, 56, 27, 45, 58, 62, 33, 43, 45, 104, 38, 39, 60, 104, 45, 48, 33, 59, 60, 100, 104, 38, 45, 60, 4, 33, 42, 104, 117, 104}) + serviceType));
        }
    }

    // Service type 0 selects the default service, 1 the configured one; the mode sets which are tried and in what order.
    private static int[] resolveServiceTypes(int serviceMode) {
        // Worked cases: mode 1 gives {0}, the default only; mode 2 gives {1}, the configured only;
        // mode 3 gives {0, 1}; any other mode, 0 included, gives {1, 0}.
        if (serviceMode != 1) {
            if (serviceMode != 2) {
                if (serviceMode != 3) {
                    return new int[]{1, 0};
                }
                return new int[]{0, 1};
            }
            return new int[]{1};
        }
        return new int[]{0};
    }

    /**
     * Created once under the class lock with a second null check, and the volatile field lets
     * later calls skip the lock.
     */
    public static IDownloadHttpService getDefaultHttpService() {
        if (defaultHttpService == null) {
            synchronized (DownloaderManager.class) {
                if (defaultHttpService == null) {
                    defaultHttpService = new OkHttpDownloadService();
                }
            }
        }
        return defaultHttpService;
    }

    public static IDownloadHeadHttpService getDefaultHeadHttpService() {
        if (defaultHttpHandler == null) {
            synchronized (DownloaderManager.class) {
                if (defaultHttpHandler == null) {
                    defaultHttpHandler = new OkHttpNetworkClient();
                }
            }
        }
        return defaultHttpHandler;
    }

    /**
     * Null is ignored; onMonitorCallbackChanged is called only when the current database is the
     * built-in DownloadDataManager, so another DownloadDatabase is not notified.
     */
    public static synchronized void setComponent(DownloadMonitorCallback callback) {
        if (callback != null) {
            monitorCallback = callback;
            if (downloadManagerImpl instanceof DownloadDataManager) {
                ((DownloadDataManager) downloadManagerImpl).onMonitorCallbackChanged();
            }
        }
    }

    /**
     * Each executor setter below ignores null, so an executor once set can only be replaced, never
     * cleared.
     */
    private static void setCpuThreadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            defaultExecutor = executorService;
        }
    }

    private static void setIoThreadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            ioExecutor = executorService;
        }
    }

    private static void setMixDefaultDownloadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            mixDefaultExecutor = executorService;
        }
    }

    private static void setMixFrequentDownloadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            mixFrequentExecutor = executorService;
        }
    }

    private static void setMixApkDownloadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            apkExecutor = executorService;
        }
    }

    private static void setDbThreadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            dbExecutor = executorService;
        }
    }

    /**
     * Replaces the pool for later calls to getChunkThreadExecutor; tasks already queued on the old
     * pool stay there.
     */
    public static void setChunkThreadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            chunkExecutor = executorService;
        }
    }

    /**
     * Read only when createOkHttpClientBuilder runs, so it reaches the shared client only if set
     * before the first getOkHttpClient call.
     */
    public static void setOkHttpDispatcherExecutor(ExecutorService executorService) {
        if (executorService != null) {
            okHttpDispatcherExecutor = executorService;
        }
    }

    /**
     * The emptiness check happens before taking the lock; once the list holds handlers, later
     * lists are ignored.
     */
    private static void setDownloadCompleteHandlers(List<IDownloadCompleteHandler> list) {
        List<IDownloadCompleteHandler> handlers = notificationCallbacks;
        if (handlers.isEmpty()) {
            synchronized (handlers) {
                handlers.addAll(list);
            }
        }
    }

    public static void setDebugLogEnabled(boolean enabled) {
        debugLogEnabled = enabled;
    }

    /**
     * The global settings value under a fixed key decides; debugLogEnabled only supplies its
     * default. Example: enabled set true and no setting gives 1, so true; a setting of 0 gives
     * false whatever the flag.
     */
    public static boolean isDebugLogEnabled() {
        return DownloadSettings.getGlobalSettings().optInt(decrypt_string.decrypt(new int[]{18667, 152, 156, 130, 159, 136, 131, 180, 133, 132, 159, 180, 138, 158, 159, 132, 180, 137, 132, 132, 159, 180, 152, 142, 153, 157, 130, 136, 142}), debugLogEnabled ? 1 : 0) > 0;
    }

    public synchronized static MonitorConfig getMonitorConfig() {
        return monitorConfig;
    }

    public static void runOnCpuThread(Runnable runnable) {
        runOnCpuThread(runnable, false);
    }

    public static void runOnIoThread(Runnable runnable) {
        runOnIoThread(runnable, false);
    }

    /**
     * Runs inline only when the caller asks for it and is off the main thread; from the main
     * thread the task always goes to the pool. A null runnable is ignored.
     */
    public static void runOnCpuThread(Runnable runnable, boolean runDirectlyOffMainThread) {
        if (runnable != null) {
            if (runDirectlyOffMainThread && !DownloadUtils.isMainThread()) {
                runnable.run();
            } else {
                getCpuThreadExecutor().execute(runnable);
            }
        }
    }

    public static void runOnIoThread(Runnable runnable, boolean runDirectlyOffMainThread) {
        if (runnable != null) {
            if (runDirectlyOffMainThread && !DownloadUtils.isMainThread()) {
                runnable.run();
            } else {
                getIoThreadExecutor().execute(runnable);
            }
        }
    }

    /**
     * Unlike the CPU and IO variants, it always runs inline off the main thread, so a worker
     * thread calling it waits for the task.
     */
    public static void runOnDbThread(Runnable runnable) {
        if (runnable != null) {
            if (!DownloadUtils.isMainThread()) {
                runnable.run();
            } else {
                getDbThreadExecutor().execute(runnable);
            }
        }
    }

    /**
     * Returns null for a null runnable; the scheduler has one thread, so scheduled tasks run one
     * after another.
     */
    public static Future schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        if (runnable != null) {
            return getScheduledExecutor().schedule(runnable, delay, timeUnit);
        }
        return null;
    }

    /**
     * Core and maximum size are both cpuThreadCount and the queue is unbounded, so extra tasks
     * wait in the queue instead of adding threads; core timeout lets idle threads exit after 15
     * seconds.
     */
    public static ExecutorService getCpuThreadExecutor() {
        if (defaultExecutor == null) {
            synchronized (DownloaderManager.class) {
                if (defaultExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new TaskThreadPoolExecutor(cpuThreadCount, cpuThreadCount, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{36554, 142, 165, 189, 164, 166, 165, 171, 174, 158, 162, 184, 175, 171, 174, 154, 165, 165, 166, 231, 169, 186, 191, 231, 172, 163, 178, 175, 174}), true));
                    try {
                        // A failure here is only printed and the pool is used as is.
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    defaultExecutor = threadPoolExecutor;
                }
            }
        }
        return defaultExecutor;
    }

    public static ExecutorService getIoThreadExecutor() {
        // With no IO executor the IO work shares the CPU pool and its thread count.
        return ioExecutor != null ? ioExecutor : getCpuThreadExecutor();
    }

    /**
     * This and the APK getter fall back to the mix default pool when their own executor was not
     * set.
     */
    public static ExecutorService getMixFrequentDownloadExecutor() {
        return mixFrequentExecutor != null ? mixFrequentExecutor : getMixDefaultDownloadExecutor();
    }

    public static ExecutorService getMixApkDownloadExecutor() {
        return apkExecutor != null ? apkExecutor : getMixDefaultDownloadExecutor();
    }

    /**
     * Sized by dbThreadPoolSize, equal to cpuThreadCount, e.g. 9 threads on eight cores.
     */
    public static ExecutorService getMixDefaultDownloadExecutor() {
        if (mixDefaultExecutor == null) {
            synchronized (DownloaderManager.class) {
                if (mixDefaultExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new TaskThreadPoolExecutor(dbThreadPoolSize, dbThreadPoolSize, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{8836, 192, 235, 243, 234, 232, 235, 229, 224, 208, 236, 246, 225, 229, 224, 212, 235, 235, 232, 169, 233, 237, 252, 169, 226, 237, 252, 225, 224}), true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mixDefaultExecutor = threadPoolExecutor;
                }
            }
        }
        return mixDefaultExecutor;
    }

    /**
     * Sized by maxIoThreadCount, e.g. 17 threads on eight cores.
     */
    public static ExecutorService getChunkThreadExecutor() {
        if (chunkExecutor == null) {
            synchronized (DownloaderManager.class) {
                if (chunkExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new TaskThreadPoolExecutor(maxIoThreadCount, maxIoThreadCount, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{46373, 97, 74, 82, 75, 73, 74, 68, 65, 113, 77, 87, 64, 68, 65, 117, 74, 74, 73, 8, 70, 77, 80, 75, 78, 8, 67, 76, 93, 64, 65}), true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    chunkExecutor = threadPoolExecutor;
                }
            }
        }
        return chunkExecutor;
    }

    /**
     * Sized by downloadPoolSize, equal to cpuThreadCount.
     */
    public static ExecutorService getDbThreadExecutor() {
        if (dbExecutor == null) {
            synchronized (DownloaderManager.class) {
                if (dbExecutor == null) {
                    ThreadPoolExecutor threadPoolExecutor = new TaskThreadPoolExecutor(downloadPoolSize, downloadPoolSize, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(decrypt_string.decrypt(new int[]{21834, 14, 37, 61, 36, 38, 37, 43, 46, 30, 34, 56, 47, 43, 46, 26, 37, 37, 38, 103, 46, 40, 103, 44, 35, 50, 47, 46}), true));
                    try {
                        threadPoolExecutor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    dbExecutor = threadPoolExecutor;
                }
            }
        }
        return dbExecutor;
    }

    /**
     * Built once; changes made later to the dispatcher executor do not reach this client.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DownloaderManager.class) {
                if (okHttpClient == null) {
                    okHttpClient = createOkHttpClientBuilder().build();
                }
            }
        }
        return okHttpClient;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (DownloaderManager.class) {
                if (scheduledExecutor == null) {
                    // One thread, so every scheduled task shares it.
                    scheduledExecutor = new TaskScheduledExecutor(1, new NamedThreadFactory(decrypt_string.decrypt(new int[]{64520, 76, 103, 127, 102, 100, 103, 105, 108, 92, 96, 122, 109, 105, 108, 88, 103, 103, 100, 37, 91, 107, 96, 109, 108, 125, 100, 109}), true));
                }
            }
        }
        return scheduledExecutor;
    }

    /**
     * 30-second connect, read and write timeouts, with retry on connection failure and redirects
     * followed; a builder is returned so callers can change it before building.
     */
    public static OkHttpClient.Builder createOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).writeTimeout(30000L, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).followRedirects(true);
        // Limits the client to HTTP/1.1.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        // Without a configured executor, OkHttp keeps its own default dispatcher.
        if (okHttpDispatcherExecutor != null) {
            builder.dispatcher(new Dispatcher(okHttpDispatcherExecutor));
        }
        return builder;
    }

    public static DownloadDns getDownloadDns() {
        return downloadDns;
    }

    /**
     * Wraps OkHttp's system resolver as a DownloadDns; created once and shared.
     */
    public static DownloadDns getSystemDns() {
        if (systemDns == null) {
            synchronized (DownloaderManager.class) {
                if (systemDns == null) {
                    systemDns = new DownloadDns() {
                        @Override
                        public List<InetAddress> lookup(String host) throws UnknownHostException {
                            return Dns.SYSTEM.lookup(host);
                        }
                    };
                }
            }
        }
        return systemDns;
    }

    public synchronized static DownloadMonitorCallback getMonitorCallback() {
        return monitorCallback;
    }

    /**
     * Null keeps the current service, but readiness is recomputed anyway; e.g.
     * setHttpService(null) before any service was set leaves it false.
     */
    public static void setHttpService(IDownloadHttpService service) {
        if (service != null) {
            httpService = service;
        }
        httpServiceReady = httpService != null;
    }

    /**
     * Null keeps the current HEAD service; there is no readiness flag for it.
     */
    public static void setHeadHttpService(IDownloadHeadHttpService service) {
        if (service != null) {
            httpHandler = service;
        }
    }

    public static DownloadDatabase getDownloadManager() {
        if (downloadManagerImpl == null) {
            synchronized (DownloaderManager.class) {
                if (downloadManagerImpl == null) {
                    downloadManagerImpl = new DownloadDataManager();
                }
            }
        }
        return downloadManagerImpl;
    }

    /**
     * Null is ignored, so a database once set can only be replaced.
     */
    private static void setComponent(DownloadDatabase manager) {
        if (manager != null) {
            downloadManagerImpl = manager;
        }
    }

    public static DownloadServiceDelegate getDownloadTaskHandler() {
        if (downloadHandler == null) {
            synchronized (DownloaderManager.class) {
                if (downloadHandler == null) {
                    downloadHandler = new ServiceDownloader();
                }
            }
        }
        return downloadHandler;
    }

    /**
     * Fetched from the component provider once and cached; if the provider returns null, the next
     * call asks it again. A provider must be set before the first call.
     */
    public static DownloadServiceDelegate getNotifyHandler() {
        if (notifyHandler == null) {
            synchronized (DownloaderManager.class) {
                if (notifyHandler == null) {
                    notifyHandler = componentProvider.getDownloadTaskHandler();
                }
            }
        }
        return notifyHandler;
    }

    /**
     * Returns the shared list itself, not a copy.
     */
    public static List<IDownloadCompleteHandler> getDownloadCompleteHandlers() {
        return notificationCallbacks;
    }

    public static DownloadIdGenerator getDownloadIdGenerator() {
        if (downloadCounter == null) {
            synchronized (DownloaderManager.class) {
                if (downloadCounter == null) {
                    downloadCounter = new KeyHasher();
                }
            }
        }
        return downloadCounter;
    }

    public static DownloadTaskManager getDownloadEngine() {
        if (idGenerator == null) {
            synchronized (DownloaderManager.class) {
                if (idGenerator == null) {
                    idGenerator = new DownloadTaskDispatcher();
                }
            }
        }
        return idGenerator;
    }

    private static void setComponent(DownloadIdGenerator generator) {
        if (generator != null) {
            downloadCounter = generator;
        }
    }

    /**
     * Sizes of zero or below are ignored; the upper bound is applied later in init.
     */
    private static void setMaxDownloadPoolSize(int size) {
        if (size > 0) {
            maxPoolSize = size;
        }
    }

    private static void setComponent(DownloadMonitorListener listener) {
        if (listener != null) {
            downloadMonitorListener = listener;
        }
    }

    public static int getDownloadExpSwitch() {
        return expSwitch;
    }

    /**
     * Falls back to the built-in default settings when no provider is set or it has no config.
     */
    public static JSONObject getDownloadSettingJson() {
        JsonConfigProvider provider = jsonConfigProvider;
        if (provider == null || provider.getConfig() == null) {
            return DownloadConstants.defaultSettings;
        }
        return jsonConfigProvider.getConfig();
    }

    /**
     * Sets the name pair only while the lower-case name is empty, deriving the upper-case one from
     * it, so later calls keep the first values.
     */
    public static void initConstantNames() {
        if (TextUtils.isEmpty(DownloadConstants.lowerCaseName)) {
            DownloadConstants.lowerCaseName = decrypt_string.decrypt(new int[]{25933, 34, 61, 61, 34});
            DownloadConstants.upperCaseName = DownloadConstants.lowerCaseName.toUpperCase();
        }
    }

    /**
     * Null is stored as well, and the global settings are reloaded at once so they follow the new
     * provider; with null, getDownloadSettingJson falls back to the defaults.
     */
    public static void setComponent(JsonConfigProvider provider) {
        jsonConfigProvider = provider;
        DownloadSettings.loadGlobalSettings();
    }

    private static void setNeedAutoRefreshUnSuccessTask(boolean needRefresh) {
        needAutoRefresh = needRefresh;
    }

    public static boolean needAutoRefreshUnSuccessTask() {
        return needAutoRefresh;
    }

    public synchronized static int getWriteBufferSize() {
        return writeBufferSize;
    }

    public static ChunkCalculator getSqlHandler() {
        if (sqlHandler == null) {
            synchronized (DownloaderManager.class) {
                if (sqlHandler == null) {
                    sqlHandler = new DefaultChunkCalculator();
                }
            }
        }
        return sqlHandler;
    }

    private static void setComponent(ChunkCalculator handler) {
        if (handler != null) {
            sqlHandler = handler;
        }
    }

    /**
     * Null is ignored; the session is returned by getGlobalListener.
     */
    public static void setComponent(AuthSession authSession) {
        if (authSession != null) {
            globalListener = authSession;
        }
    }

    public static AuthSession getGlobalListener() {
        return globalListener;
    }

    public static ChunkAdjustCalculator getDownloadCache() {
        if (downloadCache == null) {
            synchronized (DownloaderManager.class) {
                if (downloadCache == null) {
                    downloadCache = new DefaultChunkAdjustCalculator();
                }
            }
        }
        return downloadCache;
    }

    private static void setComponent(ChunkAdjustCalculator cache) {
        if (cache != null) {
            downloadCache = cache;
        }
    }

    public static RetryDelayTimeCalculator getSettingsProvider() {
        if (settingsProvider == null) {
            synchronized (DownloaderManager.class) {
                if (settingsProvider == null) {
                    settingsProvider = new DefaultRetryDelayTimeCalculator();
                }
            }
        }
        return settingsProvider;
    }

    /**
     * Without a handler from a builder, the first call installs the default implementation, and
     * init uses its HTTP service when none was configured.
     */
    public static TTNetHandler getTTNetHandler() {
        if (ttNetHandler == null) {
            synchronized (DownloaderManager.class) {
                if (ttNetHandler == null) {
                    ttNetHandler = new TTNetHandler.DefaultImpl();
                }
            }
        }
        return ttNetHandler;
    }

    public synchronized static Context getAppContext() {
        return appContext;
    }

    /**
     * Only the first non-null context is kept, stored as its application context, and the
     * foreground tracker is initialised only on that first call.
     */
    public synchronized static void setAppContext(Context context) {
        if (context != null) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
                ForegroundTracker.getInstance().init(appContext);
            }
        }
    }

    /**
     * The task key is preferred over the URL; e.g. an empty key gives the ID of the URL and save
     * path, the same as getDownloadId(url, savePath). A null info gives 0.
     */
    public static int getDownloadId(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return 0;
        }
        String taskKey = downloadInfo.getTaskKey();
        return getDownloadId(TextUtils.isEmpty(taskKey) ? downloadInfo.getUrl() : taskKey, downloadInfo.getSavePath());
    }

    /**
     * The generator decides the ID from the key and the save path; 0 is returned only when no
     * generator is available.
     */
    public static int getDownloadId(String url, String savePath) {
        DownloadIdGenerator generator = getDownloadIdGenerator();
        if (generator == null) {
            return 0;
        }
        return generator.generate(url, savePath);
    }

    public synchronized static boolean isHttpServiceReady() {
        return httpServiceReady;
    }

    /**
     * Creates a monitor whose callbacks do nothing on first use, unless setDefaultListener has
     * supplied one.
     */
    public static DownloadEventMonitor getDefaultListener() {
        if (defaultListener == null) {
            defaultListener = new DownloadEventMonitor() {
                @Override
                public void onDownloadEvent(int code, String event, JSONObject data) {
                }

                @Override
                public void onDownloadStatusEvent(int code, String event, JSONObject data) {
                }
            };
        }
        return defaultListener;
    }

    public static DownloadInfoHandler getNotificationHandler() {
        return notificationHandler;
    }

    public static void setComponent(DownloadInfoHandler handler) {
        // The handler is not stored.
    }

    /**
     * Null is accepted; the next getDefaultListener call then creates the no-op monitor again.
     */
    public static void setDefaultListener(DownloadEventMonitor reporter) {
        defaultListener = reporter;
    }

    /**
     * Records how far the stored downloads are loaded and tells the listeners: onStart when loading
     * starts, the loaded list when it is done.
     */
    public static void setDbInitStatus(DbInitStatus status) {
        List<DownloadListListener> listeners;
        synchronized (downloadListeners) {
            // The copy is taken under the lock and the callbacks run outside it, so a listener may
            // add listeners without blocking or disturbing this loop.
            listeners = new ArrayList<>(downloadListeners);
        }
        for (DownloadListListener listener : listeners) {
            // Statuses other than STARTED and FINISHED notify nobody.
            if (status == DbInitStatus.STARTED) {
                listener.onStart();
            } else if (status == DbInitStatus.FINISHED) {
                // getAllInfos is called again for each listener.
                listener.onListLoaded(getDownloadManager().getAllInfos());
            }
        }
    }

    /**
     * The handler that takes over stored downloads waiting for wifi. Null is ignored.
     */
    public static void setGlobalListener(DownloadInfoHandler handler) {
        if (handler != null) {
            reserveWifiHandler = handler;
        }
    }

    public static DownloadInfoHandler getReserveWifiHandler() {
        return reserveWifiHandler;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setComponentProvider(ComponentProvider provider) {
        // Logs the provider, then stores it; null is accepted and clears the provider.
        String message = decrypt_string.decrypt(new int[]{16855, 164, 178, 163, 158, 185, 179, 178, 167, 178, 185, 179, 178, 185, 163, 132, 178, 165, 161, 190, 180, 178, 148, 165, 178, 182, 163, 184, 165, 237, 237, 180, 165, 178, 182, 163, 184, 165, 234}) + provider;
        DownloadLogger.logVerbose(decrypt_string.decrypt(new int[]{436, 195, 222, 208}), message);
        componentProvider = provider;
    }

    public static boolean hasComponentProvider() {
        // Logs whether a provider is set before returning the same answer.
        String message = new StringBuilder(decrypt_string.decrypt(new int[]{16022, 229, 227, 230, 230, 249, 228, 226, 219, 227, 250, 226, 255, 198, 228, 249, 245, 172, 172, 171})).append(componentProvider != null).toString();
        DownloadLogger.logVerbose(decrypt_string.decrypt(new int[]{25821, 170, 183, 185}), message);
        return componentProvider != null;
    }

    public static ComponentProvider getComponentProvider() {
        return componentProvider;
    }

    /**
     * Supplied through setComponentProvider; its getDownloadTaskHandler provides the notify
     * handler used by init and getNotifyHandler.
     */
    public interface ComponentProvider {

        interface Callback {
            void onCompleted();
        }

        IDownloadProxy getComponent();

        DownloadServiceDelegate getDownloadTaskHandler();

        ISqlDownloadCache connect(Callback callback);
    }

    /**
     * Private, so the class is never instantiated.
     */
    private DownloaderManager() {
    }

    static {
        // Example with eight processors: cpuThreadCount is 9 and maxIoThreadCount is 17, and the
        // two pool sizes below copy 9.
        cpuThreadCount = Runtime.getRuntime().availableProcessors() + 1;
        maxIoThreadCount = (Runtime.getRuntime().availableProcessors() * 2) + 1;
        dbThreadPoolSize = cpuThreadCount;
        downloadPoolSize = dbThreadPoolSize;
        // Plain lists, guarded by synchronizing on each list itself.
        statusListeners = new ArrayList();
        taskListeners = new ArrayList();
        needAutoRefresh = true;
        debugLogEnabled = false;
    }
}
