/*
 * Serves WebView resource requests from a per-page cache loaded through WebCacheStore, counting
 * each attempt in a HitRateStats. shouldIntercept wraps interceptRequest, which hashes the request
 * URL, looks the hash up in the cache entries, and passes the stored bytes and headers to
 * buildResponse. Each null result is counted as an error and each response as a hit. The cache is
 * loaded in the constructor and loaded again on each request while it is still null.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.openadsdk.core.webcache.log.CacheLogger;
import com.bytedance.sdk.openadsdk.core.tracking.LifecycleListener;
import com.bytedance.sdk.openadsdk.core.webcache.store.WebCacheStore;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Webview缓存资源处理器
 */
public class WebCacheHandler {

    public HitRateStats stats;
    private String pageUrl;
    /**
     * volatile, so a cache loaded by interceptRequest on one thread is visible to requests on
     * other threads.
     */
    private volatile LifecycleListener cache;

    public WebCacheHandler(String pageUrl) {
        this.pageUrl = pageUrl;
        // The field is always null at this point in a new object, so the store is always queried
        // here.
        if (cache == null) {
            cache = WebCacheStore.getInstance().load(this.pageUrl);
        }
        stats = new HitRateStats();
        // duration records the number of cached entries, or 0 when nothing was loaded.
        stats.setDuration(cache != null && cache.entries != null ? cache.entries.size() : 0d);
    }

    public WebResourceResponse shouldIntercept(WebResourceRequest request) {
        if (stats != null) {
            stats.addRequest();
        }
        WebResourceResponse response = interceptRequest(request);
        if (stats != null) {
            // While stats is set, each call adds one request and exactly one hit or error, so hits
            // plus errors equals requests.
            if (response == null) {
                stats.addError();
            } else {
                stats.addHit();
            }
        }
        return response;
    }

    private WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (cache == null) {
            cache = WebCacheStore.getInstance().load(pageUrl);
            if (stats != null) {
                stats.setDuration(cache != null && cache.entries != null ? cache.entries.size() : 0d);
            }
        }
        if (cache != null && request != null) {
            // The lookup key is the hash of the URL string, and a null hash ends the lookup with
            // no response.
            String requestUrl = request.getUrl() != null ? request.getUrl().toString() : null;
            String url = HashUtils.hash(requestUrl);
            if (url == null) return null;
            LifecycleListener.Entry entry = cache.entries.get(url);
            String prefix = decrypt_string.decrypt(new int[]{19306, 5, 24, 3, 13, 3, 4, 11, 6, 63, 24, 6, 39, 14, 95, 80, 74});
            // A missing entry, or one with no bytes, is logged as a miss and returns null, which
            // shouldIntercept counts as an error.
            if (entry == null || entry.data == null) {
                String message = new StringBuilder().append(prefix).append(url).append(decrypt_string.decrypt(new int[]{39460, 4, 77, 87, 108, 77, 80, 30, 4, 66, 69, 72, 87, 65})).toString();
                logHit(message);
                return null;
            }
            // A fresh stream over the stored bytes, so each response reads from position zero.
            ByteArrayInputStream cacheInput = new ByteArrayInputStream(entry.data);
            WebResourceResponse webData = buildResponse(cacheInput, entry.getHeaders());
            logHit(new StringBuilder().append(prefix).append(url).append(decrypt_string.decrypt(new int[]{55372, 108, 37, 63, 4, 37, 56, 118, 108})).append(webData != null).toString());
            return webData;

        }
        return null;
    }

    /**
     * @param cacheInput 缓存数据
     * @param headers    配置的响应数据
     */
    public WebResourceResponse buildResponse(InputStream cacheInput, Map<String, String> headers) {
        // The MIME type is taken from one header key, or from a second key when the first is
        // empty. A null stream or any throw gives null, and a throw is also logged.
        try {
            if (cacheInput != null) {
                if (headers == null) {
                    // A null map is replaced so the header lookups below cannot throw.
                    headers = new HashMap<>();
                }
                String mime = (String) headers.get(decrypt_string.decrypt(new int[]{4636, 127, 115, 114, 104, 121, 114, 104, 49, 104, 101, 108, 121}));
                if (TextUtils.isEmpty(mime)) {
                    mime = (String) headers.get(decrypt_string.decrypt(new int[]{32949, 246, 218, 219, 193, 208, 219, 193, 152, 225, 204, 197, 208}));
                }
                boolean withStatus = mime != null && mime.contains(decrypt_string.decrypt(new int[]{27086, 168, 161, 160, 186, 225, 186, 186, 168}));
                String encoding = decrypt_string.decrypt(new int[]{35212});
                WebResourceResponse response;
                // The status-code constructor and setResponseHeaders exist only from API 21; a
                // MIME type containing the given substring gets an explicit 200 status.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (withStatus) {
                        response = new WebResourceResponse(mime, decrypt_string.decrypt(new int[]{14571}), 200, decrypt_string.decrypt(new int[]{57695, 16, 20}), headers, cacheInput);
                    } else {
                        response = new WebResourceResponse(mime, encoding, cacheInput);
                        response.setResponseHeaders(headers);
                    }

                } else {
                    response = new WebResourceResponse(mime, encoding, cacheInput);
                    // Below API 21 the headers are set by reflection. getField finds only public
                    // fields, so a missing field throws; the catch logs it and null is returned.
                    Class clazz = response.getClass();
                    Field field = clazz.getField(decrypt_string.decrypt(new int[]{55589, 72, 119, 64, 86, 85, 74, 75, 86, 64, 109, 64, 68, 65, 64, 87, 86}));
                    field.setAccessible(true);
                    field.set(response, headers);
                }
                return response;
            }
        } catch (Throwable e) {
            logError(decrypt_string.decrypt(new int[]{43430, 193, 195, 210, 244, 195, 213, 214, 201, 200, 213, 195, 241, 207, 210, 206, 238, 195, 199, 194, 195, 212, 213, 134, 195, 212, 212, 201, 212}));
        }
        return null;
    }


    /**
     * Case-insensitive, and a null method gives false.
     */
    public static boolean isGetMethod(String method) {
        return "GET".equalsIgnoreCase(method);
    }


    private void logHit(String message) {
        CacheLogger.log(pageUrl + decrypt_string.decrypt(new int[]{13455, 175, 181, 175}) + message);
    }

    private void logError(String message) {
        CacheLogger.error(pageUrl + decrypt_string.decrypt(new int[]{23353, 25, 3, 25}) + message);
    }

    /**
     * Once stats is null, shouldIntercept skips all counting, and nothing here creates a new stats
     * object.
     */
    public void resetStats() {
        if (stats != null) {
            stats = null;
        }
    }
}
