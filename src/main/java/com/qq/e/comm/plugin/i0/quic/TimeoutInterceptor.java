/*
 * Sends a request directly with connect and read timeouts derived from a range that
 * NetworkSelector returns for a key taken from the request's tags; without such a range it passes
 * the request down the chain. intercept first calls applyCachedTimeout, which fills the instance
 * fields and adds a transport tag. It then optionally probes the connection, and
 * configureConnection reads those fields to set the timeouts. Any response from the direct attempt
 * is returned. Only an exception falls back to chain.proceed.
 */
package com.qq.e.comm.plugin.i0.quic;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network2.NetworkSelector;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * TimeoutInterceptor
 * 
 * 根据请求标签中的键从 NetworkSelector 取得耗时区间，据此设置连接和读取超时后直接发送请求；
 * 没有可用区间或请求失败时，交给后续拦截器处理。
 * 
 * 超时分解：
 * - connectTimeout = 区间的第一个值
 * - readTimeout = 第二个值减去第一个值（不大于 0 时取第一个值）
 */
public class TimeoutInterceptor implements HttpInterceptor {

    private static final String TAG = NetworkSelector.class.getSimpleName();
    /**
     * cacheKey and timeoutRange are instance state written by applyCachedTimeout and read by
     * configureConnection, so applyCachedTimeout must run first within the same intercept call.
     */
    private String cacheKey;
    private Pair<Integer, Integer> timeoutRange;

    /**
     * 设置请求头和超时
     */
    private HttpURLConnection configureConnection(HttpRequest request, HttpURLConnection conn) {
        Iterator<Map.Entry<String, String>> iterator =
                request.getHeaders().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        conn.setRequestProperty(com.qq.e.comm.plugin.network.HttpHeaders.
                                getUserAgentKey(), com.qq.e.comm.plugin.network.HttpHeaders.getUserAgent());

        // 首先设置默认的连接超时
        if (request.getConnectTimeout() > 0) {
            conn.setConnectTimeout(request.getConnectTimeout());
        } else {
            conn.setConnectTimeout(30000);
        }

        // 首先设置默认的读取超时
        if (request.getReadTimeout() > 0) {
            conn.setReadTimeout(request.getReadTimeout());
        } else {
            conn.setReadTimeout(30000);
        }

        // The request's own or default timeouts are set first and are overridden only when a
        // positive range is present.
        if (!TextUtils.isEmpty(cacheKey)) {
            if (timeoutRange != null && timeoutRange.first > 0 && timeoutRange.second > 0) {
                conn.setConnectTimeout(timeoutRange.first);
                // For example, a range of (300, 1000) gives a 300 ms connect and a 700 ms read
                // timeout, while (500, 400) gives -100, so the read timeout falls back to 500.
                int readTimeoutMs = timeoutRange.second - timeoutRange.first;
                if (readTimeoutMs <= 0) { // 兜底
                    readTimeoutMs = timeoutRange.first;
                }
                conn.setReadTimeout(readTimeoutMs);
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{42133, 230, 240, 225, 181, 225, 252, 248, 240, 250, 224, 225, 181}) + timeoutRange.first +
                        decrypt_string.decrypt(new int[]{39630, 226, 238}) + timeoutRange.second);
            }
        }

        return conn;
    }

    /**
     * 按请求方法配置连接
     */
    private HttpURLConnection applyMethod(HttpRequest request, URL actualUrl,
                                          HttpURLConnection conn) throws Exception {
        // The returned connection replaces the argument, because following redirects may yield
        // another connection object.
        switch (request.getMethod()) {
            case POST:
                conn.setDoOutput(true);
                if (request.isChunkedStreaming()) {
                    conn.setChunkedStreamingMode(0);
                }
                byte[] post = request.getPostData();
                if (post != null && post.length > 0) {
                    OutputStream out =
                            new BufferedOutputStream(conn.getOutputStream());
                    out.write(post);
                    out.flush();
                    out.close();
                }
                break;
            case GET:
                Logger2.log(actualUrl.toString());
                final boolean followRedirects = request.isFollowRedirects();
                conn.setInstanceFollowRedirects(followRedirects);
                if (followRedirects) {
                    conn = NetworkUtils.followRedirects(conn);
                }
                break;
            default:
                break;
        }
        return conn;
    }

    /**
     * 应用缓存的超时设置
     * @param request HTTP请求
     * @return 是否成功应用了超时设置
     */
    private boolean applyCachedTimeout(HttpRequest request) {
        // Null tags mean no cached timeout. The fields then keep their values from earlier calls
        // but go unread, since intercept proceeds without configuring a connection.
        Map<String, String> headers = request.getTags();
        if (headers == null) {
            return false;
        }
        
        cacheKey = headers.get(decrypt_string.decrypt(new int[]{5805, 227, 232, 249, 242, 254, 249, 255, 236, 249, 232, 234, 244}));
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        
        // 获取SizeRange
        timeoutRange = NetworkSelector.getInstance().getSizeRangeFor(cacheKey);
        // Both range values must be positive; otherwise the request goes down the chain untouched
        // by this interceptor.
        if (timeoutRange == null || timeoutRange.first <= 0 || timeoutRange.second <= 0) {
            return false;
        }

        // 应用超时设置（在configureConnection中应用）
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{60972, 75, 73, 88, 12, 88, 69, 65, 73, 67, 89, 88, 12}) + timeoutRange.first +
                decrypt_string.decrypt(new int[]{9984, 44, 32}) + timeoutRange.second);

        // The preferred transport is written as a decimal string into the map returned by getTags.
        // This happens only when a usable range exists.
        int preferredTransport = NetworkSelector.getInstance().getPreferredTransport();
        String transport = String.valueOf(preferredTransport);
        headers.put(decrypt_string.decrypt(new int[]{23693, 206, 216, 223, 223, 200, 195, 217, 210, 195, 200, 217}), transport);
        return true;
    }

    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest request = chain.request();

        if (request.shouldBypassInterceptors()) {
            Logger2.log(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{12014, 138, 129, 153, 128, 137, 156, 143, 138, 139, 206, 136, 156, 129, 131, 206, 159, 155, 135, 141}));
            return chain.proceed(request);
        }

        // 尝试应用缓存的超时设置
        if (!applyCachedTimeout(request)) {
            // 没有缓存的超时设置，直接传递给下一个拦截器
            return chain.proceed(request);
        }

        // The direct request goes to the full URL after UrlRewriter processing.
        String url = UrlRewriter.processUrl(request.getFullUrl(), 1);

        HttpResponse2 response = null;
        HttpURLConnection httpURLConnection = null;
        try {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{22961, 196, 194, 212, 145}) + TimeoutInterceptor.class.getSimpleName());
            URL actualUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) actualUrl.openConnection();

            boolean shouldReportConnect = false;
            // resolveConnection may swap the connection. A null pair keeps the original one, while a
            // pair holding a null connection ends the call with a null response and no fallback.
            if (request.shouldProbeConnection()) {
                Pair<HttpURLConnection, Boolean> connectResult = NetworkUtils.resolveConnection(httpURLConnection, actualUrl);
                if (connectResult != null) {
                    httpURLConnection = connectResult.first;
                    shouldReportConnect = connectResult.second;
                    if (httpURLConnection == null) {
                        return null;
                    }
                }
            }

            // Headers and timeouts are set before applyMethod, because the body write or redirect
            // following connects, and request properties cannot be set after that.
            httpURLConnection = configureConnection(request, httpURLConnection);
            httpURLConnection = applyMethod(request, actualUrl, httpURLConnection);

            // Any status is returned here; unlike the host-rewrite path, a non-200 response does
            // not trigger a fallback.
            response = request.createResponse(httpURLConnection);

            boolean connectCostReported = shouldReportConnect;
            // Connection reporting is skipped only when probing returned a true flag. Without
            // probing the flag stays false, so reporting runs.
            if (!connectCostReported) {
                NetworkUtils.reportConnection(httpURLConnection, actualUrl);
            }

            return response;
        } catch (Exception ex) {
            // Any exception, including from URL parsing or the body write, disconnects the opened
            // connection and falls through to the next interceptor.
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{36630, 127, 120, 98, 115, 100, 117, 115, 102, 98, 121, 100, 54, 115, 110, 117, 115, 102, 98, 127, 121, 120, 54}) + ex);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        
        return chain.proceed(request);
    }
}
