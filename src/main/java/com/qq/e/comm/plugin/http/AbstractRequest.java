/*
 * Holds the state of one outgoing HTTP request: URL, method, body, headers, query parameters, and
 * the flags and numbers (timeouts, retry settings, priority, cache, redirect, cancel) that
 * transport code reads through the HttpRequest interface. The constructors fix the URL and method.
 * They either copy a raw body or, for POST, build an encoded body from a parameter map and add a
 * matching header. Headers and parameters live in private maps that callers see only through
 * read-only views, so every change goes through addHeader or addParam. buildUrl and toString join
 * the base URL with the current parameters each time they are called.
 */
package com.qq.e.comm.plugin.http;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Policies;
import com.qq.ads.comm.plugin.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractRequest implements HttpRequest {
    private Method method;
    private String url;
    private byte[] body;
    /**
     * Redirects and caching start enabled and stay so unless the matching setter is called; the
     * int settings below all start at 0.
     */
    private boolean allowRedirect = true;
    private boolean useCache = true;
    private Map<String, String> headerMap = new HashMap<>();
    private Map<String, String> params = new HashMap<>();
    /**
     * The views are created once over the live maps, so they show later addHeader and addParam
     * calls without being rebuilt.
     */
    private Map<String, String> headers = Collections.unmodifiableMap(this.headerMap);
    private Map<String, String> paramsView = Collections.unmodifiableMap(this.params);
    private boolean cancelled = false;
    private int readTimeout;
    private int connectTimeout;
    /**
     * Kept apart from policy further down: setRetryPolicy and getRetryPolicy use this field, while
     * setPolicy and getPolicy use the other, and neither pair touches the other's value.
     */
    private Policies.RetryPolicy retryPolicy;
    private int maxRetries;
    private boolean compressed = false;
    private Map<String, String> extras;
    private int priority;
    private boolean retryable = true;
    private Policies.RetryPolicy policy;
    private int adType;
    private int totalTimeout;
    private boolean chunkedStreaming;
    private boolean bypassInterceptors;
    private boolean probeConnection;
    private boolean quicEnabled;
    private boolean autoClose = true;
    /**
     * Starts true and is cleared only by markSent; nothing sets it back.
     */
    private boolean firstRequest = true;
    /**
     * Taken once when the object is built and never changed, so getStartTime gives construction
     * time, not send time.
     */
    private final long startTime = System.currentTimeMillis();

    /**
     * The body is cloned, so later writes by the caller to its own array do not reach this
     * request. A null body stays null, and the parameter map stays empty.
     */
    public AbstractRequest(String url, Method method, byte[] body) {
        this.url = url;
        this.method = method;
        if (body == null) {
            this.body = null;
        } else {
            this.body = body.clone();
        }
    }

    /**
     * The params argument is never stored in the params field. It is only turned into a body, and
     * only for POST, so for any other method the map is ignored and buildUrl will not include it.
     */
    public AbstractRequest(String url, Map<String, String> params, Method method) {
        this.url = url;
        this.method = method;

        // URL-encodes the parameters into the request body
        if (Method.POST == method) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // One decoded charset name is used both to encode each key and value and,
                    // later, to turn the finished text into bytes.
                    String charsetName = decrypt_string.decrypt(new int[]{40965, 80, 81, 67, 40, 61});
                    String encodedKey = URLEncoder.encode(entry.getKey(), charsetName);
                    String encodedValue = URLEncoder.encode(entry.getValue(), charsetName);
                    // The joiner goes only before the second and later pairs, so two entries give
                    // key, separator, value, joiner, key, separator, value, with nothing leading
                    // or trailing.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(decrypt_string.decrypt(new int[]{27173, 3}));
                    }

                    stringBuilder.append(encodedKey);
                    stringBuilder.append(decrypt_string.decrypt(new int[]{11394, 191}));
                    stringBuilder.append(encodedValue);
                }

                // An empty map leaves the builder empty, so the body stays null and no header is
                // added.
                if (stringBuilder.length() > 0) {
                    this.body = stringBuilder.toString().getBytes(decrypt_string.decrypt(new int[]{40965, 80, 81, 67,
                            40, 61}));
                    String headerName = decrypt_string.decrypt(new int[]{23280, 179, 159, 158, 132, 149, 158, 132, 221,
                            164, 137, 128, 149});
                    String headerValue = decrypt_string.decrypt(new int[]{58739, 18, 3, 3, 31, 26, 16, 18, 7, 26, 28,
                            29, 92, 11, 94, 4, 4, 4, 94, 21, 28, 1, 30, 94, 6, 1, 31, 22, 29, 16, 28, 23, 22, 23});
                    this.addHeader(headerName, headerValue);
                }

            } catch (UnsupportedEncodingException e) {
                // An unsupported charset is rethrown as an unchecked IllegalArgumentException, so
                // callers of this constructor see no checked exception.
                throw new IllegalArgumentException(e);
            }
        }

    }

    @Override
    public boolean getAllowRedirect() {
        return this.allowRedirect;
    }

    @Override
    public void setAllowRedirect(boolean allowRedirect) {
        this.allowRedirect = allowRedirect;
    }

    @Override
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public void gzipBody() {
        byte[] gzippedBody = StringUtil.gzip(this.body);
        if (gzippedBody != null) {
            this.body = gzippedBody;
            String headerName = decrypt_string.decrypt(new int[]{12251, 152, 180, 181, 175, 190, 181, 175, 246, 158,
                    181, 184, 180, 191, 178, 181, 188});
            String headerValue = decrypt_string.decrypt(new int[]{13826, 101, 120, 107, 114});
            this.addHeader(headerName, headerValue);
        }

    }

    @Override
    public void addHeader(String key, String value) {
        // Pairs whose key or value is null or empty are dropped silently. A repeated key replaces
        // the earlier value.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.headerMap.put(key, value);
        }

    }

    @Override
    public void addParam(String key, String value) {
        // Unlike addHeader, this applies no check, so null or empty keys and values are stored and
        // later reach buildUrl.
        this.params.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public Map<String, String> getParams() {
        return this.paramsView;
    }

    @Override
    public Method getMethod() {
        return this.method;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public byte[] getBody() throws Exception {
        return this.body;
    }

    @Override
    public boolean getUseCache() {
        return this.useCache;
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    @Override
    public int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public void setRetryPolicy(Policies.RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    @Override
    public Policies.RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    @Override
    public boolean getCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public boolean getRetryable() {
        return this.retryable;
    }

    @Override
    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    @Override
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public int getMaxRetries() {
        return this.maxRetries;
    }

    @Override
    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    @Override
    public boolean getCompressed() {
        return this.compressed;
    }

    @Override
    public String toString() {
        StringBuilder request = new StringBuilder();
        request.append((this.getMethod() == Method.GET ? decrypt_string.decrypt(new int[]{34512, 183, 181, 164, 240})
                : decrypt_string.decrypt(new int[]{40624, 192, 223, 195, 196, 144}))
                + decrypt_string.decrypt(new int[]{59735, 34, 37, 59, 123, 119}));
        request.append(this.buildUrl());
        if (this.getMethod() == Method.POST) {
            // For POST with a null body, new String throws NullPointerException, which is caught
            // and logged, so the result still holds the method and URL. Bad percent escapes in the
            // body are handled the same way.
            try {
                request.append(decrypt_string.decrypt(new int[]{4666, 26, 22, 26})
                        + URLDecoder.decode(new String(this.body, Charsets.charset)));
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
            }
        }

        return request.toString();
    }

    @Override
    public String buildUrl() {
        if (this.getParams().isEmpty()) {
            return this.getUrl();
        } else {
            Uri.Builder builder = Uri.parse(this.getUrl()).buildUpon();
            Iterator<Map.Entry<String, String>> iterator = this.getParams().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }

            Uri uri = builder.build();
            return uri.toString();
        }
    }

    @Override
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public Map<String, String> getExtras() {
        return this.extras;
    }

    @Override
    public Policies.RetryPolicy getPolicy() {
        return this.policy;
    }

    public void setPolicy(Policies.RetryPolicy policy) {
        this.policy = policy;
    }

    @Override
    public int getAdType() {
        return this.adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getTotalTimeout() {
        return this.totalTimeout;
    }

    public void setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public boolean isChunkedStreaming() {
        return this.chunkedStreaming;
    }

    public void setChunkedStreaming(boolean chunkedStreaming) {
        this.chunkedStreaming = chunkedStreaming;
    }

    @Override
    public boolean shouldBypassInterceptors() {
        return this.bypassInterceptors;
    }

    public void setBypassInterceptors(boolean bypassInterceptors) {
        this.bypassInterceptors = bypassInterceptors;
    }

    @Override
    public boolean shouldProbeConnection() {
        return this.probeConnection;
    }

    public void setProbeConnection(boolean probeConnection) {
        this.probeConnection = probeConnection;
    }

    @Override
    public boolean isQuicEnabled() {
        return this.quicEnabled;
    }

    @Override
    public void setQuicEnabled(boolean quicEnabled) {
        this.quicEnabled = quicEnabled;
    }

    @Override
    public boolean isAutoClose() {
        return this.autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    @Override
    public boolean isFirstRequest() {
        return this.firstRequest;
    }

    @Override
    public void markSent() {
        this.firstRequest = false;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }
}
