package com.qq.e.comm.plugin.http;

import com.qq.ads.comm.plugin.util.Policies;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * An HTTP request of the network layer: method, URL, body, headers and query params, with the
 * flags the executor and its interceptors read (redirects, cache, gzip, timeouts, retry and QUIC
 * policy, priority, cancel). Some values are read under several names (the names were changed file
 * by file); those are the default methods.
 */
public interface HttpRequest {
    /** The HTTP methods that the network's requests use. */
    enum Method {
        GET, POST
    }

    boolean getAllowRedirect();

    void setAllowRedirect(boolean allowRedirect);

    void setUseCache(boolean useCache);

    void gzipBody();

    void addHeader(String key, String value);

    void addParam(String key, String value);

    Map<String, String> getHeaders();

    Map<String, String> getParams();

    Method getMethod();

    String getUrl();

    byte[] getBody() throws Exception;

    boolean getUseCache();

    void setReadTimeout(int readTimeout);

    int getReadTimeout();

    int getConnectTimeout();

    int getPriority();

    void setRetryPolicy(Policies.RetryPolicy retryPolicy);

    Policies.RetryPolicy getRetryPolicy();

    boolean getCancelled();

    void setCancelled(boolean cancel);

    boolean getRetryable();

    void setRetryable(boolean retryable);

    /** How many times a retryable request may be sent again after a failure. */
    void setMaxRetries(int maxRetries);

    int getMaxRetries();

    void setCompressed(boolean compressed);

    boolean getCompressed();

    String buildUrl();

    void setExtras(Map<String, String> extras);

    Map<String, String> getExtras();

    /** How the request may use QUIC; null when it does not. */
    Policies.RetryPolicy getPolicy();

    /** The code of the ad kind the request loads, for its timeouts; 0 for none. */
    int getAdType();

    /** The whole request's time limit in ms; 0 or less when unset. */
    int getTotalTimeout();

    boolean isChunkedStreaming();

    /** A request that goes straight to the plain executor, past the rewriting interceptors. */
    boolean shouldBypassInterceptors();

    /** A request whose connection is probed before its data is read. */
    boolean shouldProbeConnection();

    boolean isQuicEnabled();

    void setQuicEnabled(boolean quicEnabled);

    /** The response is closed once the listener has had it. */
    boolean isAutoClose();

    /** True until the request has been sent once. */
    boolean isFirstRequest();

    /** Marks the request as sent; a retry is no longer the first request. */
    void markSent();

    long getStartTime();

    /** The response read from the connection that carries this request. */
    HttpResponse2 createResponse(HttpURLConnection connection) throws IOException;

    default boolean isFollowRedirects() {
        return getAllowRedirect();
    }

    default byte[] getPostData() throws Exception {
        return getBody();
    }

    default Map<String, String> getTags() {
        return getExtras();
    }

    default String getFullUrl() {
        return buildUrl();
    }

    default String getRawUrl() {
        return getUrl();
    }

    default boolean isNoRetry() {
        return !getRetryable();
    }
}
