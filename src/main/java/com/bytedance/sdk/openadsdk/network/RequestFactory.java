/*
 * Builds the image loader setup: a disk cache config sized from the heap limit, the shared task
 * executor, and a request executor that fetches each image URL with the SDK's HTTP client and
 * wraps the result in an ImageResponse. createDefaultLoader produces the config, and createLoader
 * turns a config into a loader for a context such as the one getContext returns. Inside the
 * executor, call times the fetch when the request asks for monitoring and copies headers through
 * parseHeaders. Any throwable is handed to buildErrorResponse, and the HTTP response is closed in
 * the finally block on every path.
 */
package com.bytedance.sdk.openadsdk.network;

import android.content.Context;

import com.bytedance.sdk.component.image.ImageLoader;
import com.bytedance.sdk.component.image.ImageLoaderConfig;
import com.bytedance.sdk.component.image.ImageRequest;
import com.bytedance.sdk.component.image.RequestExecutor;
import com.bytedance.sdk.component.image.impl.ImageLoaderFactory;
import com.bytedance.sdk.component.cache.lru.base.DiskCacheConfig;
import com.bytedance.sdk.component.image.impl.config.LoaderConfigBuilder;
import com.bytedance.appinit.util.StreamUtils;
import com.bytedance.sdk.component.image.net.ImageResponse;
import com.bytedance.sdk.component.image.net.NetTiming;
import com.bytedance.sdk.component.f.http.Headers2;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.f.http.Request2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求构造工厂
 */
public class RequestFactory {

    @ATSMethod
    public static Context getContext() {
        return AppContext.getContext();
    }

    @ATSMethod
    public static ImageLoader createLoader(Context context, ImageLoaderConfig loader) {
        return ImageLoaderFactory.create(context, loader);
    }

    /**
     * 创建请求loader
     */
    @ATSMethod
    public static ImageLoaderConfig createDefaultLoader() {
        // One sixteenth of the heap limit, clamped between 10 MiB and 80 MiB. A 512 MiB heap gives
        // 32 MiB, a 2 GiB heap hits the 80 MiB cap, and a 128 MiB heap is raised to the 10 MiB
        // floor. The clamped value always fits in an int.
        int size = (int) Math.max(Math.min(Runtime.getRuntime().maxMemory() / 16, 80L * 1024 * 1024), 10L * 1024 * 1024);
        // The second size is a fixed 40 MiB, and cached files go under the media image cache path.
        DiskCacheConfig config = new DiskCacheConfig(size, 40L * 1024 * 1024, new File(MediaCacheDirs.getImageCachePath()));
        return new LoaderConfigBuilder().setCacheConfig(config).setExecutor(TaskExecutor.getDefault()).setRequestExecutor(new RequestExecutor() {

            @Override
            public ImageResponse call(ImageRequest req) {
                // Holds wall-clock milliseconds, the same unit used for the response and end times
                // below.
                long startNs = System.currentTimeMillis();
                HttpClient http = ConfigHolder.getInstance().getNetworkManager().getHttpClient();

                Request2 request = new Request2.RequestBuilder()
                        .url(req.getUrl())
                        .get()
                        .addHeader(decrypt_string.decrypt(new int[]{41566,61,45,52,1,61,50,55,59,48,42,1,45,49,43,44,61,59,1,56,44,49,51}),
                                decrypt_string.decrypt(new int[]{18875,137})).build();

                // Declared outside the try so that the finally block can pass it to
                // StreamUtils.close, even when execute threw and it is still null.
                HttpResponse response = null;

                // A NetTiming exists only when monitoring is enabled. Every later timing call
                // checks for null, and a null monitor is still passed to setNetTiming.
                boolean enableNetmon = req.isNetMonitorEnabled();
                NetTiming netMon = null;
                if (enableNetmon) {
                    netMon = new NetTiming();
                }
                if (netMon != null) {
                    netMon.setStartTime(startNs);
                }
                try {
                    response = http.newCall(request).execute();
                    // 如果开启网络监控，记录响应时间
                    if (netMon != null) {
                        netMon.setResponseTime(System.currentTimeMillis());
                    }

                    if (req.getCallback() != null) {
                        // Reports step 3 to the request's callback once the response has arrived,
                        // before the headers and body are read.
                        req.getCallback().onStep(3, null);
                    }

                    // Always a fresh mutable map, even when header parsing is off, so the put
                    // below never lands on a shared or empty constant.
                    Map<String, String> headers = parseHeaders(req, response);

                    byte[] body = response.body().bytes();
                    // Records the body length, and a null body counts as 0.
                    headers.put(decrypt_string.decrypt(new int[]{40109,196,192,204,202,200,242,222,196,215,200}),
                            String.valueOf(body == null ? 0 : body.length));

                    // Any HTTP status, including error codes, goes through this path. Only a
                    // thrown Throwable reaches buildErrorResponse.
                    ImageResponse resp = new ImageResponse(response.code(), body, decrypt_string.decrypt(new int[]{13373}), headers);
                    if (netMon != null) {
                        netMon.setEndTime(System.currentTimeMillis());
                    }
                    resp.setNetTiming(netMon);
                    return resp;
                } catch (Throwable t) {
                    // Catching Throwable turns Errors as well as exceptions into an error response
                    // instead of letting them escape the executor.
                    return buildErrorResponse(netMon, t);
                } finally {
                    StreamUtils.close(response);
                }
            }

            /**
             * 解析响应头部
             */
            private Map<String, String> parseHeaders(ImageRequest request, HttpResponse response) {
                // Returns an empty map when the request does not ask for headers. Entries with a
                // null name are skipped, and a repeated name keeps its last value because put
                // overwrites.
                Map<String, String> headers = new HashMap<>();
                if (request.shouldParseHeaders()) {
                    Headers2 h = response.headers();
                    int c = h.size();
                    for (int i = 0; i < c; i++) {
                        String key = h.name(i);
                        String value = h.value(i);
                        if (key != null) {
                            headers.put(key, value);
                        }
                    }
                }
                return headers;
            }

            /**
             * 构建异常响应
             */
            private ImageResponse buildErrorResponse(NetTiming monitor, Throwable t) {
                // Logs the throwable's message, closes the timing if one exists, and returns a
                // response with code 0 that carries the throwable.
                String msg = t.getMessage();
                Logger2.e(decrypt_string.decrypt(new int[]{50397,148,176,188,186,184,158,178,179,187,180,186}), msg);
                if (monitor != null) {
                    monitor.setEndTime(System.currentTimeMillis());
                }
                ImageResponse resp = new ImageResponse<>(0, t, decrypt_string.decrypt(new int[]{54265,151,156,141,217,159,152,144,149,156,157}));
                resp.setNetTiming(monitor);
                return resp;
            }
        }).build();
    }
}
