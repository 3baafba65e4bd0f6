package com.bytedance.sdk.component.pipeline.dispatch;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.pipeline.node.RequestCallbackListener;
import com.bytedance.sdk.component.pipeline.request.NetworkRequest;
import com.bytedance.sdk.component.route.RouteConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests that have no starter of their own: a GET of the route's path with the request's
 * query values, one queue per host. The nodes' handlers set the request headers first and see the
 * response headers after.
 */
public class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final Map<String, ExecutorService> queues = new HashMap<>();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    private synchronized ExecutorService queueFor(String host) {
        String key = host == null ? "" : host;
        ExecutorService queue = queues.get(key);
        if (queue == null) {
            queue = Executors.newSingleThreadExecutor();
            queues.put(key, queue);
        }
        return queue;
    }

    public void dispatch(String host, final NetworkRequest request, final RequestCallbackListener listener) {
        queueFor(host).execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = send(request);
                } catch (Exception e) {
                    ok = false;
                }
                if (listener != null) {
                    if (ok) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }
            }
        });
    }

    private static boolean send(NetworkRequest request) throws Exception {
        RouteConfig config = request.getRouteConfig();
        if (config == null || TextUtils.isEmpty(config.getPath())) {
            return false;
        }
        Uri.Builder uri = Uri.parse(config.getPath()).buildUpon();
        Map<String, Object> query = request.getQueryParams();
        if (query != null) {
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                uri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Map<String, Object> headers = new HashMap<>();
        request.notifyBeforeRequest(headers);
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        try {
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
            }
            int code = connection.getResponseCode();
            Map<String, Object> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && field.getValue() != null && !field.getValue().isEmpty()) {
                    responseHeaders.put(field.getKey(), field.getValue().get(0));
                }
            }
            InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (body != null) {
                body.close();
            }
            request.notifyAfterRequest(responseHeaders);
            return code >= 200 && code < 300;
        } finally {
            connection.disconnect();
        }
    }
}
