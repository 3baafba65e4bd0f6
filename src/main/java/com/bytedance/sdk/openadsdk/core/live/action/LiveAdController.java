/*
 * Drives a live-streaming plugin through bridge calls and tracks whether that plugin is ready to
 * serve. Construction runs initialize, which reads a version from the host bridge and from app
 * meta-data, registers the plugin, hands the plugin bridge a handler built around this controller,
 * and may move status from 0 to 1. The shared status field gates most work: invoke, isActive,
 * queryReady, reportStatus and dispatchEvent only reach the plugin when status is 2, which
 * onStatusChanged sets. onClose decides once whether to push a parameter map to the plugin, while
 * trackResult and openLink report results and clicks, openLink only for URLs that pass
 * isWhitelisted.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.ModelInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridgeHandler;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveEvent;
import com.bytedance.sdk.openadsdk.core.live.guard.ShowCounter;
import com.bytedance.sdk.openadsdk.core.live.callback.LiveEventListener;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.settings.FeatureSwitch;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.track.LiveTracker;
import com.bytedance.sdk.openadsdk.core.track.request.ClickRequest;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.module.live.config.LiveConfig;
import com.bytedance.sdk.openadsdk.module.live.data.LiveDataSet;
import com.bytedance.sdk.openadsdk.tools.InfoRecorder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields bridge, liveUrl, extras, adRef, requestId and requestId2 are not declared here and
 * come from LiveAdAction; status is 0 at first, 1 from initialize or onStatusChanged, 2 while the
 * plugin is active, 4 after onClose pushed its parameters, and negative values such as -3 arrive
 * through onStatusChanged.
 */
public class LiveAdController extends LiveAdAction implements LiveEventListener {
    /**
     * Set once onClose has pushed its parameter map; from then on every onClose only logs.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);
    protected String appVersion;
    /**
     * Built lazily by isWhitelisted on the first URL that misses the prefix check.
     */
    private volatile Set<String> allowedSchemes;
    /**
     * Written by initialize, onClose and onStatusChanged and read from any thread; volatile so
     * each read sees the latest write.
     */
    private volatile int status = 0;

    public LiveAdController() {
        // Field initializers have already run here, so initialize sees status 0 and ready false.
        initialize();
    }

    public void initialize() {
        loadVersionFromBridge();
        appVersion = readAppVersion(AppContext.getContext());
        // The same plugin name is registered here and later passed to the host bridge query below.
        final String pluginName = decrypt_string.decrypt(new int[]{57560, 187, 183, 181, 246, 186, 161, 172, 189, 188,
                246, 180, 177, 174, 189, 246, 180, 177, 172, 189});
        AdSdkManager.getInstance().registerPlugin(pluginName, appVersion, liveUrl, null);
        // Bridge number 2 is only fetched when the inherited field is still null, so a bridge set
        // beforehand is kept.
        if (bridge == null) {
            bridge = AdSdkManager.getInstance().getBridge(2);
        }
        if (bridge != null) {
            // Call code 9 gives the plugin a LiveBridgeHandler wrapping this controller; without a
            // bridge only an error is logged and the step is skipped.
            bridge.call(9,
                    BridgeParamBuilder
                            .create()
                            .add(0, new LiveBridgeHandler(LiveAdController.this))
                            .build(),
                    Void.class
            );
        } else {
            Logger2.error(
                    decrypt_string.decrypt(new int[]{25021, 243, 210, 157, 223, 207, 212, 217, 218, 216, 157, 219, 210,
                            207, 157, 209, 212, 203, 216})
            );
        }
        // From here on the local bridge shadows the field and means the host bridge, so the code 6
        // query goes to the host, not to the plugin.
        Bridge bridge = AdSdkManager.getInstance().getHostBridge();
        ValueSet valueSet = BridgeParamBuilder.create(1)
                .add(0, pluginName)
                .build();
        // Boolean.TRUE.equals turns a null or non-Boolean answer into false.
        boolean isVideoCache = bridge != null
                && Boolean.TRUE.equals(bridge.call(6, valueSet, Boolean.class));
        // Status 1 is set only when the host answers true and status is not already 2, so an
        // active plugin is never moved back to 1.
        if (isVideoCache && status != 2) {
            status = 1;
        }
    }

    private void loadVersionFromBridge() {
        Bridge bridge = AdSdkManager.getInstance().getHostBridge();
        // Without a host bridge the version kept in LiveManager is left as it was.
        if (bridge == null) return;
        // Code 8 asks the host bridge for a String; a null answer is still handed to
        // setPluginVersion.
        setPluginVersion(callBridge(bridge, 8, String.class));
    }

    /** The plugin's version, by which its calls are read (LiveManager). */
    private void setPluginVersion(String version) {
        LiveManager.getInstance().setTemplateId(version);
    }

    // Reads a JSON object from the application meta-data and formats one of its int values as a version.
    private String readAppVersion(final Context context) {
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it metaData would not be filled
            // in.
            final ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(),
                            128
                    );
            if (appInfo == null) return null;
            final Bundle metaData = appInfo.metaData;
            final JSONObject json;
            // The inner catch covers a missing metaData bundle, where getString throws on null,
            // and text that is not valid JSON; both give null.
            try {
                final String bundle = metaData.getString(
                        decrypt_string.decrypt(new int[]{43308, 118, 105, 121, 127, 115, 124, 96, 121, 107, 101, 98,
                                115, 96, 101, 122, 105})
                );
                if (TextUtils.isEmpty(bundle)) return null;
                json = new JSONObject(bundle);
            } catch (final Throwable e) {
                e.printStackTrace();
                return null;
            }
            try {
                // optInt returns 0 for a missing or non-numeric key, so an object without that key
                // still yields the string 0.
                return formatVersion(json.optInt(
                        decrypt_string.decrypt(new int[]{42672, 209, 192, 217, 230, 213, 194, 195, 217, 223, 222, 243,
                                223, 212, 213})
                ));
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the given code with one fixed string as parameter 0 and returns whatever the bridge
     * produces for the requested class.
     */
    private <T> T callBridge(
            final Bridge bridge,
            final int code,
            final Class<T> clz
    ) {
        return bridge.call(
                code,
                BridgeParamBuilder
                        .create()
                        .add(0, decrypt_string.decrypt(new int[]{16001, 226, 238, 236, 175, 227, 248, 245, 228, 229,
                                175, 237, 232, 247, 228, 175, 237, 232, 245, 228}))
                        .build(),
                clz
        );
    }

    // Puts a separator between every two digits of the number.
    private String formatVersion(int version) {
        // For 305 the loop appends 3, separator, 0, separator, 5; a single digit gets no
        // separator, and a negative number's minus sign counts as one more character.
        final char[] chars = String.valueOf(version)
                .toCharArray();
        final StringBuilder b = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            b.append(chars[i]);
            if (i < chars.length - 1) {
                b.append(decrypt_string.decrypt(new int[]{45134, 96}));
            }
        }
        return b.toString();
    }

    @Override
    public void onClose() {
        final String tag = decrypt_string.decrypt(new int[]{60803, 215, 215, 207, 234, 245, 230, 208, 199, 232, 193,
                241, 234, 231, 228, 230});
        // The checks run in order and the first match wins: already pushed, status below 1
        // including negative failure codes, plugin already active, canShow false, show limit
        // reached; only when all of them pass are the parameters pushed.
        if (ready.get()) {
            Logger2.info(
                    tag,
                    decrypt_string.decrypt(new int[]{3302, 135, 138, 148, 131, 135, 130, 159, 198, 143, 136, 143, 146,
                            199})
            );
        } else if (status < 1) {
            Logger2.info(
                    tag,
                    decrypt_string.decrypt(new int[]{36193, 17, 13, 20, 6, 8, 15, 65, 15, 14, 21, 65, 45, 14, 0, 5,
                            64})
            );
        } else if (status == 2) {
            Logger2.info(
                    tag,
                    decrypt_string.decrypt(new int[]{23217, 216, 223, 216, 197, 145, 194, 197, 208, 195, 197, 212,
                            213, 145, 222, 195, 145, 194, 196, 210, 210, 212, 194, 194, 212, 213, 139}) +
                            status
            );
        } else if (!canShow()) {
            Logger2.info(
                    tag,
                    decrypt_string.decrypt(new int[]{10413, 196, 195, 196, 217, 141, 193, 196, 219, 200, 141, 203,
                            204, 196, 193, 200, 201, 120748, 141, 195, 194, 217, 141, 219, 204, 193, 196, 201, 141,
                            200, 195, 219, 120748})
            );
        } else if (!ShowCounter.isUnderLimit(liveUrl)) {
            Logger2.warn(
                    tag,
                    decrypt_string.decrypt(new int[]{18988, 64, 69, 90, 73, 12, 95, 72, 71, 12, 69, 66, 69, 88, 12, 79,
                            94, 77, 95, 68, 12, 65, 67, 94, 73, 12, 88, 68, 77, 66, 12, 79, 67, 66, 95, 73, 79, 89, 88,
                            69, 90, 73, 12, 25, 12, 88, 69, 65, 73, 95, 12, 0, 12, 64, 69, 90, 73, 12, 92, 64, 89, 75,
                            69, 66, 12, 68, 77, 72, 12, 89, 66, 69, 66, 95, 88, 77, 64, 64, 73, 72, 12, 13, 12, 109,
                            92, 92, 12, 79, 67, 64, 72, 12, 95, 88, 77, 94, 88, 12, 91, 69, 64, 64, 12, 94, 73, 93, 89,
                            73, 95, 88, 12, 66, 73, 91, 12, 64, 69, 90, 73, 12, 92, 64, 89, 75, 69, 66, 12, 111917})
            );
            // Even when over the limit, the counter for this URL is still incremented, so every
            // refused close is counted.
            ShowCounter.increment(liveUrl);
        } else {
            // ready is set before the push, so a later onClose takes the first branch even if the
            // bridge call below throws.
            ready.set(true);
            ShowCounter.notifyBridge();
            // Status 4 makes isActive false, so invoke and dispatchEvent stay blocked until
            // onStatusChanged sets 2 again.
            status = 4;
            if (bridge != null) {
                Logger2.debug(
                        tag,
                        decrypt_string.decrypt(new int[]{52040, 36, 33, 62, 45, 27, 12, 35, 10, 58, 33, 44, 47, 45,
                                104, 33, 38, 33, 60, 104, 33, 38, 62, 39, 35, 45, 104, 125, 125, 120, 120})
                );
                // Code 5 carries the map from buildParams; no return class is given and the answer
                // is not used.
                bridge.call(5, BridgeParamBuilder.create()
                        .add(0, buildParams())
                        .build(), null);
            }
            // The show counter for this URL is cleared only on this path, after the push.
            ShowCounter.reset(liveUrl);
        }
    }

    /**
     * True only when model info exists and reports success, settings are enabled, and the runtime
     * mode is neither 4 nor 5; a null model info alone makes it false.
     */
    private boolean canShow() {
        final SdkSettings settings = AppContext.getSettings();
        final ModelInfo modelInfo = settings.getModelInfo();
        final int diffCacheStatus = AdSdkManager.getInstance()
                .getRuntimeState()
                .getMode();
        return modelInfo != null
                && modelInfo.isSuccess()
                && settings.isEnabled()
                && diffCacheStatus != 4
                && diffCacheStatus != 5;
    }

    /**
     * Raw-typed map sent by onClose through bridge call 5. The model entries and the feature
     * switch entry appear only when those settings objects exist, while the live config entry is
     * always put, even when null, since HashMap accepts null values.
     */
    private Map buildParams() {
        final Map map = new HashMap<>();
        final String packageName = AppContext.getContext()
                .getPackageName();
        map.put(decrypt_string.decrypt(new int[]{6907, 154, 139, 139, 164, 149, 154, 150, 158}), packageName);
        final ModelInfo modelInfo = AppContext.getSettings()
                .getModelInfo();
        if (modelInfo != null) {
            final String modelId = modelInfo.getId();
            map.put(decrypt_string.decrypt(new int[]{44751, 191, 174, 189, 187, 161, 170, 189}), modelId);
            final String modelName = modelInfo.getName();
            map.put(decrypt_string.decrypt(new int[]{49217, 49, 30, 50, 36, 34, 51, 36, 53}), modelName);
            // The numeric model code is stored as text, e.g. code 7 becomes the string 7.
            final String modelCode = String.valueOf(modelInfo.getCode());
            map.put(decrypt_string.decrypt(new int[]{58133, 114, 74, 116, 101, 101, 124, 113}), modelCode);
        }
        map.put(
                decrypt_string.decrypt(new int[]{32499, 144, 155, 146, 157, 157, 150, 159}),
                decrypt_string.decrypt(new int[]{38867, 176, 160, 185, 140, 176, 187, 178, 189, 189, 182, 191})
        );
        final Boolean logEnabled = Logger2.isLogEnabled();
        map.put(decrypt_string.decrypt(new int[]{57770, 206, 207, 200, 223, 205}), logEnabled);
        map.put(
                decrypt_string.decrypt(new int[]{20405, 208, 214, 234, 221, 218, 198, 193, 234, 212, 197, 197, 220,
                        209}),
                decrypt_string.decrypt(new int[]{41742, 63, 61, 57, 63})
        );
        final FeatureSwitch info = AppContext.getSettings()
                .getFeatureSwitch();
        if (info != null) {
            final boolean switchOn = info.isOn();
            Logger2.warnArgs(
                    decrypt_string.decrypt(new int[]{21145, 205, 205, 213, 240, 239, 252, 202, 221, 242, 219, 235, 240,
                            253, 254, 252}),
                    new Object[]{
                            decrypt_string.decrypt(new int[]{25489, 216, 223, 216, 197, 206, 194, 196, 211, 206, 193,
                                    195, 222, 210, 212, 194, 194, 172}),
                            switchOn
                    }
            );
            // The switch value is logged first and then stored under its own key.
            map.put(decrypt_string.decrypt(new int[]{63045, 54, 48, 39, 26, 53, 55, 42, 38, 32, 54, 54}), switchOn);
        }
        final LiveConfig cfg = AdSdkManager.getInstance()
                .getLiveConfig();
        map.put(decrypt_string.decrypt(new int[]{53401, 250, 198, 250, 246, 247, 237, 235, 246, 245}), cfg);
        return map;
    }

    @Override
    public int getStatus() {
        // Returns the raw value, including negative failure codes and 4 after onClose.
        return status;
    }

    @Override
    public void reportStatus() {
        // Both conditions are checked again inside invoke; the plugin's answer is discarded.
        if (bridge != null && isActive()) {
            invoke(
                    decrypt_string.decrypt(new int[]{7042, 245, 227, 240, 239, 235, 236, 229, 215, 242, 192, 231, 228,
                            237, 240, 231, 199, 236, 246, 231, 240})
            );
        }
    }

    // Calls a method of the live plugin through the bridge; skipped unless the status is 2.
    private Object invoke(final String caller) {
        // Any status other than 2, including 4 after onClose or a negative failure, makes this log
        // and return null, which callers treat as no answer.
        if (status != 2) {
            Logger2.info(
                    decrypt_string.decrypt(new int[]{31367, 211, 211, 203, 238, 241, 226, 212, 195, 236, 197, 245, 238,
                            227, 224, 226}),
                    decrypt_string.decrypt(new int[]{5698, 33, 35, 46, 46, 17, 43, 47, 50, 46, 39, 7, 58, 50, 35, 44,
                            38, 15, 39, 54, 42, 45, 38, 98}) +
                            caller +
                            decrypt_string.decrypt(new int[]{35993, 185, 255, 248, 240, 245, 252, 253, 185, 255, 246,
                                    235, 185, 233, 245, 236, 254, 240, 247, 185, 234, 237, 248, 237, 252, 185, 164,
                                    185}) +
                            status
            );
            return null;
        }
        // The plugin receives a map with one entry naming the method given in caller.
        final Map params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{38955, 78, 83, 91, 74, 69, 79, 116, 70, 78, 95, 67, 68, 79, 116, 69,
                74, 70, 78}), caller);
        // Code 7 is the same call that dispatchEvent uses; the raw result goes back to the caller
        // unchanged.
        return bridge != null
                ? bridge.call(7, BridgeParamBuilder
                        .create()
                        .add(0, params)
                        .build(), null)
                : null;
    }

    @Override
    public int queryReady() {
        // Returns 2 only when the plugin answers Boolean true; a null, non-Boolean or false
        // answer, a missing bridge or an inactive status all give 1.
        final boolean ready;
        if (bridge != null && isActive()) {
            // check ready
            final Object retVal = invoke(
                    decrypt_string.decrypt(new int[]{2432, 232, 225, 243, 193, 245, 244, 232, 229, 238, 244, 233, 227,
                            225, 244, 229, 228})
            );
            // The condition groups as (non-null and Boolean) ? value : false, so the cast only
            // runs on a Boolean.
            ready = retVal != null && retVal instanceof Boolean ? (boolean) retVal : false;
        } else {
            ready = false;
        }
        return ready ? 2 : 1;
    }

    @Override
    public boolean isActive() {
        // Active means exactly status 2; status 1, the 4 set by onClose and all negative values
        // count as inactive.
        final boolean canInvoke = status == 2;
        return canInvoke;
    }

    private void loadConfig() {
        // When the answer is not a JSONObject, including the null that invoke returns while
        // inactive, extras keeps its earlier value.
        final Object config = invoke(
                decrypt_string.decrypt(new int[]{11121, 22, 20, 5, 61, 24, 7, 20, 34, 21, 26, 50, 30, 31, 23, 24, 22})
        );
        if (config != null && config instanceof JSONObject) {
            extras = (JSONObject) config;
        }
    }

    @Override
    public JSONObject getConfig() {
        // Returns the last JSONObject stored by loadConfig, or whatever extras held before any
        // such answer.
        return extras;
    }

    /** Callbacks that wait for the plugin to answer; each hears the next status change once. */
    private final java.util.List<com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback> readyCallbacks =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addReadyCallback(com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback callback) {
        // Null callbacks are dropped; the list is copy-on-write, so adding one while
        // notifyReadyCallbacks iterates is allowed.
        if (callback != null) {
            readyCallbacks.add(callback);
        }
    }

    public void onStatusChanged(int to, String from, boolean clean) {
        // Status is written before notifying and before the switch, which matters for case 2:
        // loadConfig goes through invoke, which only calls the plugin once status is already 2.
        status = to;
        notifyReadyCallbacks(to);
        switch (to) {
            case -3:
                // The clean flag suppresses the failure report for -3 and the success report for
                // 2; from is only used as the first argument of the -3 report.
                if (!clean) {
                    EventReporter2.getInstance().reportSimple(
                            from,
                            decrypt_string.decrypt(new int[]{52055, 52, 56, 58, 121, 53, 46, 35, 50, 51, 121, 59, 62,
                                    33, 50, 121, 59, 62, 35, 50})
                    );
                }
                break;
            // InfoRecorder keys 21 and 20 are both written. Key 21 is written for status 1 as well,
            // and key 20 only here.
            case 2:
                if (!clean) {
                    EventReporter2.getInstance()
                            .reportBool(true);
                }
                InfoRecorder.record(21, decrypt_string.decrypt(new int[]{37965, 124}));
                InfoRecorder.record(20, decrypt_string.decrypt(new int[]{37965, 124}));
                // After activation the plugin version is read again from the host bridge, then the
                // config is fetched.
                loadVersionFromBridge();
                loadConfig();
                break;
            case 1:
                InfoRecorder.record(21, decrypt_string.decrypt(new int[]{37965, 124}));
                break;
            default:
                break;
        }
    }

    /**
     * The waiting callbacks get the plugin's answer as text under the status key: 1 once it is
     * active (status 2), the failure's own negative status otherwise. Other changes are no answer.
     */
    private void notifyReadyCallbacks(int to) {
        // Returns early when nobody is waiting or when to is non-negative and not 2; for to = -3
        // each callback receives the string -3, for to = 2 the string 1.
        if (readyCallbacks.isEmpty() || (to != 2 && to >= 0)) {
            return;
        }
        // One result map is built per round and the same instance goes to every callback in it.
        Map<String, Object> result = new HashMap<>();
        result.put(decrypt_string.decrypt(new int[]{5127, 100, 104, 99, 98}), to == 2 ? "1" : String.valueOf(to));
        // The loop walks a snapshot of the copy-on-write list, so removing each callback before
        // delivering is allowed, and a callback added during deliver waits for the next qualifying
        // change.
        for (com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback callback : readyCallbacks) {
            readyCallbacks.remove(callback);
            callback.deliver(result);
        }
    }

    /**
     * Logs the outcome, refreshes the plugin config on a worker thread, reports the result for the
     * held ad, and on success hands the URL to the cached data set for requestId2 and marks the
     * matching tracking item.
     */
    public void trackResult(boolean success, final String url) {
        final String message = decrypt_string.decrypt(new int[]{21350, 9, 8, 39, 19, 18, 14, 37, 7, 10, 10, 4, 7, 5,
                13, 70, 15, 21, 39, 19, 18, 14, 91}) + success
                + decrypt_string.decrypt(new int[]{7946, 38, 42, 101, 122, 111, 100, 95, 99, 110, 55}) + url
                + decrypt_string.decrypt(new int[]{27406, 46, 98, 103, 125, 122, 69, 107, 119, 51, 46}) + requestId2;
        final String tag = decrypt_string.decrypt(new int[]{39150, 186, 186, 162, 135, 152, 139, 189, 170, 133, 172,
                156, 135, 138, 137, 139});
        Logger2.warn(
                tag,
                message
        );
        // loadConfig runs on a thread from ThreadUtils2, so extras may change after this method
        // returns; it changes nothing unless status is 2.
        ThreadUtils2.execute(new AsyncTask2(
                decrypt_string.decrypt(new int[]{32631, 16, 18, 3, 59, 30, 1, 18, 36, 19, 28})
        ) {
            @Override
            public void run() {
                loadConfig();
            }
        });
        // When adRef is null or holds no ad, no result is reported, but the success path below
        // still runs.
        if (adRef != null && adRef.get() != null) {
            AdModel ad = adRef.get();
            // Result code 2 stands for success and 1 for failure; a null requestId is replaced by
            // a fixed fallback string.
            LiveTracker.reportResult(
                    success ? 2 : 1,
                    requestId != null ? requestId : decrypt_string.decrypt(new int[]{62334}),
                    ad
            );
        }
        if (success) {
            // Success without requestId2 stops here, skipping both the data set and the tracking
            // mark.
            if (requestId2 == null) return;
            LiveDataSet dataSet = AdCacheStore.get(requestId2, LiveDataSet.class);
            if (dataSet == null) {
                Logger2.warn(
                        tag,
                        decrypt_string.decrypt(new int[]{49483, 36, 37, 10, 62, 63, 35, 8, 42, 39, 39, 41, 42, 40, 32,
                                107, 39, 34, 56, 63, 46, 37, 46, 57, 107, 34, 56, 107, 37, 62, 39, 39})
                );
                return;
            }
            final HashMap map = new HashMap();
            map.put(
                    decrypt_string.decrypt(new int[]{37788, 243, 236, 249, 242, 195, 233, 245, 248}),
                    url
            );
            // Action 1 with the URL map goes to the cached data set before markItemDone runs.
            dataSet.handle(1, map);
            markItemDone();
        }
    }

    /**
     * Acts only when the held ad's request id equals requestId2, so an ad carrying another request
     * id is left untouched. It scans the material's image list for an item whose int field equals
     * 10002; items lacking that field read as 0 and are skipped.
     */
    private void markItemDone() {
        if (adRef != null && adRef.get() != null) {
            AdModel model = adRef.get();
            if (!TextUtils.equals(model.getRequestId(), requestId2)) return;
            AdMaterial material = model.getMaterial();
            if (material == null) return;
            JSONArray trackList = material.getImages();
            if (trackList == null || trackList.length() == 0) return;
            for (int i = 0, totalSize = trackList.length(); i < totalSize; i++) {
                final JSONObject trackingItem = trackList.optJSONObject(i);
                if (trackingItem.optInt(
                        decrypt_string.decrypt(new int[]{34492, 200, 197, 204, 217})
                ) != 10002) continue;
                try {
                    trackingItem.putOpt(
                            decrypt_string.decrypt(new int[]{37291, 216, 223, 202, 223, 222, 216}),
                            1
                    );
                } catch (JSONException e) {
                }
                // Only the first matching item is marked; the loop ends right after it.
                break;
            }
        }
    }

    @Override
    public int dispatchEvent(
            LiveEvent event,
            final boolean visible
    ) {
        // Return codes: 12 when there is no bridge, 11 when the plugin is not active, 1 once the
        // event was sent; the plugin's own answer is not read.
        if (bridge == null) return 12;
        if (!isActive()) return 11;
        Map params = new HashMap<>();
        params.put(
                decrypt_string.decrypt(new int[]{55198, 251, 230, 238, 255, 240, 250, 193, 243, 251, 234, 246, 241,
                        250, 193, 240, 255, 243, 251}),
                decrypt_string.decrypt(new int[]{108, 30, 9, 29, 25, 9, 31, 24, 40, 21, 45, 25, 24, 4})
        );
        // The arguments go as an Object array in the order live context, event, visible flag, next
        // to a fixed method name, through the same call code 7 that invoke uses.
        params.put(
                decrypt_string.decrypt(new int[]{33342, 91, 70, 78, 95, 80, 90, 97, 83, 91, 74, 86, 81, 90, 97, 78,
                        95, 76, 95, 83}),
                new Object[]{
                        AdSdkManager.getInstance()
                                .getLiveContext(),
                        event,
                        visible
                }
        );
        bridge.call(7, BridgeParamBuilder
                .create()
                .add(0, params)
                .build(), null);
        return 1;
    }

    public void openLink(Map<String, String> params) {
        final String url = params.get(
                decrypt_string.decrypt(new int[]{59019, 231, 234, 233, 238, 231})
        );
        // This local requestId comes from the link parameters and shadows the field; the click
        // itself is sent with this.requestId, the field, while the decorator and logs use the
        // link's value.
        final String requestId = params.get(
                decrypt_string.decrypt(new int[]{57707, 25, 14, 26, 52, 2, 15})
        );
        // Empty or null URLs are ignored without logging, and URLs that fail isWhitelisted are
        // only logged.
        if (TextUtils.isEmpty(url)) return;
        if (!isWhitelisted(url)) {
            Logger2.info(
                    decrypt_string.decrypt(new int[]{344, 12, 12, 20, 49, 46, 61, 11, 28, 51, 26, 42, 49, 60, 63, 61}),
                    decrypt_string.decrypt(new int[]{25555, 189, 188, 167, 243, 165, 178, 191, 186, 183, 243, 191,
                            178, 177, 182, 191, 243}) +
                            url
            );
            return;
        }
        AdModel ad = null;
        if (adRef != null) {
            ad = adRef.get();
        }
        final String answers = params.get(
                decrypt_string.decrypt(new int[]{46788, 165, 160, 155, 161, 188, 176, 182, 165, 155, 160, 165, 176,
                        165})
        );
        // The decorator is built before the click path is chosen and is handed to both paths
        // below.
        JsonDecorator callback = new JsonDecorator() {
            @Override
            public void decorate(JSONObject jsonObject) throws JSONException {
                // When answers is not valid JSON, the JSONObject constructor throws out of
                // decorate. The request id it attaches comes from the link parameters.
                if (!TextUtils.isEmpty(answers)) {
                    JSONObject param = new JSONObject(answers);
                    param.put(
                            decrypt_string.decrypt(new int[]{16643, 113, 102, 114, 92, 106, 103}),
                            requestId
                    );
                    jsonObject.put(
                            decrypt_string.decrypt(new int[]{65044, 117, 112, 75, 113, 108, 96, 102, 117, 75, 112, 117,
                                    96, 117}),
                            param
                    );
                }
            }
        };
        // Without an ad a plain ClickRequest is sent, and a log entry with the link's request id
        // and URL is always reported.
        if (ad == null) {
            new ClickRequest()
                    .setRequestId(this.requestId)
                    .setUrl(url)
                    .send(callback);
            sendLog(requestId, url,
                    decrypt_string.decrypt(new int[]{49464, 85, 89, 76, 93, 24, 81, 75, 24, 86, 77, 84, 84}));
        } else {
            LiveTracker.reportClick(ad, this.requestId, url, callback);
            final String state = ad.getExtraId();
            // A log is sent only when the ad's extra id differs from the link's request id;
            // TextUtils.equals treats two nulls as equal, so then no log is sent.
            if (!TextUtils.equals(state, requestId)) {
                sendLog(requestId, url,
                        decrypt_string.decrypt(new int[]{55284, 153, 149, 128, 145, 212, 134, 145, 133, 212, 157, 135,
                                212}) + state);
            }
        }
    }

    private void sendLog(final String response, final String url, final String remark) {
        // putOpt skips null values, so a null response, url or remark leaves that key out of the
        // object; the object is then reported as an error detail with null as the last argument.
        JSONObject object = new JSONObject();
        try {
            object.putOpt(
                    decrypt_string.decrypt(new int[]{4542, 204, 219, 207, 225, 215, 218}),
                    response
            );
            object.putOpt(
                    decrypt_string.decrypt(new int[]{4597, 153, 148, 151, 144, 153}),
                    url
            );
            object.putOpt(
                    decrypt_string.decrypt(new int[]{51407, 162, 170, 188, 174, 168, 170}),
                    remark
            );
        } catch (JSONException e) {
        }
        EventReporter2.getInstance()
                .reportErrorDetail(
                        decrypt_string.decrypt(new int[]{11084, 62, 41, 60, 35, 62, 56, 28, 45, 34, 43, 32, 41, 9, 58,
                                41, 34, 56}),
                        object,
                        null
                );
    }

    private boolean isWhitelisted(final String url) {
        // A URL starting with one fixed prefix passes at once; otherwise the whole URL must equal
        // one of the set's entries, since contains compares full strings, not prefixes.
        if (url.startsWith(decrypt_string.decrypt(new int[]{8801, 2, 18, 11, 62, 18, 0, 0, 18}))) return true;
        // The set is filled on the first miss and reused afterwards; the repeated string is added
        // twice, but a HashSet keeps it only once.
        if (allowedSchemes == null) {
            allowedSchemes = new HashSet<>(11);
            allowedSchemes.add(decrypt_string.decrypt(new int[]{7516, 47, 61, 61, 47, 3, 57, 61, 47, 37, 44, 48, 61,
                    37, 61, 62, 48, 57}));
            allowedSchemes.add(decrypt_string.decrypt(new int[]{22583, 69, 82, 86, 91, 104, 86, 66, 67, 95, 104, 68,
                    67, 86, 67, 66, 68}));
            allowedSchemes.add(decrypt_string.decrypt(new int[]{29950, 146, 151, 136, 155, 161, 142, 159, 144, 155,
                    146}));
            allowedSchemes.add(decrypt_string.decrypt(new int[]{905, 229, 224, 255, 236, 214, 236, 241, 224, 253}));
            final String repeated = decrypt_string.decrypt(new int[]{3726, 227, 224, 254, 226, 209, 251, 253, 235, 252,
                    209, 237, 226, 225, 253, 235});
            allowedSchemes.add(repeated);
            allowedSchemes.add(decrypt_string.decrypt(new int[]{14417, 50, 61, 56, 50, 58, 48, 35, 52, 48}));
            allowedSchemes.add(decrypt_string.decrypt(new int[]{22871, 50, 57, 35, 50, 37, 4, 50, 52, 35, 62, 56,
                    57}));
            allowedSchemes.add(decrypt_string.decrypt(new int[]{4922, 87, 83, 84, 83, 101, 74, 86, 91, 67, 91, 88, 86,
                    95, 101, 72, 95, 91, 86, 101, 73, 82, 85, 77}));
            allowedSchemes.add(repeated);
            allowedSchemes.add(decrypt_string.decrypt(new int[]{33350, 43, 40, 54, 42, 25, 53, 34, 45, 25, 42, 47, 32,
                    35, 37, 63, 37, 42, 35, 25, 53, 50, 39, 50, 51, 53}));
        }
        return allowedSchemes.contains(url);
    }
}
