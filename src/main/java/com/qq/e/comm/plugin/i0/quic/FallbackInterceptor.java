/*
 * Sends a request directly to a host-rewritten URL when the request's tags carry one of three
 * recognised mode values, and otherwise passes it down the interceptor chain. intercept picks the
 * mode and asks HostManager to rewrite the URL. fetch opens the connection and runs
 * configureConnection and then applyMethod on it before building the response. Each mode has its
 * own success rule for status codes. A direct success clears HostManager's failure count. A direct
 * failure falls back to chain.proceed, and the failure is recorded only if that fallback then
 * succeeds.
 */
package com.qq.e.comm.plugin.i0.quic;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.cache2.HostManager;
import com.qq.e.comm.plugin.cache2.NetworkProbe;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network.HttpHeaders;
import com.qq.e.comm.plugin.network.UrlRewriter;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * FallbackInterceptor
 * 
 * 根据请求标签中的模式，用 HostManager 改写 URL 后直接发送请求；
 * 改写不可用或请求失败时，交给后续拦截器处理。
 */
public class FallbackInterceptor implements HttpInterceptor {

    /**
     * The log tag is the simple name of NetworkProbe, not of this class, so these log lines appear
     * under that name.
     */
    private static final String TAG = NetworkProbe.class.getSimpleName();

    /**
     * 设置请求头和超时
     */
    private HttpURLConnection configureConnection(HttpRequest request, HttpURLConnection conn) {
        // Request headers are copied first and the User-Agent is set after them, so it replaces
        // any header of the same key that the request carried.
        Map<String, String> headers = request.getHeaders();
        Iterator<Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        conn.setRequestProperty(HttpHeaders.getUserAgentKey(), HttpHeaders.getUserAgent());

        // A timeout of zero or below in the request counts as unset and defaults to 30000 ms, so a
        // read timeout of 0 becomes 30000.
        if (request.getConnectTimeout() > 0) {
            conn.setConnectTimeout(request.getConnectTimeout());
        } else {
            conn.setConnectTimeout(30000);
        }

        if (request.getReadTimeout() > 0) {
            conn.setReadTimeout(request.getReadTimeout());
        } else {
            conn.setReadTimeout(30000);
        }
        return conn;
    }

    /**
     * 按请求方法配置连接
     */
    private HttpURLConnection applyMethod(HttpRequest request, URL actualUrl,
                                          HttpURLConnection conn) throws Exception {
        // The returned connection must be used afterwards, because for a GET that follows
        // redirects NetworkUtils.followRedirects may hand back a different connection object.
        switch (request.getMethod()) {
            case POST:
                conn.setDoOutput(true);
                if (request.isChunkedStreaming()) {
                    // A chunk length of 0 lets HttpURLConnection choose its default chunk size.
                    conn.setChunkedStreamingMode(0);
                }
                byte[] post = request.getPostData();
                // A null or empty body writes nothing, so the POST goes out without a body;
                // writing through the output stream is what starts the request.
                if (post != null && post.length > 0) {
                    OutputStream out = new BufferedOutputStream(conn.getOutputStream());
                    out.write(post);
                    out.flush();
                    out.close();
                }
                break;
            case GET:
                Logger2.log(actualUrl.toString());
                final boolean followRedirects = request.isFollowRedirects();
                conn.setInstanceFollowRedirects(followRedirects);
                // The flag is also set on the connection, so a request that opts out gets the 3xx
                // response back as is.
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
     * 获取响应
     */
    private HttpResponse2 fetch(String conn, HttpRequest request) throws Exception {
        // Headers and timeouts are set before applyMethod because the body write or redirect
        // handling connects, and request properties cannot be changed after connecting. No
        // connection probing is done on this path.
        String url = (String) conn;
        URL actualUrl = new URL(url);
        HttpURLConnection httpURLConnection = configureConnection(request, (HttpURLConnection) actualUrl.openConnection());
        return request.createResponse(applyMethod(request, actualUrl, httpURLConnection));
    }

    
    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest request = chain.request();
        // Requests marked to bypass skip the rewrite entirely.
        if (request.shouldBypassInterceptors()) {
            return chain.proceed(request);
        }
        // Without tags, a mode tag or a non-empty URL, nothing is rewritten and the request drops
        // to the final proceed.
        Map<String, String> headers = request.getTags();
        if (headers != null) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{9000, 93, 91, 77, 8, 97, 105, 123, 8, 77, 80, 88, 8, 64, 71, 91, 92}));
            String mode = headers.get(decrypt_string.decrypt(new int[]{60473, 112, 120, 106, 102, 107, 124, 104, 102, 109, 96, 105, 124}));
            String sourceUrl = request.getUrl();
            if (mode != null && !TextUtils.isEmpty(sourceUrl)) {
                // The rewrite source is the full URL after UrlRewriter processing; the raw getUrl
                // value is only checked for emptiness.
                String url = UrlRewriter.processUrl(request.getFullUrl(), 1);
                // status is shared by the direct attempt and the fallback, so if the fallback
                // returns null, the success check still sees the direct attempt's code.
                int status = 0;
                int modeIndex = -1;
                // The hashCode switch narrows the candidates before equals confirms the exact
                // string. Any other value leaves modeIndex at -1, which matches no case and ends
                // at the final proceed.
                switch (mode.hashCode()) {
                    case 99:
                        if (mode.equals(decrypt_string.decrypt(new int[]{40723, 112}))) {
                            modeIndex = 0;
                            break;
                        }
                        break;
                    case 118:
                        if (mode.equals(decrypt_string.decrypt(new int[]{33192, 222}))) {
                            modeIndex = 1;
                            break;
                        }
                        break;
                    case 3484:
                        if (mode.equals(decrypt_string.decrypt(new int[]{49200, 93, 89}))) {
                            modeIndex = 2;
                            break;
                        }
                        break;
                }


                switch (modeIndex) {
                    case 0: {
                        String matchedMode = decrypt_string.decrypt(new int[]{40723, 112});
                        // rewriteUrl returns a flag and a new URL. Only a true flag with a
                        // non-empty URL leads to a direct request; otherwise the switch breaks to
                        // the plain proceed.
                        Pair<Boolean, String> rewritten = HostManager.getInstance().rewriteUrl(url, matchedMode);
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{19069, 52, 60, 46, 93, 30, 93, 24, 5, 13, 93, 21, 18, 14, 9, 93})
                                + rewritten);
                        if ((Boolean) rewritten.first && !TextUtils.isEmpty((CharSequence) rewritten.second)) {
                            try {
                                HttpResponse2 response = fetch((String) rewritten.second, request);
                                if (response != null) {
                                    status = response.getStatusCode();
                                }
                                // This mode counts 200 as success, and also a redirect code when
                                // the request does not follow redirects, since that 3xx is then
                                // the expected answer. On success the host manager's failure count
                                // is cleared and the direct response is returned.
                                if (status == 200 || (NetworkUtils.isRedirectCode(status) && !request.isFollowRedirects())) {
                                    HostManager.getInstance().resetFailCount();
                                    return response;
                                }
                            } catch (Exception e) {
                                // An exception from the direct request is logged and swallowed, so
                                // the request still reaches the next interceptor.
                                Logger2.log(TAG, decrypt_string.decrypt(new int[]{62270, 93, 12, 30, 91, 4, 30}) + e);
                            }
                            Logger2.log(TAG, decrypt_string.decrypt(new int[]{1599, 92, 13, 31, 76, 75, 94, 77, 75, 31, 91, 80, 72, 81, 88, 77, 94, 91, 90}));
                            // Reached on a non-success status or an exception; the chain's
                            // response is returned whatever its status.
                            HttpResponse2 resp = chain.proceed(request);
                            if (resp != null) {
                                status = resp.getStatusCode();
                            }
                            // A failure is recorded only when the direct attempt failed and the
                            // chain succeeded. For example, direct 503 then chain 200 records one,
                            // while two failures record nothing.
                            if (status == 200 || (NetworkUtils.isRedirectCode(status) && !request.isFollowRedirects())) {
                                HostManager.getInstance().recordFailure();
                            }
                            return resp;
                        }
                        break;
                    }
                    case 1: {
                        String matchedMode = decrypt_string.decrypt(new int[]{33192, 222});
                        Pair<Boolean, String> rewritten = HostManager.getInstance().rewriteUrl(url, matchedMode);
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{11051, 98, 106, 120, 11, 93, 11, 78, 83, 91, 11, 67, 68, 88, 95, 11}) + rewritten);
                        if ((Boolean) rewritten.first && !TextUtils.isEmpty((CharSequence) rewritten.second)) {
                            try {
                                HttpResponse2 response = fetch((String) rewritten.second, request);
                                if (response != null) {
                                    status = response.getStatusCode();
                                }
                                // In this mode 204 also counts as success alongside 200, and
                                // redirects do not.
                                if (status == 200 || status == 204) {
                                    HostManager.getInstance().resetFailCount();
                                    return response;
                                }
                            } catch (Exception e) {
                                Logger2.log(TAG, decrypt_string.decrypt(new int[]{19127, 193, 133, 151, 210, 141, 151}) + e);
                            }
                            Logger2.log(TAG, decrypt_string.decrypt(new int[]{87, 33, 101, 119, 36, 35, 54, 37, 35, 119, 51, 56, 32, 57, 48, 37, 54, 51, 50}));
                            HttpResponse2 resp = chain.proceed(request);
                            if (resp != null) {
                                status = resp.getStatusCode();
                            }
                            // As in the first mode, recordFailure runs only when the chain
                            // succeeded where the direct request did not.
                            if (status == 200 || status == 204) {
                                HostManager.getInstance().recordFailure();
                            }
                            return resp;
                        }
                        break;
                    }
                    case 2: {
                        String matchedMode = decrypt_string.decrypt(new int[]{49200, 93, 89});
                        Pair<Boolean, String> rewritten = HostManager.getInstance().rewriteUrl(url, matchedMode);
                        Logger2.log(TAG, decrypt_string.decrypt(new int[]{38207, 118, 126, 108, 31, 82, 86, 31, 90, 71, 79, 31, 87, 80, 76, 75, 31}) + rewritten);
                        if ((Boolean) rewritten.first && !TextUtils.isEmpty((CharSequence) rewritten.second)) {
                            try {
                                HttpResponse2 response = fetch((String) rewritten.second, request);
                                if (response != null) {
                                    status = response.getStatusCode();
                                }
                                // The third mode accepts only 200, both for the direct attempt and
                                // for recording a failure.
                                if (status == 200) {
                                    HostManager.getInstance().resetFailCount();
                                    return response;
                                }
                            } catch (Exception e) {
                                Logger2.log(TAG, decrypt_string.decrypt(new int[]{61822, 19, 23, 94, 27, 68, 94}) + e);
                            }
                            Logger2.log(TAG, decrypt_string.decrypt(new int[]{43834, 87, 83, 26, 73, 78, 91, 72, 78, 26, 94, 85, 77, 84, 93, 72, 91, 94, 95}));
                            HttpResponse2 resp = chain.proceed(request);
                            if (resp != null) {
                                status = resp.getStatusCode();
                            }
                            if (status == 200) {
                                HostManager.getInstance().recordFailure();
                            }
                            return resp;
                        }
                        break;
                    }
                }
            }
        }
        // Reached when bypass, tags or mode rule out a rewrite, or when the rewrite result was not
        // usable.
        return chain.proceed(request);
    }
}
