/*
 * Wraps one request made through DownloaderManager.downloadWithHead so that its response code and
 * a fixed set of six headers stay available after the request is done. fetch runs the request,
 * then inside the lock copies the headers, records the code, the fetch time and a 2xx success
 * flag, and wakes any thread blocked in waitForFetch. Callers then read getHeaders, getHeader or
 * isResponseOk. getHeader answers from the live delegate until the copied map exists.
 */
package com.ss.android.socialbase.downloader.network.cache;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.DownloadResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedConnection implements DownloadResponse {

    // response headers that are copied and kept after the request completes
    private final static ArrayList<String> headerNames = new ArrayList<>(6);

    static {
        // Six names are added, which matches the initial capacity. copyHeaders stores an entry for
        // each name, with a null value when the response lacks that header.
        headerNames.add(decrypt_string.decrypt(new int[]{46122, 105, 69, 68, 94, 79, 68, 94, 7, 102, 79, 68, 77, 94, 66}));
        headerNames.add(decrypt_string.decrypt(new int[]{63289, 122, 86, 87, 77, 92, 87, 77, 20, 107, 88, 87, 94, 92}));
        headerNames.add(decrypt_string.decrypt(new int[]{38480, 4, 34, 49, 62, 35, 54, 53, 34, 125, 21, 62, 51, 63, 52, 57, 62, 55}));
        headerNames.add(decrypt_string.decrypt(new int[]{54683, 218, 248, 248, 254, 235, 239, 182, 201, 250, 245, 252, 254, 232}));
        headerNames.add(decrypt_string.decrypt(new int[]{63697, 148, 165, 176, 182}));
        headerNames.add(decrypt_string.decrypt(new int[]{10127, 204, 224, 225, 251, 234, 225, 251, 162, 203, 230, 252, 255, 224, 252, 230, 251, 230, 224, 225}));

    }

    protected final long startOffset;
    protected final String url;

    /**
     * Guards the handoff between fetch and waitForFetch; fetch calls notifyAll on it once loading
     * ends.
     */
    protected final Object lock = new Object();

    private boolean loading;
    private DownloadResponse delegate;
    private int responseCode;
    private boolean responseOk;
    private Map<String, String> headers = null;
    private long fetchTimeMillis;
    protected List<HttpHeader> downloadInfos;

    public CachedConnection(String url, List<HttpHeader> downloadInfos, long startOffset) {
        this.url = url;
        this.downloadInfos = downloadInfos;
        this.startOffset = startOffset;
    }

    /**
     * Once headers is non-null, later calls return at once, so one completed fetch per instance is
     * kept. If the request throws, the finally block still clears loading and wakes waiters,
     * headers stays null, and the exception reaches the caller.
     */
    public void fetch() throws Exception {
        if (headers != null) {
            return;
        }
        try {
            loading = true;
            delegate = DownloaderManager.downloadWithHead(url, downloadInfos);
        } finally {
            synchronized (lock) {
                if (delegate != null) {
                    // headers is assigned before loading turns false inside the same lock, so a
                    // waiter woken by notifyAll sees the copied map.
                    this.headers = new HashMap<>();
                    copyHeaders(delegate, headers);
                    this.responseCode = delegate.getResponseCode();
                    fetchTimeMillis = System.currentTimeMillis();
                    responseOk = isSuccessCode(responseCode);
                }
                loading = false;
                lock.notifyAll();
            }
        }
    }

    private void copyHeaders(DownloadResponse response, Map<String, String> headers) {
        if (response == null || headers == null) {
            return;
        }
        for (String name : headerNames) {
            headers.put(name, response.getHeader(name));
        }
    }

    /**
     * Blocks only while a fetch is in progress and has not yet stored headers. It returns at once
     * when nothing is loading, even if no fetch has ever run.
     */
    public void waitForFetch() throws InterruptedException {
        synchronized (lock) {
            if (loading && headers == null) {
                lock.wait();
            }
        }
    }

    @Override
    public String getHeader(String name) {
        if (headers != null) {
            return headers.get(name);
        } else if (delegate != null) {
            return delegate.getHeader(name);
        }
        return null;
    }

    @Override
    public int getResponseCode() throws IOException {
        // Stays 0 until a fetch with a non-null delegate completes.
        return responseCode;
    }

    @Override
    public void release() {
        if (delegate != null) {
            delegate.release();
        }
    }

    public boolean isResponseOk() {
        return responseOk;
    }

    // true while the fetched headers are still within the cache expiry time
    public boolean isExpired() {
        // Example: with cacheExpireMillis at 300000 and a fetch 100000 ms ago, 100000 < 300000
        // gives true. Before any fetch, fetchTimeMillis is 0, so the difference is the whole
        // current time and the result is false at the default expiry.
        return System.currentTimeMillis() - fetchTimeMillis < HeaderFetcher.cacheExpireMillis;
    }

    public boolean isLoading() {
        return loading;
    }

    public List<HttpHeader> getDownloadInfos() {
        return downloadInfos;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isSuccessCode(int code) {
        // Example: 200 and 299 count as success; 199 and 300 do not.
        return code >= 200 && code < 300;
    }
}
