package com.ss.android.socialbase.downloader.downloader;

import android.util.SparseBooleanArray;

import com.ss.android.socialbase.downloader.impls.DownloadManagerProxy;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Knows which downloads run in the separate download process and hands out the proxy that
 * reaches each: the one of this process, or the one of the separate process when a component
 * provider supplies it.
 */
public class DownloadProcessRegistry {
    private static final DownloadProcessRegistry INSTANCE = new DownloadProcessRegistry();

    private final SparseBooleanArray registered = new SparseBooleanArray();
    private volatile IDownloadProxy localProxy;

    public static DownloadProcessRegistry getInstance() {
        return INSTANCE;
    }

    private IDownloadProxy getLocalProxy() {
        if (localProxy == null) {
            synchronized (this) {
                if (localProxy == null) {
                    localProxy = new DownloadManagerProxy();
                }
            }
        }
        return localProxy;
    }

    /**
     * The proxy of the separate process when asked for and available, else this process's one.
     */
    public IDownloadProxy getDownloadProxy(boolean independent) {
        if (independent && DownloaderManager.hasComponentProvider()) {
            IDownloadProxy proxy = DownloaderManager.getComponentProvider().getComponent();
            if (proxy != null) {
                return proxy;
            }
        }
        return getLocalProxy();
    }

    public IDownloadProxy getProxy(int downloadId) {
        return getDownloadProxy(getRegisteredType(downloadId) == 1);
    }

    public void register(int downloadId, boolean independent) {
        synchronized (registered) {
            registered.put(downloadId, independent);
        }
    }

    /**
     * 1 for a download of the separate process, 0 otherwise.
     */
    public int getRegisteredType(int downloadId) {
        synchronized (registered) {
            return registered.get(downloadId, false) ? 1 : 0;
        }
    }

    /**
     * Tells a newly bound separate process which downloads it runs.
     */
    public void flush() {
        if (!DownloaderManager.hasComponentProvider()) {
            return;
        }
        IDownloadProxy proxy = getDownloadProxy(true);
        synchronized (registered) {
            for (int i = 0; i < registered.size(); i++) {
                if (registered.valueAt(i)) {
                    proxy.registerDownload(registered.keyAt(i), true);
                }
            }
        }
    }

    /**
     * Starts a task in the process it asks for, when that process can be reached.
     */
    public void startTask(DownloadTask task) {
        DownloadInfo info = task.getDownloadInfo();
        boolean independent = info.isNeedIndependentProcess() && DownloaderManager.hasComponentProvider();
        register(info.getId(), independent);
        getDownloadProxy(independent).startTask(task);
    }
}
