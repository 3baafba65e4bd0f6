/*
 * Sends a GET request and delivers the whole response body as a string, either asynchronously
 * through enqueue or synchronously through execute. Unless useRawUrl is set, the URL is rebuilt
 * from url: scheme, host, an explicit port and the path are copied. The URL's own query parameters
 * are merged into queryParams, and each entry with a non-empty key is encoded and added. Both
 * paths then apply the stored headers, pass cacheControl to builder.headers and tag the request
 * with getRequestId. Any non-null response becomes a DownloadResponse with its headers and body
 * text, whether successful or not.
 */
package com.bytedance.sdk.component.download;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.network.http.Chain;
import com.bytedance.sdk.component.f.http.Headers2;
import com.bytedance.sdk.component.network.http.HttpCallback;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.f.http.HttpUrl;
import com.bytedance.sdk.component.f.http.Priority;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.network.http.HttpResponseBody;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.net.util.DebugLog;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * queryParams belongs to the instance, so parameters merged from the URL stay in it and are sent
 * again on later calls.
 */
public class UrlLoader extends BaseRequest {

    /**
     * Private and not reassigned in this class, so each request is built with defaultCache.
     */
    private Priority cacheControl = defaultCache
            ;
    /**
     * When true, url is passed unchanged and queryParams is ignored. It is private and is not set
     * anywhere in this class.
     */
    private boolean useRawUrl = false;
    /**
     * Holds raw values. Encoding happens only when the URL is built, and a null value is swapped
     * for a fixed string before encoding.
     */
    private Map<String, String> queryParams = new HashMap<String, String>();

    public UrlLoader(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * A null key is logged and dropped, and a repeated key overwrites the earlier value. An empty
     * key is stored but skipped when the URL is built.
     */
    public void addQueryParam(String k, String v) {
        if (k == null) {

            DebugLog.info(decrypt_string.decrypt(new int[]{55897, 30, 60, 45, 28, 33, 60, 58, 44, 45, 54, 43}), decrypt_string.decrypt(new int[]{17209, 87, 88, 84, 92, 25, 90, 88, 87, 87, 86, 77, 25, 91, 92, 25, 87, 76, 85, 85, 25, 24, 24, 24}));
            return;
        }

        queryParams.put(k, v);

    }

    /**
     * Errors while building the URL or request, including encoding failures, are caught below and
     * passed to onFailure as an IOException carrying the original message.
     */
    public void enqueue(Callback2 callback) {
        try {

            final String utf8 = decrypt_string.decrypt(new int[]{7103, 234, 235, 249, 146, 135});
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            if (this.useRawUrl) {
                builder.url(this.url);
            } else {

                // Only the scheme, host, port, path and query parameters are copied. User info
                // or a fragment in url is not carried over.
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                Uri uri = Uri.parse(url);
                urlBuilder.scheme(uri.getScheme());

                urlBuilder.host(uri.getHost());
                // getPort returns -1 when the URL names no port, so the port is set only when one
                // is given explicitly.
                if (uri.getPort() != -1) {
                    urlBuilder.port(uri.getPort());
                }


                // The path is added without its leading separator
                String path = uri.getEncodedPath();
                if (!TextUtils.isEmpty(path)) {
                    path = path.startsWith(decrypt_string.decrypt(new int[]{53381, 170}))
                            ? path.substring(1) : path;
                    urlBuilder.path(path);
                }

                // Query parameters already in the URL are merged into the extra ones
                Set<String> paramSet = uri.getQueryParameterNames();
                if (null != paramSet && paramSet.size() > 0) {
                    for (String queryParamKey : paramSet) {
                        String queryParamValue = uri.getQueryParameter(queryParamKey);
                        // URL parameters are written after addQueryParam entries and therefore
                        // replace them. Example: addQueryParam("a", "1") with a URL query of
                        // a=2&b=3 leaves queryParams holding a=2 and b=3. For a key repeated in
                        // the URL, getQueryParameter yields only its first value.
                        queryParams.put(queryParamKey, queryParamValue);
                    }
                }

                for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                    String k = queryParam.getKey();
                    String v = queryParam.getValue();
                    if (TextUtils.isEmpty(k)) {
                        continue;
                    }

                    // Keys and values are passed through URLEncoder with the charset name held in
                    // utf8 before being handed to addQueryParameter.
                    k = URLEncoder.encode(k, utf8);
                    v = null == v ? decrypt_string.decrypt(new int[]{11656}) : v;
                    v = URLEncoder.encode(v, utf8);
                    urlBuilder.addQueryParameter(k, v);
                }

                builder.url(urlBuilder.build());
            }

            applyHeaders(builder);
            builder.headers(this.cacheControl);
            builder.tag(getRequestId());
            Request2 request = builder.get()
                    .build();

            Chain chain = httpClient.newCall(request);
            chain.enqueue(new HttpCallback() {
                @Override
                public void onFailure(Chain call, IOException e) {
                    if (null != callback) {
                        callback.onFailure(UrlLoader.this, e);
                    }
                }

                @Override
                public void onResponse(Chain call, HttpResponse response) throws IOException {
                    // Headers and body are gathered for any non-null response regardless of
                    // status. A null response or a null callback produces no callback at all.
                    if (null != callback) {
                        Map<String, String> responseHeaders = new HashMap<>();
                        if (null != response) {
                            Headers2 headers = response.headers();
                            if (null != headers) {
                                int count = headers.size();
                                for (int i = 0; i < count; i++) {
                                    String key = headers.name(i);
                                    String value = headers.value(i);
                                    responseHeaders.put(key, value);
                                }
                            }

                            HttpResponseBody body = response.body();
                            // A missing body is replaced by a fixed string, so the
                            // DownloadResponse always receives a non-null body argument.
                            String bodyContent = null == body ? decrypt_string.decrypt(new int[]{29121}) : body.string();
                            DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(),
                                                                                     response.code(),
                                                                                     response.message(),
                                                                                     responseHeaders,
                                                                                     bodyContent,
                                                                                     response.sentRequestTime(),
                                                                                     response.receivedResponseTime());
                            callback.onResponse(UrlLoader.this, downloadResponse);
                        }
                    }
                }
            });

        } catch (Throwable e) {
            // Stack traces are printed only when DebugLog is enabled, whereas execute always
            // prints them.
            if (DebugLog.isEnabled()) {
                e.printStackTrace();
            }
            if (null != callback) {
                callback.onFailure(this, new IOException(e.getMessage()));
            }
        }
    }

    /**
     * Returns a DownloadResponse for any non-null response, including non-successful status codes.
     * It returns null when the call yields no response or when any step throws.
     */
    @Override
    public DownloadResponse execute() {
        try {
            final String utf8 = decrypt_string.decrypt(new int[]{40860, 201, 200, 218, 177, 164});
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            if (this.useRawUrl) {
                builder.url(this.url);
            } else {
                HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
                Uri uri = Uri.parse(url);
                urlBuilder.scheme(uri.getScheme());

                urlBuilder.host(uri.getHost());
                if (uri.getPort() != -1) {
                    urlBuilder.port(uri.getPort());
                }

                // The path is added without its leading separator
                String path = uri.getEncodedPath();

                if (!TextUtils.isEmpty(path)) {
                    path = path.startsWith(decrypt_string.decrypt(new int[]{63546, 21})) ? path.substring(1) : path;
                    urlBuilder.path(path);
                }

                // Query parameters already in the URL are merged into the extra ones
                Set<String> paramSet = uri.getQueryParameterNames();
                if (null != paramSet && paramSet.size() > 0) {
                    for (String queryParamKey : paramSet) {
                        String queryParamValue = uri.getQueryParameter(queryParamKey);
                        // Same merge as in enqueue: a URL parameter replaces an earlier entry with
                        // the same key and remains in queryParams afterward.
                        queryParams.put(queryParamKey, queryParamValue);
                    }
                }

                for (Map.Entry<String, String> queryParam : queryParams.entrySet()) {
                    String k = queryParam.getKey();
                    String v = queryParam.getValue();
                    if (TextUtils.isEmpty(k)) {
                        continue;
                    }

                    k = URLEncoder.encode(k, utf8);
                    v = null == v ? decrypt_string.decrypt(new int[]{45710}) : v;
                    v = URLEncoder.encode(v, utf8);
                    urlBuilder.addQueryParameter(k, v);
                }

                builder.url(urlBuilder.build());
            }
            applyHeaders(builder);
            builder.headers(this.cacheControl);
            builder.tag(getRequestId());

            Request2 request = builder.get()
                    .build();
            // Blocks until the response arrives. Any exception from the call is caught below and
            // the method returns null.
            HttpResponse response = httpClient.newCall(request).execute();
            if (null != response) {
                Map<String, String> responseHeaders = new HashMap<>();
                Headers2 headers = response.headers();
                if (null != headers) {
                    int count = headers.size();
                    for (int i = 0; i < count; i++) {
                        String key = headers.name(i);
                        String value = headers.value(i);
                        responseHeaders.put(key, value);
                    }
                }
                HttpResponseBody body = response.body();
                // Uses the same int array, and therefore the same replacement string, as a null
                // query value in this method.
                String bodyContent = null == body ? decrypt_string.decrypt(new int[]{45710}) : body.string();
                DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(),
                                                                         response.code(),
                                                                         response.message(),
                                                                         responseHeaders,
                                                                         bodyContent,
                                                                         response.sentRequestTime(),
                                                                         response.receivedResponseTime());
                return downloadResponse;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built with defaults() and used as the initial cacheControl for every UrlLoader.
     */
    public static final Priority defaultCache
            = new Priority.Builder().defaults().build();

    /**
     * Built from a fresh Priority.Builder without calling defaults().
     */
    public static final Priority noCache
            = new Priority.Builder().build();

}
