/*
 * Holds the shared state and helpers of a video download request, which either a proxy playlist or
 * a preload drives. A subclass gets a ConnectionConfig as its data source and a VideoCache, plus a
 * unique requestId. It walks a UrlQueue and calls executeRequest for each UrlItem. That sends one
 * HTTP request carrying filtered caller headers, an optional range header and loader paths
 * resolved from the item's position. A small state machine records whether the request started or
 * finished, a volatile cancelled flag is polled by checkCanceled and executeRequest, and
 * updateProgress turns byte counts into rising percentages posted to the main thread.
 */
package com.bykv.vk.openvk.component.video.proxy;

import com.bykv.vk.openvk.component.video.cache.disk.ConnectionConfig;
import com.bykv.vk.openvk.component.video.cache.disk.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.DownloadCanceledException;
import com.bykv.vk.openvk.component.video.cache.proxy.exception.NetworkException;
import com.bykv.vk.openvk.component.video.cache.proxy.listener.ProgressListener;
import com.bykv.vk.openvk.component.video.request.network.AbstractResponse;
import com.bykv.vk.openvk.component.video.request.network.RequestData;
import com.bykv.vk.openvk.component.video.request.network.RequestExecutor;
import com.bykv.vk.openvk.component.video.cache.proxy.network.RequestExecutorFactory;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

abstract class AbstractVideoRequest implements VideoRequest {

    /**
     * When this is null the request is treated as a preload: getSourceType falls back to
     * dataSource, and executeRequest uses the PreloadManager loaders instead of the proxy server's
     * configs.
     */
    protected volatile ProxyPlaylist request;

    protected volatile UrlQueue urlQueue;

    protected volatile String videoUrl;

    /**
     * Caller headers copied into each outgoing request by executeRequest, except four names it
     * filters out.
     */
    protected volatile List<ProxyPlaylist.PlaylistEntry> headers;
    protected volatile String playId;

    protected volatile ConnectionConfig dataSource;

    protected final VideoCache requestParams;
    protected final AtomicInteger retryCount = new AtomicInteger();

    protected volatile boolean cancelled = false;

    /**
     * Assigned from the static idGen counter, so the first request created in the process gets 1
     * and each later one the next value.
     */
    public final long requestId;
    private static final AtomicLong idGen = new AtomicLong();

    protected final AtomicLong totalBytes = new AtomicLong();
    protected ProgressListener progressListener;
    /**
     * 0 means not yet marked, 1 started, 2 finished; because both setters use compareAndSet from
     * 0, whichever of markStarted or markFinished runs first wins and the other has no effect.
     */
    private final AtomicInteger state = new AtomicInteger(0);

    /**
     * Highest percentage already dispatched; starting at -1 lets a first value of 0 through. Read
     * and written only inside synchronized(this) in updateProgress.
     */
    private int lastProgress = -1;

    //状态：初始为0，只能从0变为1或2
    public void markStarted() {
        state.compareAndSet(0, 1);
    }

    public boolean isStarted() {
        return state.get() == 1;
    }

    protected void markFinished() {
        // Succeeds only if markStarted was never called, so a request that started never reports
        // isFinished as true.
        state.compareAndSet(0, 2);
    }

    public boolean isFinished() {
        return state.get() == 2;
    }

    /**
     * Throws only in state 1; a request still at 0 or already finished (state 2) passes.
     */
    protected void ensureNotStarted() throws NetworkException {
        if (isStarted()) {
            throw new NetworkException();
        }
    }

    public AbstractVideoRequest(ConnectionConfig source, VideoCache requestParams) {
        dataSource = source;
        this.requestParams = requestParams;
        requestId = idGen.incrementAndGet();
    }

    /**
     * Empty hook for subclasses; the base class ignores the cancel flag, message and cause it
     * receives.
     */
    protected void onFailure(Boolean cancelled, String message, Throwable cause) {
        //do nothing here
    }

    @Override
    public void cancel() {
        // Only sets the flag; work in progress stops at its next checkCanceled call, or before
        // executeRequest sends.
        cancelled = true;
    }

    protected void checkCanceled() throws DownloadCanceledException {
        if (cancelled) {
            throw new DownloadCanceledException();
        }
    }

    /**
     * 获取媒体数据源的类型
     *
     * @return 0：网络，1：本地缓存
     */
    protected int getSourceType() {
        // A non-null request wins and its header flag is returned as is; only without one does the
        // data source decide, a DirectoryCache giving 1 and anything else 0.
        return request != null ? request.header.flag : (dataSource instanceof DirectoryCache) ? 1 : 0;
    }

    protected boolean usesCache() {
        return getSourceType() == 1;
    }

    protected void updateProgress(int total, int current) {
        if (total <= 0 || current < 0) {
            return;
        }

        // ProxyManager.retryCount selects when to report: 1 reports for every source, 2 only for
        // cache-backed sources (type 1), and any other value reports nothing.
        int options = ProxyManager.retryCount, curType = getSourceType();
        if (options == 1 || (options == 2 && curType == 1)) {
            // Float division keeps fractions: total 3 and current 1 give 33.33, then 33 after the
            // cast. A current above total would exceed 100 and is clamped below.
            int value = (int) ((current * 1.0f / total) * 100);
            if (value > 100) {
                value = 100;
            }

            // The lock makes the compare and the update one step, so two threads cannot both pass
            // with the same value; only a strictly larger value goes on, so after 40 a 40 or a 35
            // is dropped.
            synchronized (this) {
                //内部写入progress, 防止progress倒退
                if (value <= lastProgress) {
                    return;
                }

                lastProgress = value;
            }

            //派发进度
            final int reported = value;
            // The listener is read when the task runs on the main thread, not when it is posted,
            // so a listener set or cleared in between takes effect.
            CacheUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        // This reports the value captured when the task was posted, so each task
                        // delivers the value that queued it.
                        progressListener.onProgress(urlQueue, reported);
                    }
                }
            });
        }
    }

    protected AbstractResponse executeRequest(UrlQueue.UrlItem nextUrl, int requestStart, int requestEnd, String supportedRange) throws IOException {
        // A fresh executor is requested from the factory on every call.
        RequestExecutor executor = RequestExecutorFactory.getInstance().createExecutor();
        RequestData requestData = new RequestData();
        Map<String, String> headers = new HashMap<>();
        requestData.url = nextUrl.url;
        // Method 0 is the default; it becomes 4 only when supportedRange matches a fixed name,
        // compared ignoring case.
        requestData.method = 0;
        if (decrypt_string.decrypt(new int[]{23819, 67, 78, 74, 79}).equalsIgnoreCase(supportedRange)) {
            requestData.method = 4;
        }
        // This name is both excluded from the copied caller headers and used as the key for the
        // computed range below, so a caller-supplied value never overrides that range.
        String supportedRangeHe = decrypt_string.decrypt(new int[]{11748, 182, 133, 138, 131, 129});
        // Reads the volatile field once so the null check and the loop see the same list even if
        // the field is replaced meanwhile.
        List<ProxyPlaylist.PlaylistEntry> header = this.headers;
        if (header != null && !header.isEmpty()) {
            for (ProxyPlaylist.PlaylistEntry nameValue : header) {
                // Names are compared ignoring case. Every other caller header is copied, and a
                // later entry with exactly the same name overwrites an earlier one in the map.
                if (!supportedRangeHe.equalsIgnoreCase(nameValue.name)
                        && !decrypt_string.decrypt(new int[]{23412, 55, 27, 26, 26, 17, 23, 0, 29, 27, 26}).equalsIgnoreCase(nameValue.name)
                        && !decrypt_string.decrypt(new int[]{54098, 2, 32, 61, 42, 43, 127, 17, 61, 60, 60, 55, 49, 38, 59, 61, 60}).equalsIgnoreCase(nameValue.name)
                        && !decrypt_string.decrypt(new int[]{18779, 19, 52, 40, 47}).equalsIgnoreCase(nameValue.name)) {
                    headers.put(nameValue.name, nameValue.value);
                }
            }
        }

        // When buildRangeHeader returns null, no range header is sent.
        String rangeHeaderStr = CacheUtils.buildRangeHeader(requestStart, requestEnd);
        if (rangeHeaderStr != null) {
            headers.put(supportedRangeHe, rangeHeaderStr);
        }

        if (ProxyManager.logEnabled) {
            headers.put(decrypt_string.decrypt(new int[]{64625, 50, 16, 18, 25, 20, 92, 50, 30, 31, 5, 3, 30, 29}), decrypt_string.decrypt(new int[]{48104, 134, 135, 197, 139, 137, 139, 128, 141}));
        }

        PreloadManager preloadManager = PreloadManager.getInstance();
        VideoProxyServer proxyServer = VideoProxyServer.getInstance();
        // No playlist means a preload, which uses the preload manager's primary and fallback
        // loaders; otherwise the proxy server's backup config supplies the primary path and its
        // primary config the secondary path.
        boolean isPreload = request == null;

        CacheLoader primaryLoader = isPreload ? preloadManager.getPrimaryLoader() : proxyServer.getBackupConfig();
        CacheLoader secondaryLoader = isPreload ? preloadManager.getFallbackLoader() : proxyServer.getPrimaryConfig();

        if (primaryLoader != null || secondaryLoader != null) {
            if (primaryLoader != null) {
                // Each loader resolves a path from the item's position, which UrlQueue keeps
                // counting across rounds.
                requestData.primaryPath = primaryLoader.resolvePath(nextUrl.position);
            }

            if (secondaryLoader != null) {
                requestData.secondaryPath = secondaryLoader.resolvePath(nextUrl.position);
            }
        }

        requestData.headers = headers;
        // Cancellation is checked only here, before sending. The flag stays set, and the caller
        // gets null.
        if (cancelled) {
            return null;
        }

        return executor.execute(requestData);
    }
}
