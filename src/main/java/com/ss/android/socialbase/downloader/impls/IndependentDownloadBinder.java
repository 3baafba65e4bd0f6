package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;
import com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * The binder the download process serves: tasks sent from the app's process run here, and each
 * other step runs on the proxy of this process.
 */
public class IndependentDownloadBinder extends IRemoteDownloadService.Stub {

    private static IDownloadProxy proxy() {
        return DownloadProcessRegistry.getInstance().getDownloadProxy(false);
    }

    @Override
    public void enqueue(DownloadInfo info) {
        DownloadTaskManager engine = DownloaderManager.getDownloadEngine();
        if (info != null && engine != null) {
            engine.submitTask(new DownloadTask(info));
        }
    }

    @Override
    public void removeNotification(int level) {
        DownloadLogger.setLogLevel(level);
    }

    @Override
    public void resume(int downloadId) {
        proxy().resume(downloadId);
    }

    @Override
    public void pause(int downloadId, boolean isOta) {
        proxy().pause(downloadId, isOta);
    }

    @Override
    public boolean isDownloading(int downloadId) {
        return proxy().isDownloading(downloadId);
    }

    @Override
    public void restart(int downloadId) {
        proxy().restart(downloadId);
    }

    @Override
    public void restartStopped(int downloadId) {
        proxy().restartStopped(downloadId);
    }

    @Override
    public void restartAll() {
        proxy().restartAll();
    }

    @Override
    public long getCurBytes(int downloadId) {
        return proxy().getCurBytes(downloadId);
    }

    @Override
    public int getStatus(int downloadId) {
        return proxy().getStatus(downloadId);
    }

    @Override
    public boolean isTaskRunning(int downloadId) {
        return proxy().isTaskRunning(downloadId);
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        return proxy().getDownloadInfo(id);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return proxy().getDownloadInfosByUrl(url);
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int downloadId) {
        return proxy().getDownloadChunks(downloadId);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosBySavePath(String mimeType) {
        return proxy().getDownloadInfosBySavePath(mimeType);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String mimeType) {
        return proxy().getDownloadInfosByName(mimeType);
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return proxy().getAllDownloadInfo();
    }

    @Override
    public void autoResume(List<String> mimeTypes) {
        proxy().autoResume(mimeTypes);
    }

    @Override
    public void resumeReserveWifi(List<String> mimeTypes) {
        proxy().resumeReserveWifi(mimeTypes);
    }

    @Override
    public void cancel(int downloadId, boolean deleteFile) {
        proxy().cancel(downloadId, deleteFile);
    }

    @Override
    public void restartIgnoringRecommendSize(int downloadId) {
        proxy().restartIgnoringRecommendSize(downloadId);
    }

    @Override
    public void addListener(int id, int listenerHashCode, IDownloadListener listener, int type, boolean isOta) {
        proxy().addListener(id, listenerHashCode, listener, ListenerType.values()[type], isOta);
    }

    @Override
    public void addListenerAndNotify(int id, int listenerHashCode, IDownloadListener listener, int type, boolean isOta, boolean flush) {
        proxy().addListenerAndNotify(id, listenerHashCode, listener, ListenerType.values()[type], isOta, flush);
    }

    @Override
    public void removeListener(int id, int listenerHashCode, IDownloadListener listener, int type, boolean isOta) {
        proxy().removeListener(id, listenerHashCode, listener, ListenerType.values()[type], isOta);
    }

    @Override
    public boolean cleanUpIfNeeded(DownloadInfo info) {
        return proxy().cleanUpIfNeeded(info);
    }

    @Override
    public void startForeground(int id, Notification notification) {
        proxy().startForeground(id, notification);
    }

    /**
     * The service stopped is the one of this process, the separate one.
     */
    @Override
    public void stopForeground(boolean removeNotification) {
        proxy().stopForeground(true, removeNotification);
    }

    @Override
    public boolean isServiceForeground() {
        return proxy().isServiceForeground();
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String mimeType) {
        return proxy().getDownloadInfosByTag(mimeType);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
        return proxy().getDownloadInfosByMimeType(mimeType);
    }

    @Override
    public boolean retryDelayStart(int downloadId) {
        return proxy().retryDelayStart(downloadId);
    }

    @Override
    public boolean isDownloadCacheReady() {
        return proxy().isDownloadCacheReady();
    }

    @Override
    public void syncDownloadChunks(int downloadId, List<DownloadChunk> chunks) {
        proxy().syncDownloadChunks(downloadId, chunks);
    }

    @Override
    public void registerDownload(int downloadId, boolean independent) {
        proxy().registerDownload(downloadId, independent);
    }

    @Override
    public int getDownloadType(int downloadId) {
        return proxy().getDownloadType(downloadId);
    }

    @Override
    public void addDownloadChunk(DownloadChunk downloadChunk) {
        proxy().addDownloadChunk(downloadChunk);
    }

    @Override
    public boolean saveDownloadInfo(DownloadInfo downloadInfo) {
        return proxy().saveDownloadInfo(downloadInfo);
    }

    @Override
    public boolean removeDownloadInfo(int downloadId) {
        return proxy().removeDownloadInfo(downloadId);
    }

    @Override
    public void removeAllChunks(int downloadId) {
        proxy().removeAllChunks(downloadId);
    }

    @Override
    public void updateChunkCurBytes(int downloadId, int index, long curBytes) {
        proxy().updateChunkCurBytes(downloadId, index, curBytes);
    }

    @Override
    public void updateChunkOffset(int downloadId, int index, int subIndex, long curBytes) {
        proxy().updateChunkOffset(downloadId, index, subIndex, curBytes);
    }

    @Override
    public void updateChunkRetryCount(int downloadId, int index, int subIndex, int retryCount) {
        proxy().updateChunkRetryCount(downloadId, index, subIndex, retryCount);
    }

    @Override
    public boolean clearDownloadData(int downloadId) {
        return proxy().clearDownloadData(downloadId);
    }

    @Override
    public void clearDownloadCache() {
        proxy().clearDownloadCache();
    }

    @Override
    public void replaceDownloadChunks(int downloadId, List<DownloadChunk> chunks) {
        proxy().replaceDownloadChunks(downloadId, chunks);
    }

    @Override
    public void addStatusObserver(DownloadListListener listener) {
        proxy().addStatusObserver(listener);
    }

    @Override
    public void notifyStatusChanged(int downloadId, int status) {
        proxy().notifyStatusChanged(downloadId, status);
    }

    @Override
    public DownloadNotificationListener getNotificationEventListener(int id) {
        return proxy().getNotificationEventListener(id);
    }

    @Override
    public AuthSession getNotificationClickCallback(int downloadId) {
        return proxy().getNotificationClickCallback(downloadId);
    }

    @Override
    public void setNotificationEventListener(int id, DownloadNotificationListener listener) {
        proxy().setNotificationEventListener(id, listener);
    }

    @Override
    public IDownloadFileUriProvider getFileUriProvider(int id) {
        return proxy().getFileUriProvider(id);
    }

    @Override
    public void setThrottleNetSpeed(int downloadId, long speed) {
        proxy().setThrottleNetSpeed(downloadId, speed);
    }
}
