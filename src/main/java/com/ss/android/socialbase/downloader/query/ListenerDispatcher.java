package com.ss.android.socialbase.downloader.query;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Tells listeners about a status, calling the method each status stands for.
 */
public final class ListenerDispatcher {

    private ListenerDispatcher() {
    }

    /**
     * Does nothing unless enabled. A listener that throws does not keep the others from hearing.
     */
    public static void dispatch(int status, SparseArray<IDownloadListener> listeners, boolean enabled,
                                DownloadInfo info, BaseException e) {
        if (!enabled || listeners == null || info == null) {
            return;
        }
        IDownloadListener[] copy;
        synchronized (listeners) {
            copy = new IDownloadListener[listeners.size()];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = listeners.valueAt(i);
            }
        }
        for (IDownloadListener listener : copy) {
            if (listener == null) {
                continue;
            }
            try {
                dispatch(status, listener, info, e);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static void dispatch(int status, IDownloadListener listener, DownloadInfo info, BaseException e) {
        switch (status) {
            case 1:
                listener.onPrepare(info);
                break;
            case 2:
                listener.onStart(info);
                break;
            case 3:
            case 4:
                listener.onProgress(info);
                break;
            case 5:
            case 9:
            case 10:
                listener.onRetry(info, e);
                break;
            case 6:
                listener.onFirstStart(info);
                break;
            case 7:
                listener.onRetryDelay(info, e);
                break;
            case 11:
                if (listener instanceof IDownloadListener2) {
                    ((IDownloadListener2) listener).onDownloadEvent(info);
                }
                break;
            case -1:
                listener.onFailed(info, e);
                break;
            case -2:
                listener.onPause(info);
                break;
            case -3:
                listener.onSuccessed(info);
                break;
            case -4:
            case -7:
                listener.onCanceled(info);
                break;
            case -6:
                listener.onFirstSuccess(info);
                break;
            default:
                break;
        }
    }
}
