package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadTaskConverter;

import java.util.List;

/**
 * The download service of the separate download process, as the app's process calls it. The
 * steps named as in IDownloadProxy do what they do there, in the download process; a listener
 * type crosses as its ListenerType ordinal.
 */
public interface IRemoteDownloadService extends IInterface {

    void enqueue(DownloadInfo info) throws RemoteException;

    /** Sets the log level of the download process. */
    void removeNotification(int level) throws RemoteException;

    void resume(int downloadId) throws RemoteException;

    void pause(int downloadId, boolean isOta) throws RemoteException;

    boolean isDownloading(int downloadId) throws RemoteException;

    void restart(int downloadId) throws RemoteException;

    void restartStopped(int downloadId) throws RemoteException;

    void restartAll() throws RemoteException;

    long getCurBytes(int downloadId) throws RemoteException;

    int getStatus(int downloadId) throws RemoteException;

    boolean isTaskRunning(int downloadId) throws RemoteException;

    DownloadInfo getDownloadInfo(int id) throws RemoteException;

    List<DownloadInfo> getDownloadInfosByUrl(String url) throws RemoteException;

    List<DownloadChunk> getDownloadChunks(int downloadId) throws RemoteException;

    List<DownloadInfo> getDownloadInfosBySavePath(String mimeType) throws RemoteException;

    List<DownloadInfo> getDownloadInfosByName(String mimeType) throws RemoteException;

    List<DownloadInfo> getAllDownloadInfo() throws RemoteException;

    void autoResume(List<String> mimeTypes) throws RemoteException;

    void resumeReserveWifi(List<String> mimeTypes) throws RemoteException;

    void cancel(int downloadId, boolean deleteFile) throws RemoteException;

    void restartIgnoringRecommendSize(int downloadId) throws RemoteException;

    void addListener(int id, int listenerHashCode, IDownloadListener listener, int type, boolean isOta) throws RemoteException;

    void addListenerAndNotify(int id, int listenerHashCode, IDownloadListener listener, int type, boolean isOta, boolean flush) throws RemoteException;

    void removeListener(int id, int listenerHashCode, IDownloadListener listener, int type, boolean isOta) throws RemoteException;

    boolean cleanUpIfNeeded(DownloadInfo info) throws RemoteException;

    void startForeground(int id, Notification notification) throws RemoteException;

    void stopForeground(boolean removeNotification) throws RemoteException;

    boolean isServiceForeground() throws RemoteException;

    List<DownloadInfo> getDownloadInfosByTag(String mimeType) throws RemoteException;

    List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) throws RemoteException;

    boolean retryDelayStart(int downloadId) throws RemoteException;

    boolean isDownloadCacheReady() throws RemoteException;

    void syncDownloadChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    void registerDownload(int downloadId, boolean independent) throws RemoteException;

    int getDownloadType(int downloadId) throws RemoteException;

    void addDownloadChunk(DownloadChunk downloadChunk) throws RemoteException;

    boolean saveDownloadInfo(DownloadInfo downloadInfo) throws RemoteException;

    boolean removeDownloadInfo(int downloadId) throws RemoteException;

    void removeAllChunks(int downloadId) throws RemoteException;

    void updateChunkCurBytes(int downloadId, int index, long curBytes) throws RemoteException;

    void updateChunkOffset(int downloadId, int index, int subIndex, long curBytes) throws RemoteException;

    void updateChunkRetryCount(int downloadId, int index, int subIndex, int retryCount) throws RemoteException;

    boolean clearDownloadData(int downloadId) throws RemoteException;

    void clearDownloadCache() throws RemoteException;

    void replaceDownloadChunks(int downloadId, List<DownloadChunk> chunks) throws RemoteException;

    void addStatusObserver(DownloadListListener listener) throws RemoteException;

    void notifyStatusChanged(int downloadId, int status) throws RemoteException;

    DownloadNotificationListener getNotificationEventListener(int id) throws RemoteException;

    AuthSession getNotificationClickCallback(int downloadId) throws RemoteException;

    void setNotificationEventListener(int id, DownloadNotificationListener listener) throws RemoteException;

    IDownloadFileUriProvider getFileUriProvider(int id) throws RemoteException;

    void setThrottleNetSpeed(int downloadId, long speed) throws RemoteException;

    abstract class Stub extends DownloadTaskConverter.CallBinder implements IRemoteDownloadService {

        public Stub() {
            super(IRemoteDownloadService.class);
        }

        public static IRemoteDownloadService asInterface(IBinder binder) {
            return DownloadTaskConverter.fromBinder(binder, IRemoteDownloadService.class);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
