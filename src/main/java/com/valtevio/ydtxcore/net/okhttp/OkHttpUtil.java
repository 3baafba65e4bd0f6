/*
 * Posts JSON strings with one static OkHttp client and reports the body text or an error message
 * to a MiniNetResponse. asyncPost runs the call on the client's dispatcher, and syncPost blocks
 * the calling thread. Both build the same request from the URL, a JSON body and optional headers.
 * The client has ten-second connect and read timeouts, retries connection failures, and runs
 * enqueued calls on the executor supplied by ThreadServiceUtil.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class OkHttpUtil {

    private static final MediaType JSON = MediaType.parse(decrypt_string.decrypt(new int[]{18792, 9, 24, 24, 4, 1, 11, 9, 28, 1, 7, 6, 71, 2, 27, 7, 6, 83, 72, 11, 0, 9, 26, 27, 13, 28, 85, 29, 28, 14, 69, 80}));
    /**
     * The value is in seconds and is used for both the connect timeout and the read timeout.
     */
    private static final long TIME_OUT = 10;

    private static final OkHttpClient client = new OkHttpClient.Builder().
            connectTimeout(TIME_OUT, TimeUnit.SECONDS).
            readTimeout(TIME_OUT, TimeUnit.SECONDS).
            retryOnConnectionFailure(true).
            dispatcher(new Dispatcher(ThreadServiceUtil.get().netThreads())).
            build();

    public static void asyncPost(String url, String json, Map<String, String> header, final MiniNetResponse netResponse) {
        LogUtil.info(decrypt_string.decrypt(new int[]{62977, 113, 110, 114, 117, 125, 116, 115, 109, 59}) + url);
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (header != null) {
            // headers replaces every header set so far on the builder. Null names or values in the
            // map are rejected by Headers.of.
            builder.headers(Headers.of(header));
        }
        Request request = builder.build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (null != netResponse) {
                    // The localized message of the exception is passed on and may be null.
                    netResponse.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null != netResponse) {
                    // A non-2xx status, or a missing body, is reported through onFailure with a
                    // fixed message, never through onSuccess.
                    if (response.isSuccessful() && response.body() != null) {
                        // string reads the whole body into memory, so large responses are held in
                        // full.
                        netResponse.onSuccess(response.body().string());
                    }else {
                        netResponse.onFailure(decrypt_string.decrypt(new int[]{28913, 130, 148, 131, 135, 148, 131, 209, 131, 148, 130, 129, 158, 159, 130, 148, 209, 146, 158, 149, 148, 209, 152, 130, 209, 159, 158, 133, 209, 152, 159, 209, 170, 195, 193, 193, 221, 209, 194, 193, 193, 216}));
                    }

                }
                // The response is closed even when there is no listener, which releases its
                // connection back to the pool.
                response.close();
            }
        });
    }

    /**
     * This blocks until a response arrives or a timeout expires. On Android, calling it on the
     * main thread throws NetworkOnMainThreadException.
     */
    public static void syncPost(String url, String json, Map<String, String> header, MiniNetResponse netResponse) {
        LogUtil.info(decrypt_string.decrypt(new int[]{48303, 223, 192, 220, 219, 211, 218, 221, 195, 149}) + url);
        RequestBody body = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (header != null) {
            builder.headers(Headers.of(header));
        }
        Request request = builder.build();

        try {
            Response response = client.newCall(request).execute();
            if (null != netResponse) {
                if (response.isSuccessful() && response.body() != null) {
                    netResponse.onSuccess(response.body().string());
                }else {
                    netResponse.onFailure(decrypt_string.decrypt(new int[]{47812, 183, 161, 182, 178, 161, 182, 228, 182, 161, 183, 180, 171, 170, 183, 161, 228, 167, 171, 160, 161, 228, 173, 183, 228, 170, 171, 176, 228, 173, 170, 228, 159, 246, 244, 244, 232, 228, 247, 244, 244, 237}));
                }

            }
            response.close();
        } catch (IOException e) {
            // Network errors are logged and handed to the listener, so no exception escapes to the
            // caller.
            LogUtil.warn(e);
            if (null != netResponse) {
                netResponse.onFailure(e.getLocalizedMessage());
            }
        }
    }

}
