/*
 * Forwards download-manager calls from this process through a binder to a download service running
 * in another process. Each method reads the volatile remoteService once. While no binder is held,
 * data queries and store updates go to the in-process localDownloader, and most control calls do
 * nothing. Each RemoteException is printed and swallowed, and the method returns a default such as
 * null, false, 0 or -1. Starting and stopping tasks and the service go through serviceManager,
 * which the constructor registers this object with so that the connect and disconnect callbacks
 * can set and clear the binder. On connect in a download process, a status observer pauses or
 * cancels downloads locally when the remote side asks.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.AuthSession;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderConnectListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;
import com.ss.android.socialbase.downloader.downloader.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.query.DownloadTaskConverter;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.util.List;

/**
 * 主进程通信的代理类  处理和子进程的交换数据  触发子进程下载的代理
 */

public class i implements IDownloadProxy, DownloaderConnectListener {
    /**
     * In-process fallback used by the store and query methods while remoteService is null. It is
     * created once in the constructor and never replaced.
     */
    private IDownloadProxy localDownloader;
    /**
     * Volatile because the binder callbacks onServiceConnected and onServiceDisconnected replace
     * this field while other threads call through it. A null value means no service is bound.
     */
    private volatile IRemoteDownloadService remoteService;
    /**
     * Taken from DownloaderManager in the constructor. The methods that use it check it for null
     * first and skip the call if it is null.
     */
    private DownloadServiceDelegate serviceManager;
    /**
     * Log tag for the startForeground, stopForeground and isServiceForeground messages. It is the
     * simple class name, so it reads "i".
     */
    private static final String TAG = i.class.getSimpleName();

    /**
     * The local fallback is built before handleEvent, so it is ready for any call made before a
     * binder arrives. serviceManager must also be assigned before handleEvent is invoked on it.
     */
    public i() {
        localDownloader = new DownloadManagerProxy();
        serviceManager = DownloaderManager.getNotifyHandler();
        // Hands this proxy to the service manager. The onServiceConnected and
        // onServiceDisconnected methods below are the only places that set and clear remoteService.
        serviceManager.handleEvent(this);
    }

    /**
     * A control call with no local fallback. While unbound the request is dropped silently, and a
     * RemoteException is only printed, so the caller gets no sign that nothing resumed.
     */
    @Override
    public void resume(int i) {
        // Copying the volatile field into a local means a concurrent onServiceDisconnected cannot
        // null it between the check and the call. Every forwarding method below repeats this
        // pattern.
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.resume(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dropped silently while unbound. Otherwise both arguments are forwarded unchanged.
     */
    @Override
    public void pause(int downloadId, boolean isOta) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.pause(downloadId, isOta);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both while unbound and when the remote call throws. A false result therefore
     * does not prove the task is idle.
     */
    @Override
    public boolean isDownloading(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        boolean result = false;
        if (remoteService == null) {
            return result;
        }
        try {
            result = remoteService.isDownloading(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * No local fallback: the restart happens only if a binder is held at the moment of the call.
     */
    @Override
    public void restart(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.restart(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same drop-while-unbound behaviour as restart, with the id forwarded as given.
     */
    @Override
    public void restartStopped(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.restartStopped(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the remote side. While unbound, nothing is restarted and no error is reported.
     */
    @Override
    public void restartAll() {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.restartAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * A result of 0 can mean no bytes, no binder, or a failed call. For example, if the service
     * dies mid-call, the RemoteException is caught and 0 comes back.
     */
    @Override
    public long getCurBytes(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return 0;
        try {
            return remoteService.getCurBytes(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns 0 while unbound or on failure, the same value the caller would see if the service
     * itself reported 0.
     */
    @Override
    public int getStatus(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return 0;
        try {
            return remoteService.getStatus(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * False while unbound or on failure, so callers cannot tell "not running" from "unknown".
     */
    @Override
    public boolean isTaskRunning(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return false;
        try {
            return remoteService.isTaskRunning(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the local store only when no binder is held. If the binder exists but the call throws,
     * null is returned and the local store is not consulted. For example, if the service dies
     * during the call, the result is null even if localDownloader holds that id.
     */
    @Override
    public DownloadInfo getDownloadInfo(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.getDownloadInfo(i);
        try {
            DownloadInfo downloadInfo = remoteService.getDownloadInfo(i);
            return downloadInfo;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Local list while unbound. If the remote call throws, the result is null rather than an empty
     * list, so callers must check for null.
     */
    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String s) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.getDownloadInfosByUrl(s);
        try {
            return remoteService.getDownloadInfosByUrl(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The result starts as null and stays null if the remote call throws. The local store is read
     * only when no binder is held.
     */
    @Override
    public List<DownloadChunk> getDownloadChunks(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.getDownloadChunks(i);
        List<DownloadChunk> result = null;
        try {
            result = remoteService.getDownloadChunks(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Computed in this process from the two strings, so it needs no binder and gives the same
     * result connected or not.
     */
    @Override
    public int getDownloadId(String s, String s1) {
        return DownloaderManager.getDownloadId(s, s1);
    }

    @Override
    public DownloadInfo getDownloadInfoByUrlAndPath(String s, String s1) {
        // The id from getDownloadId(s, s1) is used to look up the info, so the null, local and
        // remote behaviour of getDownloadInfo(int) applies here too.
        return getDownloadInfo(getDownloadId(s, s1));
    }


    /**
     * Same pattern as the URL query: local while unbound, remote otherwise, and null after a
     * RemoteException.
     */
    @Override
    public List<DownloadInfo> getDownloadInfosBySavePath(String s) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.getDownloadInfosBySavePath(s);
        try {
            return remoteService.getDownloadInfosBySavePath(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up by name with the same local, remote and null-on-failure rules as the other list
     * queries.
     */
    @Override
    public List<DownloadInfo> getDownloadInfosByName(String s) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.getDownloadInfosByName(s);
        try {
            return remoteService.getDownloadInfosByName(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * While unbound the whole list comes from the local store. A remote failure yields null, not
     * an empty list.
     */
    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.getAllDownloadInfo();

        try {
            return remoteService.getAllDownloadInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list is forwarded unchanged to whichever side is active. A remote failure is swallowed
     * and does not fall back to the local side.
     */
    @Override
    public void autoResume(List<String> list) {
        IRemoteDownloadService remoteService = this.remoteService;

        if (remoteService == null) {
            localDownloader.autoResume(list);
        } else {
            try {
                remoteService.autoResume(list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same routing as autoResume: local while unbound, remote otherwise, and no retry locally
     * after a RemoteException.
     */
    @Override
    public void resumeReserveWifi(List<String> list) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.resumeReserveWifi(list);
        } else {
            try {
                remoteService.resumeReserveWifi(list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike pause and resume, cancel has a local path. isDeleteAll is forwarded unchanged on
     * either path.
     */
    @Override
    public void cancel(int i, boolean isDeleteAll) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.cancel(i, isDeleteAll);
        } else {
            try {
                remoteService.cancel(i, isDeleteAll);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routed to localDownloader while unbound and to the service otherwise. A remote failure is
     * only printed.
     */
    @Override
    public void restartIgnoringRecommendSize(int d) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.restartIgnoringRecommendSize(d);
        } else {
            try {
                remoteService.restartIgnoringRecommendSize(d);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While unbound the listener is not registered anywhere through this proxy, so it receives no
     * callbacks routed by this proxy until a later call succeeds.
     */
    @Override
    public void addListener(int i, int id, IDownloadListener listener, ListenerType type,
            boolean mainThreadListener) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            // The listener is wrapped into a form that can cross the process boundary. The flag is
            // true for every type except SUB. The type travels as its ordinal, so both processes
            // must declare the ListenerType constants in the same order.
            remoteService.addListener(i, id, DownloadTaskConverter.toRemoteListener(listener,
                    type != ListenerType.SUB),
                    type.ordinal(), mainThreadListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first two ints are forwarded in the order received (id, then i), which is the reverse of
     * addListener's parameter naming. The listener is wrapped with the same flag rule and ordinal
     * encoding as in addListener.
     */
    @Override
    public void addListenerAndNotify(int id, int i, IDownloadListener listener, ListenerType type,
            boolean isBackDownload, boolean mainThreadListener) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.addListenerAndNotify(id, i, DownloadTaskConverter.toRemoteListener(listener,
                    type != ListenerType.SUB),
                    type.ordinal(), isBackDownload, mainThreadListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh wrapper with the same SUB flag rule and sends the type ordinal. Nothing
     * happens while unbound.
     */
    @Override
    public void removeListener(int i, int id, IDownloadListener listener, ListenerType type,
            boolean isBackDownload) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.removeListener(i, id, DownloadTaskConverter.toRemoteListener(listener,
                    type != ListenerType.SUB),
                    type.ordinal(), isBackDownload);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local while unbound. Returns false if the remote call throws, without trying the local
     * store.
     */
    @Override
    public boolean cleanUpIfNeeded(DownloadInfo info) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.cleanUpIfNeeded(info);
        try {
            return remoteService.cleanUpIfNeeded(info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * While unbound, it logs a warning and returns. Otherwise it logs a debug line with the id
     * appended and passes the Notification across the binder.
     */
    @Override
    public void startForeground(int id, Notification notification) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{2228, 199, 192, 213, 198, 
                    192, 242, 219, 198, 209, 211, 198, 219, 193, 218, 208, 152, 148, 213, 221, 
                    208, 216, 231, 209, 198, 194, 221, 215, 209, 148, 221, 199, 148, 218, 193, 
                    216, 216}));
            return;
        }
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{30501, 68, 76, 65, 73, 118, 64, 
                87, 83, 76, 70, 64, 11, 86, 81, 68, 87, 81, 99, 74, 87, 64, 66, 87, 74, 80, 
                75, 65, 9, 5, 76, 65, 5, 24, 5}) + id);
        try {
            remoteService.startForeground(id, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the second boolean is forwarded to the service. While unbound, a warning is logged and
     * nothing else happens.
     */
    @Override
    public void stopForeground(boolean ignored, boolean disableNotificationServiceForeground) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{62656, 179, 180, 175, 176, 
                    134, 175, 178, 165, 167, 178, 175, 181, 174, 164, 236, 224, 161, 169, 164, 
                    172, 147, 165, 178, 182, 169, 163, 165, 224, 169, 179, 224, 174, 181, 172, 
                    172}));
            return;
        }
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{47711, 62, 54, 59, 51, 12, 58, 
                45, 41, 54, 60, 58, 113, 44, 43, 48, 47, 25, 48, 45, 58, 56, 45, 48, 42, 49, 
                59}));
        try {
            remoteService.stopForeground(disableNotificationServiceForeground);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a warning and reports false while unbound. A RemoteException also yields false after
     * the debug log.
     */
    @Override
    public boolean isServiceForeground() {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{26412, 69, 95, 127, 73, 94, 
                    90, 69, 79, 73, 106, 67, 94, 73, 75, 94, 67, 89, 66, 72, 0, 12, 77, 69, 72, 
                    64, 127, 73, 94, 90, 69, 79, 73, 12, 69, 95, 12, 66, 89, 64, 64}));
            return false;
        }
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{27311, 206, 198, 203, 195, 252, 
                202, 221, 217, 198, 204, 202, 129, 198, 220, 252, 202, 221, 217, 198, 204, 
                202, 233, 192, 221, 202, 200, 221, 192, 218, 193, 203}));
        try {
            return remoteService.isServiceForeground();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isHttpServiceReady() {
        // Answered in this process, whether or not a service is bound.
        return DownloaderManager.isHttpServiceReady();
    }

    /**
     * Same local and remote split as the other list queries. Returns null when the remote call
     * throws.
     */
    @Override
    public List<DownloadInfo> getDownloadInfosByTag(String s) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            return localDownloader.getDownloadInfosByTag(s);
        }
        try {
            return remoteService.getDownloadInfosByTag(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {

    }

    /**
     * Unlike the other list queries, there is no local path here, so null is returned both while
     * unbound and on failure.
     */
    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String s) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return null;
        try {
            return remoteService.getDownloadInfosByMimeType(s);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null tasks are ignored. The task is enqueued with serviceManager rather than the binder, so
     * this works before a connection exists.
     */
    @Override
    public void startTask(DownloadTask downloadTask) {
        if (downloadTask == null) return;

        if (serviceManager != null) {
            serviceManager.enqueue(downloadTask);
        }
    }

    /**
     * A null task is ignored. The cancellation goes through serviceManager, not the binder, so it
     * does not depend on remoteService being set.
     */
    @Override
    public void stopTask(DownloadTask downloadTask) {
        if (downloadTask == null) return;

        if (serviceManager != null) {
            serviceManager.cancelTask(downloadTask);
        }
    }

    /**
     * False while unbound or when the remote call throws, so a false result covers "not started"
     * and "unknown".
     */
    @Override
    public boolean retryDelayStart(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return false;
        try {
            return remoteService.retryDelayStart(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setLogLevel(int i) {
        if (serviceManager != null) {
            serviceManager.removeNotification(i);
        }
    }

    /**
     * Delegates to serviceManager. remoteService is set only when onServiceConnected runs, so
     * calls made right after this may still see null and take the fallback or no-op paths.
     */
    @Override
    public void startService() {
        if (serviceManager != null) {
            serviceManager.startService();
        }
    }


    /**
     * Reads the local cache state while unbound. A remote failure reports false.
     */
    @Override
    public boolean isDownloadCacheReady() {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.isDownloadCacheReady();
        try {
            return remoteService.isDownloadCacheReady();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * No local fallback: while unbound, the chunk list is not stored anywhere by this method.
     */
    @Override
    public void syncDownloadChunks(int i, List<DownloadChunk> list) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.syncDownloadChunks(i, list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded only while bound. Both arguments are passed unchanged, and a failure is just
     * printed.
     */
    @Override
    public void registerDownload(int i, boolean b) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.registerDownload(i, b);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDownloadType(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        // While unbound, the answer comes from the registry rather than localDownloader. A remote
        // failure yields -1 here, not the 0 used by the other int queries.
        if (remoteService == null) return DownloadProcessRegistry.getInstance().getRegisteredType(i);
        try {
            return remoteService.getDownloadType(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Stored locally while unbound and remotely otherwise. A remote failure loses the chunk from
     * this call.
     */
    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.addDownloadChunk(chunk);
        } else {
            try {
                remoteService.addDownloadChunk(chunk);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saved in the local store while unbound. If the remote call throws, false is returned and
     * nothing is saved locally by this method.
     */
    @Override
    public boolean saveDownloadInfo(DownloadInfo downloadInfo) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.saveDownloadInfo(downloadInfo);
        try {
            return remoteService.saveDownloadInfo(downloadInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same routing as saveDownloadInfo. false means the removal failed or the remote call threw.
     */
    @Override
    public boolean removeDownloadInfo(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.removeDownloadInfo(i);
        try {
            return remoteService.removeDownloadInfo(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Local while unbound, remote otherwise. A RemoteException is swallowed with no local retry.
     */
    @Override
    public void removeAllChunks(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.removeAllChunks(i);
        } else {
            try {
                remoteService.removeAllChunks(i);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three values are forwarded in order to whichever side is active.
     */
    @Override
    public void updateChunkCurBytes(int i, int chunkIndex, long currentOffset) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.updateChunkCurBytes(i, chunkIndex, currentOffset);
        } else {
            try {
                remoteService.updateChunkCurBytes(i, chunkIndex, currentOffset);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The four arguments are passed positionally, under the parameter names shown, to either the
     * local or the remote implementation.
     */
    @Override
    public void updateChunkOffset(int i, int chunkIndex, int retryCount, long retryDelay) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.updateChunkOffset(i, chunkIndex, retryCount, retryDelay);
        } else {
            try {
                remoteService.updateChunkOffset(i, chunkIndex, retryCount, retryDelay);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routed like the other chunk updates: local when unbound, remote otherwise, and the arguments
     * passed in order.
     */
    @Override
    public void updateChunkRetryCount(int i, int chunkIndex, int statusCode, int retryDelay) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.updateChunkRetryCount(i, chunkIndex, statusCode, retryDelay);
        } else {
            try {
                remoteService.updateChunkRetryCount(i, chunkIndex, statusCode, retryDelay);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local while unbound. A remote failure returns false without clearing anything locally.
     */
    @Override
    public boolean clearDownloadData(int i) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return localDownloader.clearDownloadData(i);
        try {
            return remoteService.clearDownloadData(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the local cache only when no binder is held. Otherwise it is the remote cache, and a
     * failure is silent.
     */
    @Override
    public void clearDownloadCache() {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.clearDownloadCache();
        } else {
            try {
                remoteService.clearDownloadCache();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The whole chunk list for the id is handed to the active side. A remote failure is only
     * printed.
     */
    @Override
    public void replaceDownloadChunks(int i, List<DownloadChunk> list) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) {
            localDownloader.replaceDownloadChunks(i, list);
        } else {
            try {
                remoteService.replaceDownloadChunks(i, list);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServiceAlive() {
        // True only while a binder is held, meaning between onServiceConnected and
        // onServiceDisconnected.
        return remoteService != null;
    }

    /**
     * Dropped while unbound. onServiceConnected sets remoteService before calling this, which is
     * what lets its observer reach the service.
     */
    @Override
    public void addStatusObserver(DownloadListListener downloadQueueListener) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.addStatusObserver(downloadQueueListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwarded only while bound. Both ints are passed unchanged.
     */
    @Override
    public void notifyStatusChanged(int downloadId, int totalSpeed) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.notifyStatusChanged(downloadId, totalSpeed);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadNotificationListener getNotificationEventListener(int downloadId) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return null;
        try {
            // The binder-side object returned by the service comes back as the local interface
            // type. Null is returned while unbound or if the call throws.
            return remoteService.getNotificationEventListener(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null while unbound or when the remote call throws. Otherwise the callback object comes from
     * the service.
     */
    @Override
    public AuthSession getNotificationClickCallback(int downloadId) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return null;
        try {
            return remoteService.getNotificationClickCallback(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The listener is handed to the service only while bound. Otherwise the call is a no-op.
     */
    @Override
    public void setNotificationEventListener(int downloadId, DownloadNotificationListener notificationListener) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.setNotificationEventListener(downloadId, notificationListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null while unbound or on a RemoteException. Otherwise it returns the provider
     * supplied by the service.
     */
    @Override
    public IDownloadFileUriProvider getFileUriProvider(int downloadId) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return null;
        try {
            return remoteService.getFileUriProvider(downloadId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The field must be assigned before addStatusObserver runs, because that method drops the call
     * while remoteService is null. Each connection registers a new observer, so reconnecting adds
     * another one.
     */
    @Override
    public void onServiceConnected(IBinder downloadService) {
        remoteService = IRemoteDownloadService.Stub.asInterface(downloadService);
        if (DownloadUtils.isDownloadProcess()) {
            // Registered only when this process runs downloads too. The remote side reports a
            // download id plus an action type through this listener.
            addStatusObserver(new DownloadListListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onListLoaded(List<DownloadInfo> infoList) {
                }

                @Override
                public void onStatusChanged(int downloadId, int type) {
                    // type 1: pause and hand the chunk list over to the other store; type 2: cancel
                    if (type == 1) {
                        Downloader.getInstance(DownloaderManager.getAppContext()).pause(downloadId);
                        // For type 1 with downloadId 5, the download is paused, the chunks of
                        // download 5 are read from the proxy obtained with false, and if they
                        // exist they are copied and written through the proxy obtained with true.
                        // If no chunks exist, the download is only paused.
                        List<DownloadChunk> chunks = DownloadProcessRegistry.getInstance().getDownloadProxy(false).getDownloadChunks(downloadId);

                        if (chunks != null) {
                            // The chunks are copied before being written to the separate process's
                            // store, so the two stores do not share the list read from this one.
                            List<DownloadChunk> newChunks = DownloadTaskConverter.toRemoteChunks(chunks);

                            DownloadProcessRegistry.getInstance().getDownloadProxy(true).syncDownloadChunks(downloadId, newChunks);
                        }

                    } else if (type == 2) {
                        // Type 2 cancels the download in this process. Any other type value is
                        // ignored.
                        Downloader.getInstance(DownloaderManager.getAppContext()).cancel(downloadId);
                    }
                }
            });
        }
    }

    /**
     * Once this runs, later calls take their local or no-op paths. An observer registered on
     * connect is not removed here.
     */
    @Override
    public void onServiceDisconnected() {
        remoteService = null;
    }

    /**
     * Forwarded only while bound. Both values are passed through unchanged, and a failure is
     * printed.
     */
    @Override
    public void setThrottleNetSpeed(int id, long totalLength) {
        IRemoteDownloadService remoteService = this.remoteService;
        if (remoteService == null) return;
        try {
            remoteService.setThrottleNetSpeed(id, totalLength);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
