/*
 * Fetches response headers for a URL on one background HandlerThread and hands them to a callback,
 * reusing connections kept in ConnectionCache. The static initializer loads the expiry, the
 * timeout and the cache size from DownloadSettings, then starts the thread and lowers its
 * priority. Each fetchHeaders call queues a task, and tasks run one at a time in post order. A
 * task takes a cached connection or fetches a new one, caches it only on a 2xx code, passes its
 * headers to the listener, and releases it.
 */
package com.ss.android.socialbase.downloader.network.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.HeadersCallback;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;
import java.util.Map;

public class HeaderFetcher {

    /**
     * Both values are filled by initConfig; cacheExpireMillis is read by
     * CachedConnection.isExpired.
     */
    static long requestTimeoutMillis;
    static long cacheExpireMillis;

    private final static HandlerThread workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{61171, 183, 156, 132, 157, 159, 156, 146, 151, 150, 129, 222, 131, 129, 150, 144, 156, 157, 157, 150, 144, 135, 150, 129}));
    private final static Handler workerHandler;

    static {
        // Runs before the thread starts, so the cache size is set before any fetch task can reach
        // ConnectionCache.
        initConfig();

        workerThread.start();

        // HandlerThread.getLooper waits until the started thread has created its Looper, so the
        // handler is bound to the worker thread.
        workerHandler = new Handler(workerThread.getLooper());
        // Queued first, so the priority drop happens before any fetch task; a failure to change
        // priority is ignored.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable e) {
                    // ignore
                }
            }
        });
    }

    public static Looper getLooper() {
        return workerThread.getLooper();
    }

    /**
     * Returns at once. The listener is invoked later on the worker thread, not on the caller's
     * thread.
     */
    public static void fetchHeaders(final String url, final HeadersCallback listener) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty url reports null headers without any network call.
                if (TextUtils.isEmpty(url)) {
                    if (listener != null) {
                        listener.onHeaders(null);
                    }
                    return;
                }

                CachedConnection cachedConnection = null;
                try {
                    // Offset 0 and no eTag, so every fetch asks for the resource from its start.
                    List<HttpHeader> downloadInfos = selectInfos(0L, null, null);

                    //try to get a connection from the cache
                    if (ConnectionCache.getInstance().contains(url)) {
                        // get may still return null here, in which case a fresh connection is made
                        // below.
                        cachedConnection = ConnectionCache.getInstance().get(url, downloadInfos);
                    }

                    if (cachedConnection == null) {
                        //if no connection is fetched, create a new one
                        cachedConnection = new CachedConnection(url, downloadInfos, 0);
                        // Blocks the worker thread until the response arrives. If it throws, the
                        // catch prints the trace and the listener is never called.
                        cachedConnection.fetch();

                        //cache the connection for future use
                        if (cachedConnection.isResponseOk()) {
                            ConnectionCache.getInstance().put(url, cachedConnection);
                        }
                    }

                    // Null when the request produced no delegate.
                    Map<String, String> headers = cachedConnection.getHeaders();

                    if (listener != null) {
                        listener.onHeaders(headers);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cachedConnection != null) {
                        try {
                            // Also runs for a connection just put in the cache. It frees the
                            // delegate, while the cached entry keeps its copied headers.
                            cachedConnection.release();
                        } catch (Throwable e) {
                            // ignore
                        }
                    }
                }


            }
        });
    }

    private static void initConfig() {
        // When a key is absent, both times default to 300000 ms and the cache size defaults to 3.
        requestTimeoutMillis = DownloadSettings.getDefault().getLong(decrypt_string.decrypt(new int[]{22737, 161, 163, 180, 178, 190, 191, 191, 180, 178, 165, 142, 178, 190, 191, 191, 180, 178, 165, 184, 190, 191, 142, 190, 164, 165, 181, 176, 165, 180, 142, 165, 184, 188, 180}), 300000L);
        cacheExpireMillis = DownloadSettings.getDefault().getLong(decrypt_string.decrypt(new int[]{55030, 134, 132, 147, 149, 153, 152, 152, 147, 149, 130, 169, 158, 147, 151, 146, 169, 159, 152, 144, 153, 169, 153, 131, 130, 146, 151, 130, 147, 169, 130, 159, 155, 147}), 300000L);
        ConnectionCache.getInstance().setMaxSize(DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{11622, 22, 20, 3, 5, 9, 8, 8, 3, 5, 18, 57, 11, 7, 30, 57, 5, 7, 5, 14, 3, 57, 21, 15, 28, 3}), 3));
    }

    private static List<HttpHeader> selectInfos(long startOffset, DownloadInfo downloadInfo, List<HttpHeader> headers) {
        // A null downloadInfo gives a null eTag; the offset and end are passed through as given,
        // here 0 and 0.
        return DownloadUtils.buildRequestHeaders(headers, downloadInfo == null ? null : downloadInfo.geteTag(), startOffset, 0L);
    }
}
