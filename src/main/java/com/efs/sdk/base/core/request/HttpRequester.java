/*
 * Uploads log data to a server, either as a file or as an in-memory byte array, and reads back the
 * server's reply. Each upload builds a signed query from RequestParams, sends it as the only
 * header, appends a path chosen by the request type, and adds trace, timestamp and sampling
 * parameters before running the request with the shared ResponseListener. handleResponse parses a
 * successful reply's JSON, sets the business code, and can mark the response failed. It also keeps
 * a process-wide clock correction that getServerTime applies, so later signatures use
 * server-aligned time.
 */
package com.efs.sdk.base.core.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.http.HttpRequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP请求器。
 */
public final class HttpRequester {

    /**
     * -1 means no correction has been learned yet. Otherwise it holds server milliseconds minus
     * SystemClock.elapsedRealtime(). It is volatile because handleResponse writes it while other
     * threads read it through getServerTime.
     */
    private static volatile long timeOffset = -1; // 时间戳纠正值。
    public boolean logEnabled = true; // SDK 调试日志开关。

    private HttpRequester() {

    }

    public static HttpRequester getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Once an offset exists, the result follows the monotonic boot clock rather than the wall
     * clock, so later changes to the device clock do not move it. Example: server time
     * 1,000,000,000 ms seen at elapsedRealtime 50,000 gives offset 999,950,000, and 10 s later
     * this returns 1,000,010,000.
     */
    public static long getServerTime() {
        if (timeOffset == -1) {
            return System.currentTimeMillis();
        } else {
            return SystemClock.elapsedRealtime() + timeOffset;
        }
    }

    // 上传相关
    public final HttpResponse uploadFile(String url, RequestParams params, File file, boolean isSampleReq) {
        // The query is built before the URL is rewritten, and it reads getServerTime, so its
        // upload time reflects any offset already learned.
        String query = params.buildQuery();
        url = buildUrl(url, params);

        if (logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{62890, 207, 204, 217, 132, 218, 210, 132, 203, 218, 195}),
                  decrypt_string.decrypt(new int[]{2174, 43, 14, 18, 17, 31, 26, 94, 24, 23, 18, 27, 82, 94, 11, 12, 18, 94,
                          23, 13, 94}) + url);
        }

        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{65111, 32, 39, 60, 122, 63, 50, 54, 51, 50, 37}), query);

        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(url).headers(headers);
        // The file is set directly on the builder's request object rather than through a builder
        // method.
        requestBuilder.request.file = file;

        // A timestamp left at 0 is still sent, as the string "0". Whatever execute returns is
        // handed back unchanged.
        return requestBuilder.addParam(decrypt_string.decrypt(new int[]{49522, 6, 11, 2, 23}), params.traceId).addParam(decrypt_string.decrypt(new int[]{64927, 236, 246, 229, 250}), params.timestamp + "")
                .addParam(decrypt_string.decrypt(new int[]{46541, 171, 161, 162, 186, 146, 161, 164, 160, 164, 185}), Boolean.toString(isSampleReq))
                .listener(ResponseListener.getInstance())
                .build().execute();

    }

    /**
     * Same flow as uploadFile, except the bytes go in the request body and asFile is set so they
     * are sent as file content.
     */
    public final HttpResponse uploadBytes(String url, RequestParams params, byte[] bytes, boolean isSampleReq) {
        String query = params.buildQuery();
        url = buildUrl(url, params);

        if (logEnabled) {
            Log.i(decrypt_string.decrypt(new int[]{36050, 183, 180, 161, 252, 162, 170, 252, 179, 162, 187}),
                  decrypt_string.decrypt(new int[]{11184, 197, 192, 220, 223, 209, 212, 144, 210, 197, 214, 214, 213, 194, 144, 214,
                          217, 220, 213, 156, 144, 197, 194, 220, 144, 217, 195, 144}) + url);
        }

        Map<String, String> headers = new HashMap<>(1);
        headers.put(decrypt_string.decrypt(new int[]{8289, 22, 17, 10, 76, 9, 4, 0, 5, 4, 19}), query);
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(url).headers(headers);
        requestBuilder.request.body = bytes;
        requestBuilder.request.asFile = true;
        return requestBuilder.addParam(decrypt_string.decrypt(new int[]{43123, 7, 10, 3, 22}), params.traceId).addParam(decrypt_string.decrypt(new int[]{8292, 23, 13, 30, 1}), params.timestamp + "")
                .addParam(decrypt_string.decrypt(new int[]{59268, 226, 232, 235, 243, 219, 232, 237, 233, 237, 240}), Boolean.toString(isSampleReq))
                .listener(ResponseListener.getInstance())
                .build().execute();

    }

    /**
     * requestType values 1, 2 and 3 each pick their own suffix. Any other value, including the
     * default 0, falls to the default suffix.
     */
    private static String buildUrl(String url, RequestParams params) {
        switch (params.requestType) {
            case 1:
                url += decrypt_string.decrypt(new int[]{40538, 117, 59, 42, 55, 5, 54, 53, 61, 41});
                break;
            case 2:
                url += decrypt_string.decrypt(new int[]{21274, 53, 106, 127, 104, 124, 69, 111, 106, 118, 117, 123, 126});
                break;
            case 3:
                url += decrypt_string.decrypt(new int[]{22330, 21, 91, 74, 83, 21, 76, 11, 21, 87, 83, 66, 21, 79, 74, 86, 85, 91,
                        94});
                break;
            default:
                url += decrypt_string.decrypt(new int[]{57048, 247, 185, 168, 177, 247, 174, 233, 247, 170, 185, 175, 247, 173,
                        168, 180, 183, 185, 188});
                break;
        }
        return url;
    }

    /**
     * Returns without changes for a null response, a failed request, or empty data, so bizCode
     * stays unset in those cases.
     */
    static void handleResponse(HttpResponse response) {
        if (response == null) {
            return;
        }

        if (!response.succ) { // 请求成功才需要解析数据。
            return;
        }

        if (TextUtils.isEmpty(response.data)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(response.data);
            String state = jsonObj.optString(decrypt_string.decrypt(new int[]{51935, 188, 176, 187, 186}), decrypt_string.decrypt(new int[]{16142, 35, 63}));
            response.setBizCode(state);
            // Any state other than the expected constant turns a transport success into a failure.
            // A missing field falls back to the default string, so state is never null here.
            if (!decrypt_string.decrypt(new int[]{58336, 208}).equals(state)) {
                response.succ = false;
            }

            final String EXTRA_KEY = decrypt_string.decrypt(new int[]{53497, 154, 143, 156, 139});
            if (jsonObj.has(EXTRA_KEY)) {
                response.extra.put(EXTRA_KEY, jsonObj.getString(EXTRA_KEY));
            }

            final String TIME_KEY = decrypt_string.decrypt(new int[]{5867, 152, 159, 134});
            // The server sends seconds, so the value is multiplied by 1000. A missing time key
            // throws and reaches the catch below, but bizCode, succ and extra have already been
            // applied by then.
            long serverTime = jsonObj.getLong(TIME_KEY) * 1000; // 服务器时间戳，单位为 毫秒。
            long offset = Math.abs(serverTime - getServerTime());
            // The offset is reset only when drift exceeds 25 min, which is 1,500,000 ms. Example:
            // a server time of 1,700,000,000,000 ms against a local 1,699,998,000,000 differs by
            // 2,000,000, so the offset is recomputed. Smaller drifts keep the current time source.
            if (offset > 25 * 60 * 1000) {
                timeOffset = serverTime - SystemClock.elapsedRealtime();
            }

        } catch (Throwable tr) {
            Log.e(decrypt_string.decrypt(new int[]{15387, 126, 125, 104, 53, 107, 99, 53, 122, 107, 114}), decrypt_string.decrypt(new int[]{13892, 39, 44, 33, 39, 47, 20, 60, 22, 33, 48, 49, 54, 42, 100, 33, 54, 54, 43, 54}), tr);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen exactly once across threads.
     */
    static final class InstanceHolder {
        private static final HttpRequester instance = new HttpRequester();
    }
}
