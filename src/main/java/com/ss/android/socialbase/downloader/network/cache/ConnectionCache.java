package com.ss.android.socialbase.downloader.network.cache;

import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.query.BoundedMap;

import java.util.List;

/**
 * The head answers fetched for urls, and connections opened ahead of their downloads, by url. At
 * most maxSize head answers are kept; a stale one is dropped when asked for.
 */
public class ConnectionCache {
    private static final ConnectionCache INSTANCE = new ConnectionCache();

    private BoundedMap<String, CachedConnection> heads = new BoundedMap<>(3, 3);
    private final BoundedMap<String, PreconnectedConnection> preconnected = new BoundedMap<>(3, 3);

    public static ConnectionCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setMaxSize(int maxSize) {
        BoundedMap<String, CachedConnection> resized = new BoundedMap<>(maxSize, maxSize);
        resized.putAll(heads);
        heads = resized;
    }

    public synchronized boolean contains(String url) {
        return heads.containsKey(url);
    }

    public synchronized void put(String url, CachedConnection connection) {
        heads.put(url, connection);
    }

    /**
     * The head answer kept for the url when it was asked with the same headers and is still fresh.
     */
    public synchronized CachedConnection get(String url, List<HttpHeader> headers) {
        CachedConnection connection = heads.get(url);
        if (connection == null) {
            return null;
        }
        // isExpired is true while the answer is still within its expiry time.
        if (!connection.isExpired()) {
            heads.remove(url);
            return null;
        }
        List<HttpHeader> cachedHeaders = connection.getDownloadInfos();
        if (headers != null && cachedHeaders != null && !sameHeaders(headers, cachedHeaders)) {
            return null;
        }
        return connection;
    }

    private static boolean sameHeaders(List<HttpHeader> a, List<HttpHeader> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            HttpHeader x = a.get(i);
            HttpHeader y = b.get(i);
            if (!x.getName().equals(y.getName()) || !String.valueOf(x.getValue()).equals(String.valueOf(y.getValue()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the fresh head answer for the url out of the cache, so one download uses it once.
     */
    public synchronized CachedConnection getCachedConnection(String url, List<HttpHeader> headers) {
        CachedConnection connection = get(url, headers);
        if (connection != null && connection.isResponseOk()) {
            heads.remove(url);
            return connection;
        }
        return null;
    }

    /**
     * Takes the connection opened ahead for the url, if any.
     */
    public synchronized PreconnectedConnection getPreconnectedConnection(String url, List<HttpHeader> headers) {
        return preconnected.remove(url);
    }
}
