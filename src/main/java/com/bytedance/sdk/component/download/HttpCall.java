/*
 * Sends a POST request built from the inherited URL and headers plus one body, either
 * asynchronously through enqueue with a Callback2 or synchronously through execute, which returns
 * a DownloadResponse. Every body setter replaces the single request field, so the last setter
 * called decides the body; with no body set, both paths report a failure instead of sending
 * anything. Both paths convert a response the same way: copy the headers into a map, add a
 * lowercased copy of the request-id header, pick a bytes-only, charset-decoded or plain string
 * body, then attach the response extra.
 */
package com.bytedance.sdk.component.download;

import android.text.TextUtils;

import com.bytedance.sdk.component.f.http.FormBody;
import com.bytedance.sdk.component.f.http.Headers2;
import com.bytedance.sdk.component.f.http.MediaType2;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.f.http.RequestBody2;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.network.http.Chain;
import com.bytedance.sdk.component.network.http.HttpCallback;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.network.http.HttpResponseBody;
import com.bytedance.sdk.component.transport.http.util.StringFormatter;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.util.ResponseChecker;
import com.bytedance.sdk.component.net.util.DebugLog;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpCall extends BaseRequest {

    /**
     * Null until one of the body setters runs; enqueue and execute only send when it is non-null.
     */
    RequestBody2 request = null;
    public HttpCall(HttpClient httpClient) {
        super(httpClient);
    }

    public void setTextBody(String text) {
        // Null or empty text is replaced by a fixed fallback body before the body is created with
        // a fixed media type.
        if (TextUtils.isEmpty(text)){
            text = new String(decrypt_string.decrypt(new int[]{44294, 125, 123}));
        }
        request = RequestBody2.create(MediaType2.parse(decrypt_string.decrypt(new int[]{22386, 19, 2, 2, 30, 27, 17, 19, 6, 27, 29, 28, 93, 24, 1, 29, 28, 73, 82, 17, 26, 19, 0, 1, 23, 6, 79, 7, 6, 20, 95, 74})), text);
    }

    public void setJsonBody(JSONObject jsonObject) {
        // A null JSONObject produces a fixed fallback body instead of an exception.
        String bodyString = jsonObject != null ? jsonObject.toString() : new String(decrypt_string.decrypt(new int[]{14454, 13, 11}));
        request = RequestBody2.create(MediaType2.parse(decrypt_string.decrypt(new int[]{51101, 252, 237, 237, 241, 244, 254, 252, 233, 244, 242, 243, 178, 247, 238, 242, 243, 166, 189, 254, 245, 252, 239, 238, 248, 233, 160, 232, 233, 251, 176, 165})), bodyString);

    }

    public void setFormParams(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty map still builds an empty form body, so the request is sent with no
        // fields rather than failing for a missing body.
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
        request = builder.build();
    }

    public void setBinaryBody(String contentType, byte[] binaryData) {
        // contentType goes straight to MediaType2.parse; binaryData is passed to
        // RequestBody2.create as given.
        request = RequestBody2.create(MediaType2.parse(contentType), binaryData);
    }

    public void enqueue(Callback2 callback2) {
        try {
            Request2.RequestBuilder requestBuilder = new Request2.RequestBuilder();
            // A missing URL fails immediately through the callback without touching the network.
            if (TextUtils.isEmpty(url)) {
                String errMsg = new String(decrypt_string.decrypt(new int[]{13562, 175, 136, 150, 218, 147, 137, 218, 191, 151, 138, 142, 131}));
                callback2.onFailure(HttpCall.this, new IOException(errMsg));
                return;
            }
            requestBuilder.url(url);
            if (request != null) {
                // Headers and the request-id tag are applied only on this path, so they are set
                // just before the request is built.
                applyHeaders(requestBuilder);
                requestBuilder.tag(getRequestId());
                // Every request built here is a POST carrying the body stored by the setters.
                final Request2 request2 = requestBuilder.post(request).build();
                httpClient.newCall(request2).enqueue(new HttpCallback() {
                    @Override
                    public void onFailure(Chain call, IOException exception) {
                        if (callback2 != null) {
                            callback2.onFailure(HttpCall.this, exception);
                        }
                    }

                    @Override
                    public void onResponse(Chain call, HttpResponse response2) throws IOException {
                        // Server header names are compared with this key ignoring case, so any
                        // casing the server uses is matched.
                        final String requestIdKey = new String(decrypt_string.decrypt(new int[]{26268, 255, 243, 242, 232, 249, 242, 232, 177, 232, 229, 236, 249}));
                        if (callback2 != null) {
                            // A null response is reported as a failure, so the callback never
                            // receives a null DownloadResponse.
                            if (response2 == null) {
                                callback2.onFailure(HttpCall.this, new IOException(new String(decrypt_string.decrypt(new int[]{35484, 210, 243, 188, 238, 249, 239, 236, 243, 242, 239, 249}))));
                                return;
                            }
                            DownloadResponse downloadResponse = null;
                            IOException exception = null;
                            try {
                                final Map<String, String> headerMap = new HashMap<>();
                                Headers2 responseHeader = response2.headers();
                                if (responseHeader != null) {
                                    for (int i = 0; i < responseHeader.size(); i++) {
                                        String key = responseHeader.name(i);
                                        String value = responseHeader.value(i);
                                        headerMap.put(key, value);
                                        // When a header matches the request-id key, a second entry
                                        // under the exact key is stored with a lowercased value: a
                                        // header with value AbC in any name casing leaves both the
                                        // original entry and the key mapped to abc.
                                        if (key != null && key.equalsIgnoreCase(requestIdKey)) {
                                            headerMap.put(requestIdKey, value != null ? value.toLowerCase() : new String(decrypt_string.decrypt(new int[]{34602})));
                                        }
                                    }
                                }
                                if (ResponseChecker.containsFlag(headerMap)) {
                                    // Flagged responses keep only the raw bytes; the text body is
                                    // null.
                                    byte[] responseBody = response2.body().bytes();
                                    downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headerMap, null, response2.sentRequestTime(), response2.receivedResponseTime());
                                    downloadResponse.setBytes(responseBody);
                                } else {
                                    if (useResponseCharset) {
                                        // The body is read once as bytes and decoded with the
                                        // charset from its Content-Type, falling back to the
                                        // default charset; the bytes are also kept on the
                                        // response.
                                        byte[] responseBody = response2.body().bytes();
                                        Charset charset = parseCharset(getResponseBody(response2.body()));
                                        String body = new String(responseBody, charset);
                                        downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headerMap, body, response2.sentRequestTime(), response2.receivedResponseTime());
                                        downloadResponse.setBytes(responseBody);
                                    } else {
                                        // Without the charset flag the body's own string
                                        // conversion is used and no bytes are stored.
                                        downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headerMap, response2.body().string(), response2.sentRequestTime(), response2.receivedResponseTime());
                                    }
                                }

                                setResponseExtra(downloadResponse, response2);
                            } catch (Throwable e) {
                                // 已创建的response在后续出错时仍然按成功回调
                                exception = new IOException(e);
                            }
                            if (downloadResponse != null) {
                                callback2.onResponse(HttpCall.this, downloadResponse);
                            } else {
                                // The fallback message covers a null response with no recorded
                                // exception.
                                callback2.onFailure(HttpCall.this, exception != null ? exception : new IOException(new String(decrypt_string.decrypt(new int[]{39595, 254, 197, 206, 211, 219, 206, 200, 223, 206, 207, 139, 206, 211, 200, 206, 219, 223, 194, 196, 197}))));
                            }

                        }
                    }
                });
                // Returning here keeps the no-body failure below from also firing after a request
                // was queued.
                return;
            }
            // Reached only when no body setter has run.
            if (callback2 != null) {
                String errMsg = new String(decrypt_string.decrypt(new int[]{46609, 67, 116, 96, 100, 116, 98, 101, 83, 126, 117, 104, 49, 120, 98, 49, 127, 100, 125, 125, 61, 49, 114, 126, 127, 101, 116, 127, 101, 49, 101, 104, 97, 116, 49, 120, 98, 49, 127, 126, 101, 49, 98, 100, 97, 97, 126, 99, 101, 48, 48}));
                callback2.onFailure(HttpCall.this, new IOException(errMsg));
            }
            return;
        } catch (Throwable throwable) {
            // Any throwable raised while building or queueing is reported as an IOException
            // carrying only the original message.
            throwable.printStackTrace();
            String errMsg = throwable.getMessage();
            callback2.onFailure(HttpCall.this, new IOException(errMsg));
        }
    }


    @Override
    public DownloadResponse execute() {
        // Same request-id header key as in enqueue, matched ignoring case.
        String REQUEST_ID = new String(decrypt_string.decrypt(new int[]{50287, 12, 0, 1, 27, 10, 1, 27, 66, 27, 22, 31, 10}));
        try {
            Request2.RequestBuilder requestBuilder = new Request2.RequestBuilder();
            // An empty URL returns a failed response with code 5000 and timestamps of 1 instead of
            // throwing.
            if (TextUtils.isEmpty(url)) {
                String msg = new String(decrypt_string.decrypt(new int[]{28931, 102, 123, 102, 96, 118, 119, 102, 57, 35, 86, 113, 111, 35, 106, 112, 35, 70, 110, 115, 119, 122}));
                DebugLog.info(new String(decrypt_string.decrypt(new int[]{49939, 67, 124, 96, 103, 86, 107, 118, 112, 102, 103, 124, 97})), msg);
                return new DownloadResponse(false, 5000, new String(decrypt_string.decrypt(new int[]{1501, 136, 143, 145, 130, 147, 136, 145, 145, 130, 144, 142, 154})), null, new String(decrypt_string.decrypt(new int[]{43841, 20, 19, 13, 30, 15, 20, 13, 13, 30, 3, 14, 5, 24})), 1, 1);
            }

            requestBuilder.url(url);
            if (request != null) {
                applyHeaders(requestBuilder);
                requestBuilder.tag(getRequestId());
                Request2 request2 = requestBuilder.post(request).build();
                // Blocks until the client returns a response or throws; a throw lands in the catch
                // below as code 5001.
                HttpResponse response2 = httpClient.newCall(request2).execute();
                if (response2 == null) {
                    // Unlike the other failure paths, a null response returns null, so callers
                    // must check for null as well as the success flag.
                    return null;
                }
                // Header copying and request-id lowercasing match the enqueue path, so both paths
                // give callers the same header map.
                Map<String, String> headerMap = new HashMap<>();
                Headers2 responseHeaders = response2.headers();
                if (responseHeaders != null) {
                    for (int i = 0; i < responseHeaders.size(); i++) {
                        String key = responseHeaders.name(i);
                        String value = responseHeaders.value(i);
                        headerMap.put(key, value);
                        if (key != null && key.equalsIgnoreCase(REQUEST_ID)) {
                            headerMap.put(REQUEST_ID, value != null ? value.toLowerCase() : new String(decrypt_string.decrypt(new int[]{32235})));
                        }
                    }
                }
                DownloadResponse downloadResponse;
                // The body choice follows the same three cases as in enqueue: bytes only for
                // flagged responses, charset-decoded text plus bytes, or plain string text.
                if (ResponseChecker.containsFlag(headerMap)) {
                    byte[] responseBody = response2.body().bytes();
                    downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headerMap, null, response2.sentRequestTime(), response2.receivedResponseTime());
                    downloadResponse.setBytes(responseBody);
                } else {
                    if (useResponseCharset) {
                        byte[] responseBody = response2.body().bytes();
                        Charset charset = parseCharset(getResponseBody(response2.body()));
                        String body = new String(responseBody, charset);
                        downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headerMap, body, response2.sentRequestTime(), response2.receivedResponseTime());
                        downloadResponse.setBytes(responseBody);
                    } else {
                        downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headerMap, response2.body().string(), response2.sentRequestTime(), response2.receivedResponseTime());
                    }
                }
                setResponseExtra(downloadResponse, response2);
                return downloadResponse;
            } else {
                // With no body set, the failure is logged and returned as code 5000.
                String msg = new String(decrypt_string.decrypt(new int[]{14452, 38, 17, 5, 1, 17, 7, 0, 54, 27, 16, 13, 84, 29, 7, 84, 26, 1, 24, 24, 88, 84, 23, 27, 26, 0, 17, 26, 0, 84, 0, 13, 4, 17, 84, 29, 7, 84, 26, 27, 0, 84, 7, 1, 4, 4, 27, 6, 0, 85, 85}));
                DebugLog.info(new String(decrypt_string.decrypt(new int[]{49939, 67, 124, 96, 103, 86, 107, 118, 112, 102, 103, 124, 97})), msg);
                return new DownloadResponse(false, 5000, new String(decrypt_string.decrypt(new int[]{2016, 162, 175, 164, 185, 191, 174, 181, 172, 172, 191, 173, 179, 167})), null, new String(decrypt_string.decrypt(new int[]{11584, 2, 15, 4, 25, 31, 14, 21, 12, 12, 31, 2, 15, 4, 25})), 1, 1);
            }
        } catch (Throwable throwable) {
            // Any throwable, including errors while reading the body, becomes code 5001 carrying
            // the throwable's message.
            return new DownloadResponse(false, 5001, throwable.getMessage(), null, new String(decrypt_string.decrypt(new int[]{65437, 223, 210, 217, 196, 194, 211, 200, 209, 209, 194, 223, 210, 217, 196})), 1, 1);
        }
    }

    // 从MediaType中解析charset，解析失败或为空时使用默认charset
    private Charset parseCharset(MediaType2 mediaType) {
        // Starting from the default means a null media type or an exception from charsetOrDefault
        // both end with the default charset.
        Charset charset = StringFormatter.defaultCharset;
        try {
            charset = mediaType != null ? mediaType.charsetOrDefault(StringFormatter.defaultCharset) : StringFormatter.defaultCharset;
        } catch (Exception e) {
            charset = StringFormatter.defaultCharset;
        }
        return charset;
    }

    /**
     * Returns the body's content type, not the body; a failure yields null, which parseCharset
     * turns into the default charset.
     */
    private MediaType2 getResponseBody(HttpResponseBody body) {
        try {
            return body.contentType();
        } catch (Exception e) {
        }
        return null;
    }

    private void setResponseExtra(DownloadResponse downloadResponse, HttpResponse response2) {
        // Either argument being null leaves the response unchanged.
        if (downloadResponse == null || response2 == null) {
            return;
        }
        // The extra comes from the HttpResponse, not from the extras map kept by BaseRequest.
        downloadResponse.setExtra(response2.extra());
    }
}
