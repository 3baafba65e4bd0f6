/*
 * Serves download requests inside the current process by forwarding each one to one of three
 * collaborators: the task engine (localDownloader), the info and chunk store (downloadInfoStore),
 * or a service delegate (serviceDelegate) that enqueues tasks and manages foreground
 * notifications. All three are fetched from DownloaderManager once, in the constructor, and are
 * never replaced. Engine and delegate calls are guarded, so a missing collaborator turns the call
 * into a no-op or a 0, false or null result. The chunk and info write methods call the store
 * directly and assume it is present. Status changes fan out to the DownloadListListener list held
 * by DownloaderManager.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.query.FlagUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;

/**
 * 下载proxy
 *
 */
public class DownloadManagerProxy implements IDownloadProxy {
    /**
     * Engine that runs tasks and holds listeners and per-task callbacks; when null, every method
     * that uses it does nothing or returns 0, false or null.
     */
    private final DownloadTaskManager localDownloader;
    /**
     * Persistent store of DownloadInfo and DownloadChunk records; only the list queries and
     * getCurBytes check it for null.
     */
    private final DownloadDatabase downloadInfoStore;
    /**
     * Chosen once by the constructor flag; it handles enqueue, cancel and foreground state, and
     * startTask reports an error when it is null.
     */
    private final DownloadServiceDelegate serviceDelegate;
    /**
     * Read once from settings with false as the fallback; while it is false, isServiceAlive
     * returns false whatever the delegate's state.
     */
    private final boolean checkServiceEnabled;

    public DownloadManagerProxy() {
       this(false);
    }

    /**
     * useNotifyHandler selects the notify handler instead of the task handler as the delegate; the
     * no-argument constructor passes false, so the task handler is the default.
     */
    public DownloadManagerProxy(boolean useNotifyHandler) {
        localDownloader = DownloaderManager.getDownloadEngine();
        downloadInfoStore = DownloaderManager.getDownloadManager();
        if (!useNotifyHandler) {
            serviceDelegate = DownloaderManager.getDownloadTaskHandler();
        } else {
            serviceDelegate = DownloaderManager.getNotifyHandler();
        }
        checkServiceEnabled = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{20773, 86, 64, 87, 83, 76, 70, 64, 122, 68, 73, 76, 83, 64}),
                false);
    }

    @Override
    public void resume(int downloadId) {
        if (localDownloader != null) {
            localDownloader.resumeDownload(downloadId);
        }
    }

    @Override
    public void pause(int downloadId, boolean isOta) {
        if (localDownloader != null) {
            localDownloader.stopDownload(downloadId, isOta);
        }
    }

    @Override
    public boolean isDownloading(int downloadId) {
        return localDownloader != null && localDownloader.isDownloadRunning(downloadId);
    }

    @Override
    public void restart(int downloadId) {
        if (localDownloader != null) {
            localDownloader.retryDownload(downloadId);
        }
    }

    @Override
    public void restartStopped(int downloadId) {
        if (localDownloader != null) {
            localDownloader.restartStoppedTask(downloadId);
        }
    }

    @Override
    public void restartAll() {
        if (localDownloader != null) {
            localDownloader.restartAllTasks();
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String name) {
        return downloadInfoStore != null ? downloadInfoStore.getInfosByName(name) : null;
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return downloadInfoStore != null ? downloadInfoStore.getAllInfos() : null;
    }

    @Override
    public void autoResume(List<String> packName) {
        if (localDownloader != null) {
            localDownloader.autoResumeTasks(packName);
        }
    }

    @Override
    public void resumeReserveWifi(List<String> packName) {
        if (localDownloader != null) {
            localDownloader.resumeReserveWifiTasks(packName);
        }
    }

    /**
     * Returns 0 when the store or the info record is missing, so 0 does not distinguish an unknown
     * id from a download that has not started.
     */
    @Override
    public long getCurBytes(int downloadId) {
        if (downloadInfoStore == null) {
            return 0;
        }
        DownloadInfo downloadInfo = downloadInfoStore.getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return 0;
        }
        int chunkCount = downloadInfo.getChunkCount();
        // With zero or one chunk, the info's own counter is the whole progress and no chunk rows
        // are read.
        if (chunkCount <= 1) {
            return downloadInfo.getCurBytes();
        }

        // chunked downloads are only summed when every chunk is stored
        List<DownloadChunk> downloadChunks = downloadInfoStore.getChunks(downloadId);
        if (downloadChunks != null && downloadChunks.size() == chunkCount) {
            return DownloadUtils.getTotalCurBytes(downloadChunks);
        }

        // For example, chunkCount 3 with only 2 chunk rows stored returns 0, not the sum of the
        // two stored chunks.
        return 0;
    }

    /**
     * Reads status from the engine's copy of the info, not from the store; a missing engine or
     * unknown id yields 0.
     */
    @Override
    public int getStatus(int downloadId) {
        if (localDownloader == null) {
            return 0;
        }
        DownloadInfo downloadInfo = localDownloader.getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return 0;
        }
        return downloadInfo.getStatus();
    }

    @Override
    public boolean isTaskRunning(int downloadId) {
        return localDownloader != null && localDownloader.isSameTaskRunning(downloadId);
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return localDownloader != null ? localDownloader.getDownloadInfo(id) : null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return localDownloader != null ? localDownloader.getDownloadInfosByUrl(url) : null;
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int downloadId) {
        return downloadInfoStore.getChunks(downloadId);
    }

    /**
     * The id is derived from url and path by DownloaderManager and then looked up in the engine,
     * so only a task whose id came from the same url and path pair is found.
     */
    @Override
    public DownloadInfo getDownloadInfoByUrlAndPath(String url, String path) {
        return getDownloadInfo(DownloaderManager.getDownloadId(url, path));
    }

    @Override
    public int getDownloadId(String url, String path) {
        return DownloaderManager.getDownloadId(url, path);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosBySavePath(String savePath) {
        return downloadInfoStore != null ? downloadInfoStore.getInfosByChunkRuleHash(savePath) : null;
    }

    @Override
    public void cancel(int downloadId, boolean isOta) {
        if (localDownloader != null) {
            localDownloader.cancelTask(downloadId, isOta);
        }
    }

    /**
     * Not part of IDownloadProxy; cleanUpIfNeeded uses it as the alternative to cancel.
     */
    public void remove(int downloadId, boolean isOta) {
        if (localDownloader != null) {
            localDownloader.removeTask(downloadId, isOta);
        }
    }

    @Override
    public void restartIgnoringRecommendSize(int downloadId) {
        if (localDownloader != null) {
            localDownloader.ignoreRecommendSizeAndRestart(downloadId);
        }
    }

    @Override
    public void addListener(int id, int listenerHashCode, IDownloadListener downloadListener, ListenerType listenerType, boolean isOta) {
        if (localDownloader != null) {
            localDownloader.addDownloadListener(id, listenerHashCode, downloadListener, listenerType, isOta);
        }
    }

    @Override
    public void addListenerAndNotify(int id, int listenerHashCode, IDownloadListener downloadListener, ListenerType listenerType, boolean isOta, boolean flush) {
        if (localDownloader != null) {
            localDownloader.addListenerAndNotify(id, listenerHashCode, downloadListener, listenerType, isOta, flush);
        }
    }

    @Override
    public void removeListener(int id, int listenerHashCode, IDownloadListener downloadListener, ListenerType listenerType, boolean isOta) {
        if (localDownloader != null) {
            localDownloader.removeDownloadListener(id, listenerHashCode, downloadListener, listenerType, isOta);
        }
    }

    /**
     * The return value says whether DownloadUtils judged cleanup necessary from the status, save
     * path and name, not whether the cancel or remove succeeded. A null info returns false without
     * touching anything.
     */
    @Override
    public boolean cleanUpIfNeeded(DownloadInfo info) {
        if (info == null) {
            return false;
        }

        boolean addResult = DownloadUtils.needsCleanup(info.getStatus(), info.getSavePath(), info.getName());

        if (addResult) {
            // With this FlagUtils flag set the task is cancelled, otherwise it is removed; both
            // paths pass isOta as true.
            if (FlagUtils.hasFlag(33554432)) {
                cancel(info.getId(), true);
            } else {
                remove(info.getId(), true);
            }
        }

        return addResult;

    }

    @Override
    public void startForeground(int id, Notification notification) {
        if (serviceDelegate != null) {
            serviceDelegate.startForeground2(id, notification);
        }
    }

    /**
     * Only useMultiProcess reaches the delegate; enableIndependentProcess does not affect the
     * result here.
     */
    @Override
    public void stopForeground(boolean enableIndependentProcess, boolean useMultiProcess) {
        if (serviceDelegate != null) {
            serviceDelegate.stopForeground2(useMultiProcess);
        }
    }

    @Override
    public boolean isServiceForeground() {
        return serviceDelegate != null && serviceDelegate.isForeground();
    }

    @Override
    public boolean isHttpServiceReady() {
        return DownloaderManager.isHttpServiceReady();
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String tag) {
        // The tag is passed to the store as a name prefix, so every record whose name starts with
        // it matches.
        return downloadInfoStore != null ? downloadInfoStore.getInfosByNamePrefix(tag) : null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String tag) {
        return localDownloader != null ? localDownloader.getDownloadInfosByMimeType(tag) : null;
    }

    /**
     * With a delegate, the task is queued for execution. Without one, nothing runs: a non-null
     * task is reported to DownloadMonitor as a BaseException with code 1003, and a null task is
     * dropped silently.
     */
    @Override
    public void startTask(DownloadTask task) {
        if (serviceDelegate != null) {
            serviceDelegate.enqueue(task);
        } else {
            if (task != null) {
                BaseException e = new BaseException(1003, decrypt_string.decrypt(new int[]{4303, 171, 160, 184, 161, 163, 160, 174, 171, 156, 170, 189, 185, 166, 172, 170, 135, 174, 161, 171, 163, 170, 189, 239, 166, 188, 239, 161, 186, 163, 163}));
                // The status is taken from the task's info when it has one, otherwise 0 is
                // reported.
                DownloadMonitor.reportJson(task.getMonitorDepend(), task.getDownloadInfo(), e, task.getDownloadInfo() != null ? task.getDownloadInfo().getStatus() : 0);
            }
        }
    }

    @Override
    public void stopTask(DownloadTask task) {
        if (serviceDelegate != null) {
            serviceDelegate.cancelTask(task);
        }
    }

    /**
     * False when the engine is missing, otherwise whatever the engine answers for the delayed
     * retry.
     */
    @Override
    public boolean retryDelayStart(int downloadId) {
        return localDownloader != null && localDownloader.startRetryDelayTask(downloadId);
    }

    @Override
    public void setLogLevel(int logLevel) {
        DownloadLogger.setLogLevel(logLevel);
    }

    @Override
    public boolean isDownloadCacheReady() {
        return downloadInfoStore.isInitFinished();
    }

    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        downloadInfoStore.saveInfo(downloadInfo);
    }

    @Override
    public void syncDownloadChunks(int downloadId, List<DownloadChunk> chunks) {
        downloadInfoStore.syncInfoAndChunks(downloadId, chunks);
    }

    /**
     * The registry is a process-wide singleton; IndependentProcessServiceProxy writes to it in
     * cancelTask and flushes it when its service connects, so entries registered here share that
     * state.
     */
    @Override
    public void registerDownload(int downloadId, boolean updateInterval) {
        DownloadProcessRegistry.getInstance().register(downloadId, updateInterval);
    }

    @Override
    public int getDownloadType(int downloadId) {
        // Reads back the type recorded for the id in the same registry that registerDownload
        // writes.
        return DownloadProcessRegistry.getInstance().getRegisteredType(downloadId);
    }

    @Override
    public void addDownloadChunk(DownloadChunk downloadChunk) {
        downloadInfoStore.addChunk(downloadChunk);
    }

    @Override
    public boolean saveDownloadInfo(DownloadInfo downloadInfo) {
        return downloadInfoStore.saveInfo(downloadInfo);
    }

    @Override
    public boolean removeDownloadInfo(int downloadId) {
        return downloadInfoStore.removeInfo(downloadId);
    }

    @Override
    public void removeAllChunks(int downloadId) {
        downloadInfoStore.clearChunks(downloadId);
    }

    @Override
    public void updateChunkCurBytes(int downloadId, int index, long curBytes) {
        downloadInfoStore.updateChunkOffset(downloadId, index, curBytes);
    }

    @Override
    public void updateChunkOffset(int downloadId, int index, int rcode, long startOffset) {
        downloadInfoStore.updateChunkRetryDelay(downloadId, index, rcode, startOffset);
    }

    @Override
    public void updateChunkRetryCount(int downloadId, int index, int rcode, int retryCount) {
        downloadInfoStore.updateChunkRetryCount(downloadId, index, rcode, retryCount);
    }

    @Override
    public boolean clearDownloadData(int downloadId) {
        return downloadInfoStore.removeInfoAndChunks(downloadId);
    }

    @Override
    public void clearDownloadCache() {
        downloadInfoStore.clearAll();
    }

    @Override
    public void replaceDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        downloadInfoStore.saveChunks(downloadId, chunkList);
    }

    /**
     * All three conditions must hold: the setting read at construction, a delegate, and the
     * delegate reporting itself started.
     */
    @Override
    public boolean isServiceAlive() {
        return checkServiceEnabled && serviceDelegate != null && serviceDelegate.isStarted();
    }

    @Override
    public void addStatusObserver(DownloadListListener downloadListener) {
        DownloaderManager.addDownloadListener(downloadListener);
    }

    /**
     * Iterates DownloaderManager's current listener list and skips null entries. Note that
     * onStatusChanged takes status first and the id second, the reverse of this method's
     * parameters.
     */
    @Override
    public void notifyStatusChanged(int downloadId, int status) {
        List<DownloadListListener> listeners = DownloaderManager
                .getDownloadListeners();
        if (listeners != null) {
            for (DownloadListListener listener : listeners) {
                if (listener != null) {
                    listener.onStatusChanged(status, downloadId);
                }
            }
        }
    }

    @Override
    public void startService() {

    }


    @Override
    public DownloadNotificationListener getNotificationEventListener(int id) {
        return localDownloader != null ? localDownloader.getNotificationEventListener(id) : null;
    }

    @Override
    public AuthSession getNotificationClickCallback(int downloadId) {
        // The engine's per-task callback takes precedence; the global listener from
        // DownloaderManager is used when the engine is missing or has none for the id, so null
        // comes back only if both are absent.
        final AuthSession notificationClickCallback = localDownloader != null ? localDownloader.getNotificationClickCallback(downloadId) : null;
        return notificationClickCallback != null ? notificationClickCallback : DownloaderManager.getGlobalListener();

    }

    @Override
    public void setNotificationEventListener(int id, DownloadNotificationListener notificationClickCallback) {
        if (localDownloader != null) {
            localDownloader.setNotificationEventListener(id, notificationClickCallback);
        }
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int id) {
        return localDownloader != null ? localDownloader.getFileUriProvider(id) : null;
    }

    /**
     * networkQuality is passed unchanged to the engine as the throttle value for that download.
     */
    @Override
    public void setThrottleNetSpeed(int downloadId, long networkQuality) {
        if (localDownloader != null) {
            localDownloader.setThrottleNetSpeed(downloadId, networkQuality);
        }
    }
}
