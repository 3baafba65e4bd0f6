/*
 * Downloads the resource at url as raw bytes with a GET request. enqueue does it asynchronously
 * and reports to a Callback2; execute does it synchronously and returns a DownloadResponse or
 * null. Both paths tag the request with getRequestId, register one extra header pair through
 * addHeader and apply the stored headers before building the request. They then read the body with
 * readBody, bounded by the declared content length. A body is attached only when the bytes read
 * match that length; otherwise a failed DownloadResponse carrying the response code is produced.
 */
package com.bytedance.sdk.component.download;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.network.http.Chain;
import com.bytedance.sdk.component.f.http.Headers2;
import com.bytedance.sdk.component.network.http.HttpCallback;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.net.util.DebugLog;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on url, httpClient, getRequestId, addHeader and applyHeaders from BaseRequest, and builds
 * a fresh Request2 from the current fields on each call.
 */
public class StreamLoader extends BaseRequest {

    public StreamLoader(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Setup errors, network errors and body-reading errors are reported through onFailure. A
     * non-null response is reported through onResponse, with success false when the status is not
     * successful or the body is shorter than declared.
     */
    public void enqueue(final Callback2 callback) {
        try {
            String userText = decrypt_string.decrypt(new int[]{42020, 118, 69, 74, 67, 65});
            String userText1 = decrypt_string.decrypt(new int[]{60498, 48, 43, 38, 55, 33, 111, 98, 127});
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            builder.tag(getRequestId());

            // The pair is added before the url check, so it is registered on this object even when
            // the method returns early.
            addHeader(userText, userText1);

            // An empty url stops here without creating any call and reports an IOException through
            // onFailure.
            if (TextUtils.isEmpty(this.url)) {
                String userText2 = decrypt_string.decrypt(new int[]{61786, 15, 40, 54, 122, 51, 41, 122, 31, 55, 42, 46, 35});
                callback.onFailure(this, new IOException(userText2));
                return;
            }

            builder.url(this.url);

            applyHeaders(builder);
            Request2 request = builder.get()
                    .build();


            Chain chain = httpClient.newCall(request);
            chain.enqueue(new HttpCallback() {
                @Override
                public void onFailure(Chain call, IOException e) {
                    if (null != callback) {
                        callback.onFailure(StreamLoader.this, e);
                    }
                }

                @Override
                public void onResponse(Chain call, HttpResponse response) throws IOException {
                    String userText12 = decrypt_string.decrypt(new int[]{29978, 95, 104, 104, 117, 104, 58, 117, 121, 121, 111, 104, 127, 126, 58, 109, 114, 127, 116, 58, 121, 123, 118, 118, 115, 116, 125, 58, 83, 116, 106, 111, 110, 73, 110, 104, 127, 123, 119, 52, 121, 118, 117, 105, 127});
                    if (null != callback) {
                        // Filled only on the success path below. A non-successful response is
                        // delivered with this map still empty.
                        Map<String, String> responseHeaders = new HashMap<>();
                        if (response != null) {
                            boolean success = response.isSuccessful();
                            int statusCode = response.code();
                            String statusText = response.message();
                            long beginTime = response.sentRequestTime();
                            long finishTime = response.receivedResponseTime();
                            // Built from the status and timing before the body is read. The
                            // success branch then either sets its body or replaces it with a
                            // failed response.
                            DownloadResponse downloadResponse = new DownloadResponse(success, statusCode, statusText, responseHeaders, null, beginTime, finishTime);
                            if (response.isSuccessful()) {

                                InputStream is = null;
                                int len;
                                try {

                                    Headers2 headers = response.headers();
                                    if (null != headers) {
                                        int count = headers.size();
                                        for (int i = 0; i < count; i++) {
                                            String key = headers.name(i);
                                            String value = headers.value(i);
                                            responseHeaders.put(key, value);
                                        }
                                    }
                                    // A negative length, as for an unknown size, makes readBody
                                    // throw, and the catch below turns that into onFailure instead
                                    // of onResponse.
                                    long contentLength = response.body().contentLength();

                                    is = response.body().byteStream();

                                    byte[] bts = readBody(is, contentLength);
                                    // The cast cannot overflow, because readBody has already
                                    // rejected lengths above Integer.MAX_VALUE.
                                    len = (int) contentLength;
                                    int total = bts.length;

                                    int tempLen1;
                                    // Example: a declared length of 20000 with the stream ending
                                    // after 15000 bytes gives total 15000, so the failed branch
                                    // runs. A declared length of 0 reads nothing, and the response
                                    // succeeds with an empty body.
                                    if (total == len) {
                                        downloadResponse.setBody(bts);
                                    } else {
                                        tempLen1 = response.code();
                                        String userText3 = decrypt_string.decrypt(new int[]{51948, 174, 149, 152, 137, 204, 131, 156, 152, 204, 138, 141, 133, 128});
                                        // The replacement keeps the status code and timing but
                                        // sets success to false and carries no body.
                                        downloadResponse = new DownloadResponse(false, tempLen1, userText3, responseHeaders, null, response.sentRequestTime(), response.receivedResponseTime());
                                    }
                                    callback.onResponse(StreamLoader.this, downloadResponse);


                                    // The finally block still runs after this return and closes
                                    // is.
                                    return;
                                } catch (Throwable e) {
                                    // Catches Throwable, so an exception thrown by the callback's
                                    // own onResponse also lands here and is then passed to
                                    // onFailure as a new IOException with the same message.
                                    String userText3 = decrypt_string.decrypt(new int[]{8358, 227, 212, 212, 201, 212, 134, 201, 197, 197, 211, 212, 195, 194, 134, 209, 206, 195, 200, 134, 224, 207, 202, 195, 244, 195, 215, 211, 195, 213, 210, 136, 214, 199, 212, 213, 195, 238, 210, 210, 214, 244, 195, 213, 214, 201, 200, 213, 195});
                                    DebugLog.verbose(userText3);
                                    e.printStackTrace();
                                    if (null != callback) {
                                        callback.onFailure(StreamLoader.this, new IOException(e.getMessage()));
                                    }
                                } finally {
                                    // is stays null if the failure happened before byteStream was
                                    // opened, so only an opened stream is closed.
                                    if (null != is) {
                                        try {
                                            is.close();
                                        } catch (Throwable e) {
                                            DebugLog.verbose(userText12);
                                        }
                                    }

                                }
                            } else {
                                // The callback runs before the body stream is closed, and any
                                // error while closing is only logged.
                                callback.onResponse(StreamLoader.this, downloadResponse);
                                if (null != response.body()) {
                                    try {
                                        response.body().byteStream().close();
                                    } catch (Throwable e) {
                                        DebugLog.verbose(userText12);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Errors while building the request are printed and reported through onFailure.
            e.printStackTrace();
            if (null != callback) {
                callback.onFailure(this, new IOException(e.getMessage()));
            }
        }
    }

    /**
     * Synchronous counterpart of enqueue. It returns null when url is empty, when the response is
     * null or unsuccessful, or when any step throws, including a negative or oversized content
     * length.
     */
    @Override
    public DownloadResponse execute() {
        InputStream is = null;
        String tag = decrypt_string.decrypt(new int[]{60051, 214, 225, 225, 252, 225, 179, 252, 240, 240, 230, 225, 246, 247, 179, 228, 251, 246, 253, 179, 240, 242, 255, 255, 250, 253, 244, 179, 218, 253, 227, 230, 231, 192, 231, 225, 246, 242, 254, 189, 240, 255, 252, 224, 246});
        try {
            String userText = decrypt_string.decrypt(new int[]{46407, 21, 38, 41, 32, 34});
            String userText2 = decrypt_string.decrypt(new int[]{15081, 139, 144, 157, 140, 154, 212, 217, 196});
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            builder.tag(getRequestId());

            addHeader(userText, userText2);

            if (TextUtils.isEmpty(this.url)) {
                String userText1 = decrypt_string.decrypt(new int[]{29845, 215, 236, 225, 240, 209, 250, 226, 251, 249, 250, 244, 241, 208, 237, 240, 246, 224, 225, 250, 231});
                String message = decrypt_string.decrypt(new int[]{42191, 170, 183, 170, 172, 186, 187, 170, 245, 239, 154, 189, 163, 239, 166, 188, 239, 138, 162, 191, 187, 182});
                // The empty-url case is logged with Log.e rather than DebugLog, then null is
                // returned without creating a call.
                Log.e(userText1, message);
                return null;
            }

            builder.url(this.url);

            applyHeaders(builder);
            Request2 request = builder.get()
                    .build();
            // Blocks until the response arrives. Exceptions from the call fall through to the
            // catch, and the method ends by returning null.
            HttpResponse response = httpClient.newCall(request).execute();
            if (null != response && response.isSuccessful()) {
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
                long len = response.body().contentLength();
                is = response.body().byteStream();

                byte[] bts = readBody(is, len);
                int total = bts.length;

                DownloadResponse downloadResponse;
                // total is widened to long for the comparison. An unknown length never reaches
                // this line because readBody has already thrown.
                if (total == len) {
                    downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), responseHeaders, null, response.sentRequestTime(), response.receivedResponseTime());
                    downloadResponse.setBody(bts);
                } else {
                    int userText3 = response.code();
                    String userText32 = decrypt_string.decrypt(new int[]{14369, 99, 88, 85, 68, 1, 78, 81, 85, 1, 71, 64, 72, 77});
                    downloadResponse = new DownloadResponse(false, userText3, userText32, responseHeaders, null, response.sentRequestTime(), response.receivedResponseTime());
                }
                // Returning inside try still runs finally, which closes the body stream.
                return downloadResponse;
            } else if (null != response && null != response.body()) {
                is = response.body().byteStream();
            }
        } catch (Throwable e) {
            String userText1 = decrypt_string.decrypt(new int[]{60318, 219, 236, 236, 241, 236, 190, 241, 253, 253, 235, 236, 251, 250, 190, 233, 246, 251, 240, 190, 216, 247, 242, 251, 204, 251, 239, 235, 251, 237, 234, 176, 238, 255, 236, 237, 251, 214, 234, 234, 238, 204, 251, 237, 238, 241, 240, 237, 251});
            DebugLog.verbose(userText1);
            e.printStackTrace();
        } finally {
            // is is set on the success path and when an unsuccessful response has a body, so both
            // kinds of stream are closed here.
            if (null != is) {
                try {
                    is.close();
                } catch (Throwable e) {
                    DebugLog.verbose(tag);
                }
            }
        }
        return null;
    }

    /**
     * Reads at most expected bytes and returns what was read, which is shorter than expected if
     * the stream ends early; callers compare the length to detect truncation. Lengths below zero
     * or above Integer.MAX_VALUE throw IOException because the result must fit in one byte array.
     */
    private static byte[] readBody(InputStream is, long expected) throws IOException {
        if (expected < 0 || expected > Integer.MAX_VALUE) {
            throw new IOException("Invalid content length: " + expected);
        }
        // The initial capacity is capped at 8192, so a large declared length does not reserve that
        // much memory up front; the output grows as data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(expected, 8192));
        byte[] buffer = new byte[8192];
        long remaining = expected;
        int readCount;
        // A single read may return fewer bytes than requested, so read until full or EOF
        while (remaining > 0 && (readCount = is.read(buffer, 0, (int) Math.min(buffer.length, remaining))) > 0) {
            out.write(buffer, 0, readCount);
            // Example: expected 20000 reads chunks of up to 8192, 8192 and then 3616 bytes, after
            // which remaining is 0 and no read goes past the declared length. A read result of 0
            // or -1 also ends the loop.
            remaining -= readCount;
        }
        return out.toByteArray();
    }

}
