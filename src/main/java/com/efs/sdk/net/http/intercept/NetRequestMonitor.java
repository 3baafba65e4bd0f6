/*
 * Implements Interceptor2 by filling a NetRecord per request id as the request moves through the
 * callbacks. onRequest stores the start time and records method, content encoding, headers, body
 * size and, when config and content checks allow, the body text; onResponse adds the status code
 * and optionally the response headers; interceptStream hands the body to
 * NetBodyCollector.wrapResponseStream; onFinish only logs. The single instance from getInstance
 * and its one NetBodyCollector keep state across all requests.
 */
package com.efs.sdk.net.http.intercept;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.http.NetRecord;
import com.efs.sdk.net.http.RecordPool;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetRequestMonitor implements Interceptor2 {
    private static NetRequestMonitor instance;
    private static AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Holds the start-time map shared between onRequest and onResponse.
     */
    private NetBodyCollector collector = new NetBodyCollector();

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static NetRequestMonitor getInstance() {
        if (instance == null) {
            instance = new NetRequestMonitor();
        }
        return instance;
    }

    private NetRequestMonitor() {
    }

    @Override
    public final void onRequest(Interceptor2.RequestInfo requestInfo) {
        String headerKey = decrypt_string.decrypt(new int[]{21350, 37, 9, 8, 18, 3, 8, 18, 75, 50, 31, 22, 3});
        String tag = decrypt_string.decrypt(new int[]{44348, 114, 89, 72, 104, 78, 93, 95, 89, 17, 117, 82, 72, 89, 78, 95, 89, 76, 72, 83, 78});
        Log.d(tag, decrypt_string.decrypt(new int[]{12547, 113, 102, 114, 118, 102, 112, 119, 35, 116, 106, 111, 111, 35, 97, 102, 35, 112, 102, 109, 119}));
        NetBodyCollector netBodyCollector = this.collector;
        try {
            String requestId = requestInfo.requestId();
            // The start time is stored first, so it is kept even if a later step throws.
            netBodyCollector.requestStartTimes.put(requestInfo.requestId(), Long.valueOf(System.currentTimeMillis()));
            Log.i(tag, decrypt_string.decrypt(new int[]{12368, 35, 49, 38, 53, 112, 34, 53, 33, 37, 53, 35, 36}));
            NetRecord netRecord = RecordPool.getInstance().getRecord(requestId);
            String method = requestInfo.method();
            // A null or empty method leaves any method already on the record unchanged.
            if (!TextUtils.isEmpty(method)) {
                netRecord.method = method;
            }
            netRecord.contentEncoding = requestInfo.contentEncoding();
            Map<String, String> headers = new HashMap<>();
            int headerCount = requestInfo.headerCount();
            // HashMap.put overwrites, so repeated header names keep only the last value, e.g. two
            // Accept headers keep the second.
            for (int i = 0; i < headerCount; i++) {
                headers.put(requestInfo.headerName(i), requestInfo.headerValue(i));
            }
            // The map is built even when headers are not stored because the content-type checks
            // below read it.
            if (NetManager.getNetConfigManager().getNetRequestHeaderCollectState()) {
                netRecord.requestHeaders = headers;
            }
            // Size is recorded even when body collection is switched off.
            netRecord.requestBodySize = NetBodyCollector.getBodyLength(requestInfo);
            if (!NetManager.getNetConfigManager().getNetRequestBodyCollectState()) {
                return;
            }
            // The body is captured only when the encoding does not equal the first decoded
            // constant, equals the second (both ignoring case), the size is under 10240, and a
            // content-type header value contains one of two decoded substrings; a null encoding
            // skips capture.
            if (netRecord.contentEncoding == null || !netRecord.contentEncoding.equalsIgnoreCase(decrypt_string.decrypt(new int[]{13, 106, 104, 121}))) {
                if (netRecord.contentEncoding != null && netRecord.contentEncoding.equalsIgnoreCase(decrypt_string.decrypt(new int[]{30118, 214, 201, 213, 210}))) {
                    if (netRecord.requestBodySize < 10240) {
                        boolean containsKey = headers.containsKey(headerKey);
                        String altHeaderKey = decrypt_string.decrypt(new int[]{28415, 156, 144, 145, 139, 154, 145, 139, 210, 139, 134, 143, 154});
                        if (containsKey || headers.containsKey(altHeaderKey)) {
                            String headerValue = headers.get(headerKey);
                            // Falls back to the alternate header name when the first is absent or
                            // has an empty value.
                            if (TextUtils.isEmpty(headerValue)) {
                                headerValue = headers.get(altHeaderKey);
                            }
                            if (headerValue != null) {
                                String firstType = decrypt_string.decrypt(new int[]{49811, 242, 227, 227, 255, 250, 240, 242, 231, 250, 252, 253, 188, 249, 224, 252, 253});
                                if (!headerValue.contains(firstType)) {
                                    String secondType = decrypt_string.decrypt(new int[]{10818, 35, 50, 50, 46, 43, 33, 35, 54, 43, 45, 44, 109, 58, 111, 53, 53, 53, 111, 36, 45, 48, 47, 111, 55, 48, 46, 39, 44, 33, 45, 38, 39, 38});
                                    if (!headerValue.contains(secondType)) {
                                        return;
                                    }
                                }
                                // Decodes with the platform default charset; body() can throw,
                                // which the catch below handles.
                                netRecord.requestBody = new String(requestInfo.body());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure leaves the record partly filled with whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(Interceptor2.ResponseInfo responseInfo) {
        String tag = decrypt_string.decrypt(new int[]{62363, 213, 254, 239, 207, 233, 250, 248, 254, 182, 210, 245, 239, 254, 233, 248, 254, 235, 239, 244, 233});
        Log.d(tag, decrypt_string.decrypt(new int[]{32800, 82, 69, 83, 80, 79, 78, 83, 69, 0, 72, 69, 65, 68, 69, 82, 83, 0, 82, 69, 67, 69, 73, 86, 69, 68}));
        NetBodyCollector netBodyCollector = this.collector;
        Log.i(tag, decrypt_string.decrypt(new int[]{47278, 221, 207, 216, 203, 142, 220, 203, 221, 222, 193, 192, 221, 203}));
        String requestId = responseInfo.requestId();
        // Proceeds whenever the collector's map exists; it does not check that this id has a start
        // time.
        if (netBodyCollector.requestStartTimes != null) {
            NetRecord netRecord = RecordPool.getInstance().getRecord(requestId);
            // The status code is written outside the try so it survives a failure while collecting
            // headers.
            netRecord.statusCode = responseInfo.statusCode();
            try {
                if (NetManager.getNetConfigManager().getNetResponseHeaderCollectState()) {
                    Map<String, String> headers = new HashMap<>();
                    int headerCount = responseInfo.headerCount();
                    for (int i = 0; i < headerCount; i++) {
                        // Duplicate response header names keep only the last value, as in
                        // onRequest.
                        headers.put(responseInfo.headerName(i), responseInfo.headerValue(i));
                    }
                    netRecord.responseHeaders = headers;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final InputStream interceptStream(String requestId, String mimeType, String encoding, InputStream inputStream) {
        Log.d(decrypt_string.decrypt(new int[]{61833, 199, 236, 253, 221, 251, 232, 234, 236, 164, 192, 231, 253, 236, 251, 234, 236, 249, 253, 230, 251}), decrypt_string.decrypt(new int[]{6167, 126, 121, 99, 114, 101, 103, 101, 114, 99, 55, 101, 114, 100, 103, 120, 121, 100, 114, 55, 100, 99, 101, 114, 118, 122}));
        // Callers must read the returned stream instead of the original, which may already be
        // drained.
        return NetBodyCollector.wrapResponseStream(requestId, mimeType, encoding, inputStream);
    }

    @Override
    public final void onFinish() {
        // Only logs; no record or start-time entry is removed here.
        Log.d(decrypt_string.decrypt(new int[]{58288, 254, 213, 196, 228, 194, 209, 211, 213, 157, 249, 222, 196, 213, 194, 211, 213, 192, 196, 223, 194}), decrypt_string.decrypt(new int[]{64185, 221, 216, 205, 216, 153, 202, 220, 215, 205}));
    }
}
