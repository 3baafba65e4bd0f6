package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.depend.DownloadListListener;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.io.File;
import java.util.List;

/**
 * The app's entry to the download engine. The first getInstance starts the engine with the
 * default options when nothing started it before.
 */
public class Downloader {
    private static volatile Downloader instance;

    private volatile ReserveWifiListener reserveWifiStatusListener;
    private volatile File globalSaveDir;

    private Downloader() {
    }

    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    if (!DownloaderManager.isInitialized()) {
                        DownloaderManager.init(new DownloaderBuilder(context));
                    }
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the engine with the builder's options, or with cover set applies them to an engine
     * already started.
     */
    public static synchronized void initOrCover(DownloaderBuilder builder, boolean cover) {
        if (!DownloaderManager.isInitialized()) {
            DownloaderManager.init(builder);
        } else if (cover) {
            DownloaderManager.updateBuilder(builder);
        }
    }

    /**
     * A new task to fill in and start with download().
     */
    public static DownloadTask with(Context context) {
        getInstance(context);
        return new DownloadTask();
    }

    private static IDownloadProxy proxy(int downloadId) {
        return DownloadProcessRegistry.getInstance().getProxy(downloadId);
    }

    private static IDownloadProxy localProxy() {
        return DownloadProcessRegistry.getInstance().getDownloadProxy(false);
    }

    public DownloadInfo getDownloadInfo(int id) {
        return proxy(id).getDownloadInfo(id);
    }

    public int getDownloadId(String url, String savePath) {
        return DownloaderManager.getDownloadId(url, savePath);
    }

    public List<DownloadInfo> getDownloadInfoList(String url) {
        return localProxy().getDownloadInfosByUrl(url);
    }

    public int getStatus(int id) {
        return proxy(id).getStatus(id);
    }

    public boolean isDownloading(int id) {
        return proxy(id).isDownloading(id);
    }

    /**
     * The proxy's resume runs the engine's step that pauses a running download.
     */
    public void pause(int id) {
        proxy(id).resume(id);
    }

    /**
     * A paused or failed download is submitted again and goes on from what it holds.
     */
    public void resume(int id) {
        proxy(id).restart(id);
    }

    public void restart(int id) {
        proxy(id).restart(id);
    }

    public void cancel(int id) {
        cancel(id, true);
    }

    /**
     * The proxy's pause runs the engine's step that stops a download for good and tells its
     * listeners it was canceled.
     */
    public void cancel(int id, boolean deleteFile) {
        proxy(id).pause(id, deleteFile);
    }

    /**
     * Pauses every download that is running.
     */
    public void pauseAll() {
        List<DownloadInfo> infos = localProxy().getAllDownloadInfo();
        if (infos != null) {
            for (DownloadInfo info : infos) {
                if (info != null && isDownloading(info.getId())) {
                    pause(info.getId());
                }
            }
        }
    }

    public boolean canResume(int id) {
        DownloadInfo info = getDownloadInfo(id);
        return info != null && (info.getStatus() == -2 || info.getStatus() == -1 || info.getStatus() == -7)
                && info.isBreakpointAvailable();
    }

    public boolean clearDownloadData(int id) {
        return proxy(id).clearDownloadData(id);
    }

    public List<DownloadInfo> getSuccessedDownloadInfosWithMimeType(String mimeType) {
        return localProxy().getDownloadInfosBySavePath(mimeType);
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        return localProxy().getDownloadInfosByTag(mimeType);
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(String mimeType) {
        return localProxy().getDownloadInfosByMimeType(mimeType);
    }

    /**
     * Starts again the failed downloads of the given mime types.
     */
    public void restartAllFailedDownloadTasks(List<String> mimeTypes) {
        localProxy().autoResume(mimeTypes);
    }

    /**
     * Starts again the downloads of the given mime types that wait for wifi.
     */
    public void restartAllPauseReserveOnWifiDownloadTasks(List<String> mimeTypes) {
        localProxy().resumeReserveWifi(mimeTypes);
    }

    /**
     * A finished download whose file is gone.
     */
    public boolean isDownloadSuccessAndFileNotExist(DownloadInfo info) {
        return info != null && localProxy().cleanUpIfNeeded(info);
    }

    public void setMainThreadListener(int id, IDownloadListener listener) {
        setMainThreadListener(id, listener, false);
    }

    /**
     * Adds a main-thread listener; with notify set, it hears the download's current status at once.
     */
    public void setMainThreadListener(int id, IDownloadListener listener, boolean notify) {
        if (listener == null) {
            return;
        }
        if (notify) {
            proxy(id).addListenerAndNotify(id, listener.hashCode(), listener, ListenerType.MAIN, true, true);
        } else {
            proxy(id).addListener(id, listener.hashCode(), listener, ListenerType.MAIN, true);
        }
    }

    public void removeTaskMainListener(int id) {
        proxy(id).removeListener(id, 0, null, ListenerType.MAIN, true);
    }

    public DownloadNotificationListener getDownloadNotificationEventListener(int id) {
        return proxy(id).getNotificationEventListener(id);
    }

    public IDownloadFileUriProvider getDownloadFileUriProvider(int id) {
        return proxy(id).getFileUriProvider(id);
    }

    public void registerDownloadCacheSyncListener(DownloadListListener listener) {
        DownloaderManager.addDownloadListener(listener);
    }

    public ReserveWifiListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    public void setReserveWifiStatusListener(ReserveWifiListener listener) {
        this.reserveWifiStatusListener = listener;
    }

    public void setDefaultSavePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            globalSaveDir = new File(path);
        }
    }

    public File getGlobalSaveDir() {
        return globalSaveDir;
    }
}
