package com.bytedance.sdk.openadsdk.core.net;

import android.text.TextUtils;

import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.HttpCall;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.AdRequestCallbacks;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.MaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo2;
import com.bytedance.sdk.openadsdk.core.config.ReportState;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The requests of AdRequestCallbacks over HTTP to the host's ad server (InitConfig.serverUrl). An ad
 * request sends the slot, the app and the device as one JSON object in a POST to PATH_ADS and reads
 * the answer with AdFetchResult; the download config and deep link requests go through the
 * network's HTTP client (ConfigHolder). Every request runs off the caller's thread.
 */
public class AdNetApi implements AdRequestCallbacks {
    /** The request could not be sent or had no answer. */
    public static final int ERROR_NETWORK = -2;
    /** The answer was not the JSON of an ad response. */
    public static final int ERROR_PARSE = -1;
    /** The server answered with no ad. */
    public static final int ERROR_NO_AD = 20001;

    /** The request took longer than its caller allows. */
    public static final int ERROR_TIMEOUT = -3;
    static final String PATH_ADS = "/api/ads";
    static final String PATH_DOWNLOAD_CONFIG = "/api/download_config";
    static final String PATH_DEEPLINK = "/api/deeplink";
    static final String PATH_MATERIAL = "/api/material";
    static final String PATH_REWARD = "/api/reward";

    private static final int TIMEOUT_MS = 10000;
    private static volatile AdNetApi instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static AdNetApi getInstance() {
        if (instance == null) {
            synchronized (AdNetApi.class) {
                if (instance == null) {
                    instance = new AdNetApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void fetchAd(final AdSlot slot, final ReportState state, final int scene, final FetchCallback callback) {
        final EventRecord record = new EventRecord();
        record.setMaterial(slot);
        if (state != null) {
            record.setSessionId(state.sessionId);
        }
        final String url = url(PATH_ADS);
        if (slot == null || url == null) {
            if (callback != null) {
                callback.onError(ERROR_NETWORK, "no ad server", record);
            }
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    record.setFirstTime(System.currentTimeMillis());
                    body = post(url, buildRequest(slot, state, scene).toString());
                    record.setLastTime(System.currentTimeMillis());
                } catch (IOException | JSONException e) {
                    if (callback != null) {
                        callback.onError(ERROR_NETWORK, e.getMessage(), record);
                    }
                    return;
                }
                AdFetchResult result;
                try {
                    record.setSentTime(System.currentTimeMillis());
                    result = AdFetchResult.parse(new JSONObject(body));
                    record.setCreateTime(System.currentTimeMillis());
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(ERROR_PARSE, e.getMessage(), record);
                    }
                    return;
                }
                if (callback == null) {
                    return;
                }
                if (result.getCode() != 0) {
                    callback.onError(result.getCode(), result.getMessage(), record);
                } else if (result.getAdList().isEmpty()) {
                    callback.onError(ERROR_NO_AD, result.getMessage(), record);
                } else {
                    callback.onSuccess(result, record);
                }
            }
        });
    }

    private static String url(String path) {
        String base = AdSdkManager.getSettings().serverUrl;
        return TextUtils.isEmpty(base) ? null : base + path;
    }

    /**
     * The video is cached when a file named by the material key lies in the main folder of the
     * video cache and holds at least the size that the video info gives ("size"; none given
     * asks only for a non-empty file).
     */
    @Override
    public void checkVideoCache(JSONObject videoInfo, String materialKey, VideoCacheListener listener) {
        long start = System.currentTimeMillis();
        boolean cached = false;
        if (videoInfo != null && !TextUtils.isEmpty(materialKey)) {
            File file = new File(MediaCacheDirs.getVideoCache(MediaCacheDirs.getStorageType()).getMainDir(), materialKey);
            long size = videoInfo.optLong("size");
            cached = file.isFile() && file.length() > 0 && file.length() >= size;
        }
        if (listener != null) {
            listener.onResult(cached, start, System.currentTimeMillis());
        }
    }

    @Override
    public void requestConfig(JSONObject config, final Callback<DownloadResponse> callback) {
        String url = url(PATH_DOWNLOAD_CONFIG);
        if (url == null || config == null) {
            callback.onError(ERROR_NETWORK, "no ad server");
            return;
        }
        HttpCall call = ConfigHolder.getInstance().getNetClient().newCall();
        call.setUrl(url);
        call.setJsonBody(config);
        call.enqueue(new Callback2() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                callback.onError(ERROR_NETWORK, e == null ? null : e.getMessage());
            }
        });
    }

    @Override
    public void requestDeepLink(ReportInfo2 info, String tag, JSONObject extra, final Callback<JSONObject> callback,
                                int type, int timeoutMs) {
        final String url = url(PATH_DEEPLINK);
        if (url == null || info == null) {
            callback.onError(ERROR_NETWORK, "no ad server");
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            body.put("ad", info.toJson());
            body.putOpt("tag", tag);
            body.putOpt("extra", extra);
            body.put("type", type);
        } catch (JSONException e) {
            callback.onError(ERROR_PARSE, e.getMessage());
            return;
        }
        final Future<String> answer = executor.submit(new Callable<String>() {
            @Override
            public String call() throws IOException {
                return post(url, body.toString());
            }
        });
        final long wait = timeoutMs;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(new JSONObject(answer.get(wait, TimeUnit.MILLISECONDS)));
                } catch (TimeoutException e) {
                    answer.cancel(true);
                    callback.onError(ERROR_TIMEOUT, "timeout");
                } catch (JSONException e) {
                    callback.onError(ERROR_PARSE, e.getMessage());
                } catch (InterruptedException | ExecutionException e) {
                    callback.onError(ERROR_NETWORK, e.getMessage());
                }
            }
        });
    }

    /** Asks the ad server whether the user of an app's ad (its params) has earned the reward. */
    public void requestReward(final JSONObject params, final Callback<JSONObject> callback) {
        final String url = url(PATH_REWARD);
        if (url == null || params == null) {
            callback.onError(ERROR_NETWORK, "no ad server");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(new JSONObject(post(url, params.toString())));
                } catch (JSONException e) {
                    callback.onError(ERROR_PARSE, e.getMessage());
                } catch (IOException e) {
                    callback.onError(ERROR_NETWORK, e.getMessage());
                }
            }
        });
    }

    /**
     * The material of an ad's app (what its download prompt shows), asked of the ad server on the
     * calling thread; null without a server or an answer.
     */
    public MaterialInfo requestMaterial(AdModel model, String materialId) {
        String url = url(PATH_MATERIAL);
        if (url == null || model == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject();
            body.putOpt("ad_id", model.getAdId());
            body.putOpt("material_id", materialId);
            body.putOpt("log_extra", model.getLogExtra());
            return new MaterialInfo(new JSONObject(post(url, body.toString())));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    static JSONObject buildRequest(AdSlot slot, ReportState state, int scene) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("request_id", state == null ? null : state.sessionId);
        request.put("sdk_version", SdkConfig.SDK_VERSION);
        JSONObject app = new JSONObject();
        app.put("appid", AdSdkManager.getInstance().getAppId());
        app.putOpt("name", AdSdkManager.getInstance().getAppName());
        request.put("app", app);
        JSONObject device = new JSONObject();
        device.put("device_id", DeviceInfo.getDeviceId());
        device.put("model", DeviceInfo.getDeviceModel());
        device.putOpt("oaid", DeviceInfo.getOaid());
        request.put("device", device);
        JSONObject adSlot = new JSONObject();
        adSlot.put("id", slot.getCodeId());
        adSlot.put("ad_count", Integer.parseInt(slot.getAdCount()));
        adSlot.put("ad_type", slot.getAdType() != 0 ? slot.getAdType() : scene);
        adSlot.putOpt("payload", slot.getAdPayload());
        request.put("ad_slot", adSlot);
        if (state != null && state.payload != null) {
            request.put("extra", state.payload);
        }
        return request;
    }

    static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
