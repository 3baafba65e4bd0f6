package com.ss.android.socialbase.downloader.model;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.ForbiddenHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadInterceptor;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IMonitorDepend;
import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.ChunkCalculator;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.RetryDelayTimeCalculator;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One download as the app asks for it: the info, the listeners of each kind, and the helpers
 * the engine calls while it runs. The fluent methods collect the options; download() builds the
 * info and hands the task to the engine.
 */
public class DownloadTask {
    private DownloadInfo downloadInfo;
    private DownloadInfo.Builder infoBuilder;

    private final SparseArray<IDownloadListener> mainListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> subListeners = new SparseArray<>();
    private final SparseArray<IDownloadListener> notificationListeners = new SparseArray<>();

    private DownloadDepend depend;
    private IMonitorDepend monitorDepend;
    private ChunkCalculator chunkStrategy;
    private ChunkAdjustCalculator chunkAdjustCalculator;
    private ForbiddenHandler forbiddenHandler;
    private DiskSpaceHandler diskSpaceHandler;
    private RetryDelayTimeCalculator retryDelayTimeCalculator;
    private IDownloadInterceptor interceptor;
    private DownloadNotificationListener notificationEventListener;
    private AuthSession notificationClickCallback;
    private IDownloadFileUriProvider fileUriProvider;
    private final List<IDownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();

    private int hashCodeForSameTask;
    private boolean autoSetHashCodeForSameTask = true;

    public DownloadTask() {
        infoBuilder = new DownloadInfo.Builder();
    }

    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    // ---- the info ----

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getDownloadId() {
        return downloadInfo == null ? 0 : downloadInfo.getId();
    }

    /**
     * Builds the info from the options and starts the download. Returns the download id, 0 when
     * the task has no url.
     */
    public int download() {
        if (downloadInfo == null && infoBuilder != null) {
            downloadInfo = infoBuilder.build();
        }
        if (downloadInfo == null) {
            return 0;
        }
        DownloadProcessRegistry.getInstance().startTask(this);
        return downloadInfo.getId();
    }

    public DownloadTask url(String url) {
        infoBuilder.url(url);
        return this;
    }

    public DownloadTask backUpUrls(List<String> backUpUrls) {
        infoBuilder.backUpUrls(backUpUrls);
        return this;
    }

    public DownloadTask name(String name) {
        infoBuilder.name(name);
        return this;
    }

    public DownloadTask title(String title) {
        infoBuilder.title(title);
        return this;
    }

    public DownloadTask savePath(String savePath) {
        infoBuilder.savePath(savePath);
        return this;
    }

    public DownloadTask onlyWifi(boolean onlyWifi) {
        infoBuilder.onlyWifi(onlyWifi);
        return this;
    }

    public DownloadTask extraHeaders(List<HttpHeader> extraHeaders) {
        infoBuilder.extraHeaders(extraHeaders);
        return this;
    }

    public DownloadTask retryCount(int retryCount) {
        infoBuilder.retryCount(retryCount);
        return this;
    }

    public DownloadTask backUpUrlRetryCount(int count) {
        infoBuilder.backUpUrlRetryCount(count);
        return this;
    }

    public DownloadTask showNotification(boolean show) {
        infoBuilder.showNotification(show);
        return this;
    }

    public DownloadTask extra(String extra) {
        infoBuilder.extra(extra);
        return this;
    }

    public DownloadTask mimeType(String mimeType) {
        infoBuilder.mimeType(mimeType);
        return this;
    }

    public DownloadTask minProgressTimeMsInterval(int interval) {
        infoBuilder.minProgressTimeMsInterval(interval);
        return this;
    }

    public DownloadTask maxProgressCount(int count) {
        infoBuilder.maxProgressCount(count);
        return this;
    }

    public DownloadTask force(boolean force) {
        infoBuilder.force(force);
        return this;
    }

    public DownloadTask autoResumed(boolean autoResumed) {
        infoBuilder.autoResumed(autoResumed);
        return this;
    }

    public DownloadTask showNotificationForAutoResumed(boolean show) {
        infoBuilder.showNotificationForAutoResumed(show);
        return this;
    }

    public DownloadTask needHttpsToHttpRetry(boolean need) {
        infoBuilder.needHttpsToHttpRetry(need);
        return this;
    }

    public DownloadTask packageName(String packageName) {
        infoBuilder.packageName(packageName);
        return this;
    }

    public DownloadTask md5(String md5) {
        infoBuilder.md5(md5);
        return this;
    }

    public DownloadTask expectFileLength(long length) {
        infoBuilder.expectFileLength(length);
        return this;
    }

    public DownloadTask needRetryDelay(boolean need) {
        infoBuilder.needRetryDelay(need);
        return this;
    }

    public DownloadTask retryDelayTimeArray(String delays) {
        infoBuilder.retryDelayTimeArray(delays);
        return this;
    }

    public DownloadTask needDefaultHttpServiceBackUp(boolean need) {
        infoBuilder.needDefaultHttpServiceBackUp(need);
        return this;
    }

    public DownloadTask needReuseFirstConnection(boolean need) {
        infoBuilder.needReuseFirstConnection(need);
        return this;
    }

    public DownloadTask needReuseChunkRunnable(boolean need) {
        infoBuilder.needReuseChunkRunnable(need);
        return this;
    }

    public DownloadTask needIndependentProcess(boolean need) {
        infoBuilder.needIndependentProcess(need);
        return this;
    }

    public DownloadTask enqueueType(EnqueueType enqueueType) {
        infoBuilder.enqueueType(enqueueType);
        return this;
    }

    public DownloadTask headConnectionAvailable(boolean available) {
        infoBuilder.headConnectionAvailable(available);
        return this;
    }

    public DownloadTask needChunkDowngradeRetry(boolean need) {
        infoBuilder.needChunkDowngradeRetry(need);
        return this;
    }

    public DownloadTask downloadSetting(JSONObject setting) {
        infoBuilder.downloadSetting(setting);
        return this;
    }

    public DownloadTask iconUrl(String iconUrl) {
        infoBuilder.iconUrl(iconUrl);
        return this;
    }

    public DownloadTask needSDKMonitor(boolean need) {
        infoBuilder.needSDKMonitor(need);
        return this;
    }

    public DownloadTask monitorScene(String scene) {
        infoBuilder.monitorScene(scene);
        return this;
    }

    public DownloadTask extraMonitorStatus(int[] statuses) {
        infoBuilder.extraMonitorStatus(statuses);
        return this;
    }

    public DownloadTask executorGroup(int group) {
        infoBuilder.executorGroup(group);
        return this;
    }

    public DownloadTask throttleNetSpeed(long speed) {
        infoBuilder.throttleNetSpeed(speed);
        return this;
    }

    public DownloadTask distinctDirectory(boolean distinct) {
        infoBuilder.distinctDirectory(distinct);
        return this;
    }

    public DownloadTask taskKey(String taskKey) {
        infoBuilder.taskKey(taskKey);
        return this;
    }

    public DownloadTask setAutoInstall(boolean autoInstall) {
        infoBuilder.autoInstall(autoInstall);
        return this;
    }

    // ---- helpers ----

    public DownloadTask depend(DownloadDepend depend) {
        this.depend = depend;
        return this;
    }

    public DownloadDepend getDepend() {
        return depend;
    }

    public DownloadTask monitorDepend(IMonitorDepend monitorDepend) {
        this.monitorDepend = monitorDepend;
        return this;
    }

    public IMonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public DownloadTask chunkStategy(ChunkCalculator chunkStrategy) {
        this.chunkStrategy = chunkStrategy;
        return this;
    }

    public ChunkCalculator getChunkStrategy() {
        return chunkStrategy;
    }

    public DownloadTask chunkAdjustCalculator(ChunkAdjustCalculator calculator) {
        this.chunkAdjustCalculator = calculator;
        return this;
    }

    public ChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public ForbiddenHandler getForbiddenHandler() {
        return forbiddenHandler;
    }

    public DownloadTask diskSpaceHandler(DiskSpaceHandler handler) {
        this.diskSpaceHandler = handler;
        return this;
    }

    public DiskSpaceHandler getDiskSpaceHandler() {
        return diskSpaceHandler;
    }

    public DownloadTask retryDelayTimeCalculator(RetryDelayTimeCalculator calculator) {
        this.retryDelayTimeCalculator = calculator;
        return this;
    }

    public RetryDelayTimeCalculator getRetryDelayTimeCalculator() {
        return retryDelayTimeCalculator;
    }

    public IDownloadInterceptor getInterceptor() {
        return interceptor;
    }

    public DownloadTask notificationEventListener(DownloadNotificationListener listener) {
        this.notificationEventListener = listener;
        return this;
    }

    public DownloadNotificationListener getNotificationEventListener() {
        return notificationEventListener;
    }

    public void setNotificationEventListener(DownloadNotificationListener listener) {
        this.notificationEventListener = listener;
    }

    public DownloadTask notificationClickCallback(AuthSession callback) {
        this.notificationClickCallback = callback;
        return this;
    }

    public AuthSession getNotificationClickCallback() {
        return notificationClickCallback;
    }

    public DownloadTask fileUriProvider(IDownloadFileUriProvider provider) {
        this.fileUriProvider = provider;
        return this;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public List<IDownloadCompleteHandler> getDownloadCompleteHandlers() {
        return downloadCompleteHandlers;
    }

    public void setDownloadCompleteHandlers(List<IDownloadCompleteHandler> handlers) {
        downloadCompleteHandlers.clear();
        if (handlers != null) {
            downloadCompleteHandlers.addAll(handlers);
        }
    }

    // ---- listeners ----

    public DownloadTask mainThreadListener(IDownloadListener listener) {
        if (listener != null) {
            addDownloadListener(listener.hashCode(), listener, ListenerType.MAIN, false);
        }
        return this;
    }

    public DownloadTask notificationListener(IDownloadListener listener) {
        if (listener != null) {
            addDownloadListener(listener.hashCode(), listener, ListenerType.NOTIFICATION, false);
        }
        return this;
    }

    public SparseArray<IDownloadListener> getDownloadListeners(ListenerType type) {
        if (type == ListenerType.MAIN) {
            return mainListeners;
        }
        if (type == ListenerType.SUB) {
            return subListeners;
        }
        return notificationListeners;
    }

    /**
     * A notification listener replaces the one held; the other kinds are kept by hash code, and
     * an existing one stays unless forced.
     */
    public void addDownloadListener(int hashCode, IDownloadListener listener, ListenerType type, boolean force) {
        if (listener == null) {
            return;
        }
        SparseArray<IDownloadListener> listeners = getDownloadListeners(type);
        synchronized (listeners) {
            if (type == ListenerType.NOTIFICATION) {
                listeners.clear();
                listeners.put(hashCode, listener);
            } else if (force || listeners.indexOfKey(hashCode) < 0) {
                listeners.put(hashCode, listener);
            }
        }
    }

    public void removeDownloadListener(int hashCode, IDownloadListener listener, ListenerType type, boolean force) {
        SparseArray<IDownloadListener> listeners = getDownloadListeners(type);
        synchronized (listeners) {
            if (force) {
                listeners.clear();
            } else if (listener == null || listeners.get(hashCode) == listener) {
                listeners.remove(hashCode);
            }
        }
    }

    /**
     * Takes over the listeners added to a task that was created before this one existed.
     */
    public void copyListenerFromPendingTask(DownloadTask pendingTask) {
        if (pendingTask == null) {
            return;
        }
        for (ListenerType type : ListenerType.values()) {
            SparseArray<IDownloadListener> from = pendingTask.getDownloadListeners(type);
            synchronized (from) {
                for (int i = 0; i < from.size(); i++) {
                    addDownloadListener(from.keyAt(i), from.valueAt(i), type, false);
                }
            }
        }
    }

    /**
     * Marks the info so that listeners of a later task with the same id join this running one.
     */
    public void addListenerToDownloadingSameTask() {
        if (downloadInfo != null) {
            downloadInfo.setAddListenerToSameTask(true);
        }
    }

    public boolean canShowNotification() {
        return downloadInfo != null && downloadInfo.canShowNotification();
    }

    public int getHashCodeForSameTask() {
        return hashCodeForSameTask;
    }

    public boolean isAutoSetHashCodeForSameTask() {
        return autoSetHashCodeForSameTask;
    }

    /**
     * Tasks that share a download id are told apart by their first main listener, or by the task
     * itself when it has none.
     */
    public int autoCalAndGetHashCodeForSameTask() {
        synchronized (mainListeners) {
            hashCodeForSameTask = mainListeners.size() > 0 ? System.identityHashCode(mainListeners.valueAt(0))
                    : System.identityHashCode(this);
        }
        return hashCodeForSameTask;
    }
}
