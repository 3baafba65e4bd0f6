package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

/**
 * Everything the app can ask of the engine, answered in this process or forwarded to the
 * process that runs the downloads.
 */
public interface IDownloadProxy {

    /** Pauses the running download (the engine's resumeDownload step). */
    void resume(int downloadId);

    /** Stops the download for good and tells its listeners it was canceled. */
    void pause(int downloadId, boolean isOta);

    boolean isDownloading(int downloadId);

    void restart(int downloadId);

    void restartStopped(int downloadId);

    void restartAll();

    /** Failed or paused downloads of a mime type. */
    List<DownloadInfo> getDownloadInfosByName(String mimeType);

    List<DownloadInfo> getAllDownloadInfo();

    void autoResume(List<String> mimeTypes);

    void resumeReserveWifi(List<String> mimeTypes);

    long getCurBytes(int downloadId);

    int getStatus(int downloadId);

    boolean isTaskRunning(int downloadId);

    DownloadInfo getDownloadInfo(int id);

    List<DownloadInfo> getDownloadInfosByUrl(String url);

    List<DownloadChunk> getDownloadChunks(int downloadId);

    DownloadInfo getDownloadInfoByUrlAndPath(String url, String path);

    int getDownloadId(String url, String path);

    /** Succeeded downloads of a mime type. */
    List<DownloadInfo> getDownloadInfosBySavePath(String mimeType);

    /** Deletes the download's files and stored data. */
    void cancel(int downloadId, boolean deleteFile);

    void restartIgnoringRecommendSize(int downloadId);

    void addListener(int id, int listenerHashCode, IDownloadListener listener, ListenerType type, boolean isOta);

    void addListenerAndNotify(int id, int listenerHashCode, IDownloadListener listener, ListenerType type, boolean isOta, boolean flush);

    void removeListener(int id, int listenerHashCode, IDownloadListener listener, ListenerType type, boolean isOta);

    boolean cleanUpIfNeeded(DownloadInfo info);

    void startForeground(int id, Notification notification);

    void stopForeground(boolean enableIndependentProcess, boolean removeNotification);

    boolean isServiceForeground();

    boolean isHttpServiceReady();

    /** Downloads of a mime type that have not succeeded. */
    List<DownloadInfo> getDownloadInfosByTag(String mimeType);

    /** Downloads of a mime type that are running. */
    List<DownloadInfo> getDownloadInfosByMimeType(String mimeType);

    void startTask(DownloadTask task);

    void stopTask(DownloadTask task);

    boolean retryDelayStart(int downloadId);

    void setLogLevel(int logLevel);

    boolean isDownloadCacheReady();

    void updateDownloadInfo(DownloadInfo downloadInfo);

    void syncDownloadChunks(int downloadId, List<DownloadChunk> chunks);

    void registerDownload(int downloadId, boolean independent);

    int getDownloadType(int downloadId);

    void addDownloadChunk(DownloadChunk downloadChunk);

    boolean saveDownloadInfo(DownloadInfo downloadInfo);

    boolean removeDownloadInfo(int downloadId);

    void removeAllChunks(int downloadId);

    void updateChunkCurBytes(int downloadId, int index, long curBytes);

    void updateChunkOffset(int downloadId, int index, int subIndex, long curBytes);

    void updateChunkRetryCount(int downloadId, int index, int subIndex, int retryCount);

    boolean clearDownloadData(int downloadId);

    void clearDownloadCache();

    void replaceDownloadChunks(int downloadId, List<DownloadChunk> chunks);

    boolean isServiceAlive();

    void addStatusObserver(DownloadListListener listener);

    /** Passes a status change to the listeners' onStatusChanged, the two values swapped. */
    void notifyStatusChanged(int downloadId, int status);

    void startService();

    DownloadNotificationListener getNotificationEventListener(int id);

    AuthSession getNotificationClickCallback(int downloadId);

    void setNotificationEventListener(int id, DownloadNotificationListener listener);

    IDownloadFileUriProvider getFileUriProvider(int id);

    void setThrottleNetSpeed(int downloadId, long speed);
}
