/*
 * Builds live-ad requests from an ad model, passes them to the inherited bridge field, and reports
 * what happened. sendLiveAd checks the ad and asks getLiveStatus whether live is active. It then
 * builds a URL through buildLiveUrl and buildParams, hands it to bridge action 0, and may open a
 * link and launch LiveLauncher before calling reportAction. The status queries (getLiveStatus,
 * getLegacyStatus, getLiveMode, getLiveUrl, getStatusCode, processMessage) all go through bridge
 * action 3 with a different first argument. onStatusChanged schedules reportStat, which reuses
 * buildParams output to send action 4. Most methods return a fixed default when bridge is null.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.live.LiveUrlUtils;
import com.bytedance.sdk.openadsdk.core.live.bridge.BridgeEvent;
import com.bytedance.sdk.openadsdk.core.live.launcher.LiveLauncher;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Apart from processMessage, every bridge-backed method checks bridge for null before calling it
 * and falls back to a constant result. Several also catch Throwable, so bridge failures become
 * default values instead of exceptions.
 */
public class LiveBridgeHandler extends BaseLiveHandler {

    @Override
    public int sendLiveAd(final Context context, final AdModel ad, Map<String, Object> extras) {
        if (context == null || ad == null) {
            return -1;
        }
        String tag = decrypt_string.decrypt(new int[]{19095, 195, 195, 219, 254, 225, 242, 196, 211, 252, 213, 229, 254, 243, 240, 242});
        if (!checkAdInfo(ad)) {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{52692, 185, 181, 160, 181, 244, 188, 181, 167, 244, 186, 187, 160, 244, 184, 177, 244, 164, 166, 187, 164, 177, 166, 160, 173}));
            return -1;
        }
        // With extras present, the label comes from that map and is null if the key is absent; the
        // stored value must be a String or the cast throws. Without extras, a constant label is
        // used.
        String label = extras != null ? ((String) extras.get(decrypt_string.decrypt(new int[]{27348, 177, 162, 177, 186, 160, 139, 160, 181, 179}))) : decrypt_string.decrypt(new int[]{27523});
        int type = ad.getAdType();
        int ret = 1;
        // The inactive path never touches the bridge. Its last reportAction argument is 1 for ad
        // type 7 and 2 for any other type.
        if (!isLiveActive()) {
            reportAction(ad, label, type, 1, type == 7 ? 1 : 2);
            return 1;
        }
        // result reported for this attempt, separate from the value returned by the bridge
        int result;
        if (bridge != null) {
            result = 0;
            // The URL built from the ad and extras is the only input to action 0. It is rebuilt on
            // every call, so any bridge-derived params are fetched again each time.
            ret = bridge.call(0,
                    com.bykv.u.u.u.u.f.u().u(0, buildLiveUrl(ad, extras)).f(),
                    Integer.class
            );
            if (ret == 0) {
                // Only ads passing isSpecialType(ad, 0) get the link-open and launch steps; for
                // other ads result stays 0 after a successful bridge call.
                if (isSpecialType(ad, 0)) {
                    result = openLiveLink(ad);
                    // The launcher runs only when openLiveLink returned 0. Any other code from
                    // openLiveLink is reported unchanged.
                    if (result == 0) {
                        try {
                            new LiveLauncher().setLabel(label).launchWithFallback(context, ad);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A launch exception changes only the reported result. ret stays 0, so
                            // the caller still sees success.
                            result = 3;
                        }
                    }
                }
            } else {
                result = 3;
            }
            Logger2.debug(tag, ret == 0 ? decrypt_string.decrypt(new int[]{37020, 240, 249, 188, 243, 236, 249, 242, 240, 245, 234, 188, 239, 233, 255, 255}) : (decrypt_string.decrypt(new int[]{38768, 19, 17, 28, 28, 34, 74, 80}) + ret));
        } else {
            // ret keeps its initial 1 here, so a missing bridge returns 1, the same value as the
            // inactive-live path.
            result = 1;
        }
        reportAction(ad, label, type, type, result);
        return ret;
    }

    /**
     * Builds a fixed base URL from three constant pieces and appends every buildParams entry as a
     * query parameter through LiveUrlUtils.appendParams. A constant fallback string is returned
     * for a null ad, or when parsing or appending throws.
     */
    private String buildLiveUrl(AdModel ad, Map<String, Object> extras) {
        String tag = decrypt_string.decrypt(new int[]{45187, 215, 215, 207, 234, 245, 230, 208, 199, 232, 193, 241, 234, 231, 228, 230});
        String fallbackUrl = decrypt_string.decrypt(new int[]{19784});
        if (ad == null) return fallbackUrl;
        Map<String, String> params = buildParams(ad, extras);
        String url = decrypt_string.decrypt(new int[]{34841, 106, 106, 117, 118, 122, 120, 117}) + decrypt_string.decrypt(new int[]{14359, 45, 56, 56}) + decrypt_string.decrypt(new int[]{33058, 85, 71, 64, 65, 67, 81, 86, 125, 80, 77, 77, 79});
        try {
            Uri uri = LiveUrlUtils.appendParams(Uri.parse(url), params);
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{46579, 159, 154, 157, 152, 201, 211}) + uri.toString());
            return uri.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.error(tag, decrypt_string.decrypt(new int[]{24402, 62, 59, 60, 57, 104, 114, 60, 39, 62, 62}));
        }
        return fallbackUrl;
    }

    /**
     * Public so reportStat can reuse it with null extras. Entries are added in stages: ad extra,
     * bridge-derived values, constants, merged live extra, then values read from the action URL. A
     * failure in the last stage keeps everything already added. The key variables declared first
     * are shared with reportStat, which reads the same keys back out of the returned map.
     */
    public Map<String, String> buildParams(AdModel ad, Map<String, Object> extras) {
        String copiedKey = decrypt_string.decrypt(new int[]{25507, 209, 198, 210, 214, 198, 208, 215, 252, 202, 199});
        String optionalKey = decrypt_string.decrypt(new int[]{22768, 128, 145, 158, 151, 156, 149, 175, 156, 153, 134, 149, 175, 130, 159, 159, 157, 175, 148, 145, 132, 145});
        String fallbackKey = decrypt_string.decrypt(new int[]{6778, 21, 13, 20, 31, 8, 37, 21, 10, 31, 20, 37, 19, 30});
        String nestedKey = decrypt_string.decrypt(new int[]{13537, 141, 142, 134, 190, 132, 153, 149, 147, 128});

        Map<String, String> params = new HashMap<>();
        // A null ad yields an empty map, so every reportStat lookup then returns null.
        if (ad == null) return params;
        final String extra = ad.getExtra();
        // Put even when getExtra returns null, since HashMap accepts null values.
        params.put(decrypt_string.decrypt(new int[]{43219, 161, 188, 188, 190, 140, 186, 183}), extra);
        // Without a bridge these two keys are left out entirely, not set to empty. Both values
        // come from bridge actions 1 and 2, using the interaction type from AdUtils2.
        if (bridge != null) {
            int interactionType = AdUtils2.getInteractionType(ad);
            params.put(decrypt_string.decrypt(new int[]{10238, 155, 144, 138, 155, 140, 161, 152, 140, 145, 147, 161, 147, 155, 140, 153, 155}),
                    bridge.call(1, com.bykv.u.u.u.u.f.u()
                                    .u(0, interactionType)
                                    .f(),
                            String.class)
            );
            params.put(decrypt_string.decrypt(new int[]{47009, 196, 207, 213, 196, 211, 254, 204, 196, 213, 201, 206, 197}),
                    bridge.call(2, com.bykv.u.u.u.u.f.u()
                                    .u(0, interactionType)
                                    .u(1, AdMetrics.isLiveAdEnabled(ad))
                                    .f(),
                            String.class)
            );
        }
        params.put(decrypt_string.decrypt(new int[]{19538, 58, 61, 33, 38}), decrypt_string.decrypt(new int[]{25727, 30, 8, 26, 18, 26}));
        params.put(decrypt_string.decrypt(new int[]{64421, 204, 214, 250, 202, 209, 205, 192, 215, 250, 198, 205, 196, 203, 203, 192, 201}), decrypt_string.decrypt(new int[]{12820, 97, 122, 125, 123, 122, 75, 117, 112}));

        String mergedExtra = mergeExtraJson(ad, ad.getLiveExtra(), extras);
        // The merged extra is added only when mergeExtraJson produced a non-empty string.
        if (!TextUtils.isEmpty(mergedExtra)) {
            params.put(decrypt_string.decrypt(new int[]{21143, 242, 244, 248, 250, 200, 251, 254, 225, 242, 200, 231, 246, 229, 246, 250, 228}), mergedExtra);
        }

        ActionInfo actionInfo = ad.getActionInfo();
        // Ads without an action URL stop here. Their map lacks every key derived from the deep
        // link, including the keys reportStat copies.
        if (actionInfo == null || TextUtils.isEmpty(actionInfo.buildUrl())) return params;

        try {
            Uri deepLinkUri = Uri.parse(actionInfo.buildUrl());
            // Throws if the query parameter is missing or is not JSON. The catch below then ends
            // processing, and the method returns the map built so far.
            JSONObject extraObject = new JSONObject(deepLinkUri.getQueryParameter(decrypt_string.decrypt(new int[]{56940, 13, 8, 51, 8, 13, 24, 13, 51, 28, 13, 30, 13, 1, 31})));
            final JSONObject extraJsonObject = new JSONObject();
            String nestedJsonText = extraObject.optString(nestedKey);
            // The nested JSON is rewritten only when the outer object holds a non-empty string
            // under nestedKey. It gains a field copied from the outer object, three deep-link
            // parameters, the SDK app id from AdSdkManager and a constant. The result is stored
            // both as a top-level param and inside extraJsonObject.
            if (!TextUtils.isEmpty(nestedJsonText)) {
                JSONObject nestedJson = new JSONObject(nestedJsonText);
                nestedJson.put(decrypt_string.decrypt(new int[]{26017, 192, 197, 254, 196, 215, 196, 207, 213, 254, 192, 200, 197}), extraObject.optString(decrypt_string.decrypt(new int[]{37663, 126, 118, 123})));
                nestedJson.put(decrypt_string.decrypt(new int[]{33907, 18, 23, 44, 22, 5, 22, 29, 7, 44, 0, 28, 6, 1, 16, 22}), LiveUrlUtils.getParam(deepLinkUri, decrypt_string.decrypt(new int[]{37709, 62, 34, 56, 63, 46, 40})));
                nestedJson.put(decrypt_string.decrypt(new int[]{42371, 226, 231, 220, 230, 245, 230, 237, 247, 220, 228, 231, 220, 239, 226, 225, 230, 239}), LiveUrlUtils.getParam(deepLinkUri, decrypt_string.decrypt(new int[]{21428, 211, 208, 235, 216, 213, 214, 209, 216})));
                nestedJson.put(decrypt_string.decrypt(new int[]{42508, 109, 104, 83, 105, 122, 105, 98, 120, 83, 121, 98, 101, 99, 98, 83, 121, 127, 105, 126, 83, 101, 104}), LiveUrlUtils.getParam(deepLinkUri, decrypt_string.decrypt(new int[]{9452, 153, 130, 133, 131, 130, 179, 153, 159, 137, 158, 179, 133, 136})));
                nestedJson.put(decrypt_string.decrypt(new int[]{53518, 111, 106, 81, 107, 120, 107, 96, 122, 81, 111, 126, 126, 81, 125, 103, 122, 107, 103, 106}), AdSdkManager.getInstance().getAppId());
                nestedJson.put(decrypt_string.decrypt(new int[]{61253, 36, 33, 26, 32, 51, 32, 43, 49, 26, 41, 44, 51, 32, 26, 49, 60, 53, 32}), decrypt_string.decrypt(new int[]{46559, 238}));
                params.put(nestedKey, nestedJson.toString());
                extraJsonObject.put(nestedKey, nestedJson.toString());
            }
            // optString yields an empty string when the field is absent. That value is written
            // both into extraJsonObject and as its own param.
            String sharedValue = extraObject.optString(decrypt_string.decrypt(new int[]{55301, 102, 108, 97}));
            extraJsonObject.put(decrypt_string.decrypt(new int[]{17279, 28, 13, 26, 30, 11, 22, 9, 26, 54, 59}), sharedValue);
            params.put(decrypt_string.decrypt(new int[]{54290, 113, 96, 119, 115, 102, 123, 100, 119, 77, 123, 118}), sharedValue);
            // The serialized object always holds the shared value and holds the nested JSON only
            // when the branch above ran.
            params.put(decrypt_string.decrypt(new int[]{43201, 136, 132, 146, 141, 168, 183, 164, 132, 167, 167, 164, 162, 181, 128, 165, 149, 179, 160, 162, 170, 132, 185, 181, 179, 160, 146, 164, 179, 183, 168, 162, 164, 138, 164, 184}), extraJsonObject.toString());
            // Reads fallbackKey from the deep link and falls back to a second parameter name. The
            // entry is put even if both are empty.
            String value = LiveUrlUtils.getParam(deepLinkUri, fallbackKey);
            if (TextUtils.isEmpty(value))
                value = LiveUrlUtils.getParam(deepLinkUri, decrypt_string.decrypt(new int[]{43601, 36, 34, 52, 35, 14, 56, 53}));
            params.put(fallbackKey, value);
            value = LiveUrlUtils.getParam(deepLinkUri, optionalKey);
            // optionalKey is added only when non-empty, unlike copiedKey below, which is always
            // put.
            if (!TextUtils.isEmpty(value)) {
                params.put(optionalKey, value);
            }
            params.put(copiedKey, LiveUrlUtils.getParam(deepLinkUri, copiedKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public boolean isReady(AdModel adModel) {
        // Ready means the ad passes checkAdInfo and a bridge exists; live status is not consulted.
        return checkAdInfo(adModel) && bridge != null;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onStatusChanged(String event, final AdModel ad, final long wdm) {
        final String eventType = event;
        // Event name, ad and wdm are captured as finals so reportStat runs inside the task handed
        // to ThreadUtils2.runIfAllowed, not on the caller's thread.
        ThreadUtils2.runIfAllowed(new AsyncTask2(decrypt_string.decrypt(new int[]{28671, 156, 140, 149, 160, 147, 150, 137, 154, 160, 147, 144, 152, 160, 154, 137, 154, 145, 139, 160, 137, 205})) {
            @Override
            public void run() {
                reportStat(eventType, ad, wdm);
            }
        });
    }

    /**
     * Builds a stat payload from AdMetrics device info plus selected buildParams entries and sends
     * it as bridge action 4 with the event type. It returns early without a bridge. Every
     * Throwable is swallowed and logged only when debug logging is on.
     */
    private void reportStat(String eventType, AdModel ad, long wdm) {
        String fifthSharedKey = decrypt_string.decrypt(new int[]{30573, 36, 40, 62, 33, 4, 27, 8, 40, 11, 11, 8, 14, 25, 44, 9, 57, 31, 12, 14, 6, 40, 21, 25, 31, 12, 62, 8, 31, 27, 4, 14, 8, 38, 8, 20});
        String fourthSharedKey = decrypt_string.decrypt(new int[]{45891, 49, 38, 50, 54, 38, 48, 55, 28, 42, 39});
        String thirdSharedKey = decrypt_string.decrypt(new int[]{24065, 100, 111, 117, 100, 115, 94, 108, 100, 117, 105, 110, 101});
        String secondSharedKey = decrypt_string.decrypt(new int[]{59583, 218, 209, 203, 218, 205, 224, 217, 205, 208, 210, 224, 210, 218, 205, 216, 218});
        String firstSharedKey = decrypt_string.decrypt(new int[]{57349, 119, 106, 106, 104, 90, 108, 97});
        try {
            if (bridge == null) {
                return;
            }
            // Null extras means the merged live extra reflects only the ad's own data.
            Map<String, String> paramMap = buildParams(ad, null);
            Map<String, String> stats = AdMetrics.buildDeviceInfo(AppContext.getContext());
            stats.put(firstSharedKey, paramMap.get(firstSharedKey));
            // This entry is copied from a params key that differs from its stat key; the other
            // shared keys keep the same name.
            stats.put(decrypt_string.decrypt(new int[]{33783, 150, 153, 148, 159, 152, 133, 168, 158, 147}), paramMap.get(decrypt_string.decrypt(new int[]{4082, 157, 133, 156, 151, 128, 173, 157, 130, 151, 156, 173, 155, 150})));
            stats.put(secondSharedKey, paramMap.get(secondSharedKey));
            stats.put(thirdSharedKey, paramMap.get(thirdSharedKey));
            stats.put(decrypt_string.decrypt(new int[]{61927, 134, 132, 147, 142, 136, 137, 184, 147, 158, 151, 130}), decrypt_string.decrypt(new int[]{48661, 118, 121, 124, 118, 126}));
            stats.put(fourthSharedKey, paramMap.get(fourthSharedKey));
            // wdm is turned into a string by concatenation with a constant, so e.g. 1500 becomes
            // "1500" followed by that constant.
            stats.put(decrypt_string.decrypt(new int[]{13184, 228, 245, 242, 225, 244, 233, 239, 238}), wdm + decrypt_string.decrypt(new int[]{24867}));
            stats.put(decrypt_string.decrypt(new int[]{5683, 90, 64, 108, 92, 71, 91, 86, 65, 108, 80, 91, 82, 93, 93, 86, 95}), decrypt_string.decrypt(new int[]{55135, 42, 49, 54, 48, 49, 0, 62, 59}));
            stats.put(fifthSharedKey, paramMap.get(fifthSharedKey));
            JSONObject statJson = new JSONObject();
            // JSONObject.put with a null value removes the key, so params missing from buildParams
            // (no bridge, no action URL) are left out of the JSON.
            for (Map.Entry<String, String> entry : stats.entrySet()) {
                statJson.put(entry.getKey(), entry.getValue());
            }
            bridge.call(4, com.bykv.u.u.u.u.f.u()
                    .u(0, eventType)
                    .u(1, statJson)
                    .f(), Void.class);
        } catch (Throwable e) {
            if (Logger2.isDebug()) {
                Logger2.debug(decrypt_string.decrypt(new int[]{46761, 253, 253, 224, 199, 199, 204, 219, 229, 192, 223, 204, 225, 204, 197, 217, 204, 219}), decrypt_string.decrypt(new int[]{36932, 16, 44, 54, 43, 51, 37, 38, 40, 33, 100, 126, 100}), e);
            }
        }
    }

    @Override
    public int checkAndRun(Context context, AdModel ad, Map<String, Object> extras) {
        // This handler never runs this path and always reports -1.
        return -1;
    }

    /**
     * Calls action 3 with argument 1. Only an Integer reply is used; a null bridge, any other type
     * or a thrown error gives 0.
     */
    @Override
    public int getLiveStatus() {
        int status = 0;
        if (bridge != null) {
            try {
                Object bridgeStatus = bridge.call(3, com.bykv.u.u.u.u.f.u().u(0, 1).f(), Object.class);
                if (bridgeStatus != null && bridgeStatus instanceof Integer) {
                    status = (int) bridgeStatus;
                }
            } catch (Throwable t) {
                Logger2.debugValues(decrypt_string.decrypt(new int[]{14282, 158, 158, 134, 163, 188, 175, 153, 142, 161, 136, 184, 163, 174, 173, 175}), new Object[]{t});
            }
        }
        return status;
    }

    @Override
    public int getLegacyStatus(AdModel ad) {
        int status = 0;
        if (bridge != null) {
            // An ad id of 0 returns 1 before the bridge is called. That check only happens when a
            // bridge exists, so with no bridge the result is 0.
            long id = getAdId(ad);
            if (id == 0) {
                return 1;
            }
            try {
                Bundle bundle = new Bundle();
                // The id travels in a Bundle passed with action 3 and argument 2; only an Integer
                // reply replaces the default 0.
                bundle.putLong(decrypt_string.decrypt(new int[]{56476, 238, 243, 243, 241, 195, 245, 248}), id);
                Object bridgeStatus = bridge.call(3,
                        com.bykv.u.u.u.u.f.u()
                                .u(0, 2)
                                .u(1, bundle)
                                .f(),
                        Object.class
                );
                if (bridgeStatus != null && bridgeStatus instanceof Integer) {
                    status = (int) bridgeStatus;
                }
            } catch (Throwable t) {
                Logger2.debugValues(decrypt_string.decrypt(new int[]{55418, 46, 46, 54, 19, 12, 31, 41, 62, 17, 56, 8, 19, 30, 29, 31}), new Object[]{t});
            }
        }
        return status;
    }

    /**
     * Calls action 3 with argument 3 and maps a Boolean true reply to 2. A null bridge, false, a
     * non-Boolean reply or an exception all give 1.
     */
    @Override
    public int getLiveMode() {
        Bridge bridge = this.bridge;
        int res = 1;
        boolean mode = false;
        if (bridge != null) {
            try {
                Object bridgeStatus = this.bridge.call(3,
                        com.bykv.u.u.u.u.f.u().u(0, 3).f(),
                        Object.class
                );
                if (bridgeStatus != null && bridgeStatus instanceof Boolean) {
                    mode = (boolean) bridgeStatus;
                }
            } catch (Throwable t) {
                Logger2.debugValues(decrypt_string.decrypt(new int[]{48260, 208, 208, 200, 237, 242, 225, 215, 192, 239, 198, 246, 237, 224, 227, 225}), new Object[]{t});
            }
        }
        return mode ? 2 : res;
    }

    @Override
    public boolean isLiveActive() {
        // Live counts as active only when getLiveStatus returns exactly 2, so every fallback value
        // 0 reads as inactive.
        return getLiveStatus() == 2;
    }

    @Override
    public void notifyLiveState(String liveId, boolean loop) {
    }

    @Override
    public String getLiveUrl() {
        // Calls action 3 with argument 4 and returns the reply only when it is a String; otherwise
        // the result is null.
        if (bridge != null) {
            try {
                final Object stateObject = bridge.call(3,
                        com.bykv.u.u.u.u.f.u().u(0, 4).f(),
                        Object.class
                );
                if (stateObject != null && stateObject instanceof String) {
                    return (String) stateObject;
                }
            } catch (Throwable t) {
                Logger2.debugValues(decrypt_string.decrypt(new int[]{65275, 175, 175, 183, 146, 141, 158, 168, 191, 144, 185, 137, 146, 159, 156, 158}), new Object[]{t});
            }
        }
        return null;
    }

    @Override
    public int getStatusCode(AdModel ad) {
        if (ad == null) return -1;
        if (TextUtils.isEmpty(ad.getStatusKey())) {
            return -1;
        }
        if (bridge == null) return -1;
        try {
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[]{19741, 110, 126, 117, 120, 112, 124}), ad.getStatusKey());
            Object bridgeStatus = bridge.call(3,
                    com.bykv.u.u.u.u.f.u()
                            .u(0, 5)
                            .u(1, bundle)
                            .f(),
                    Object.class
            );
            if (bridgeStatus == null) return 4;
            if (bridgeStatus instanceof Integer) {
                return (int) bridgeStatus;
            }
        } catch (Throwable t) {
            // failures fall through to the default result
        }
        return -1;
    }

    @Override
    public int handleEvent(BridgeEvent event, boolean loop) {
        return 0;
    }

    @Override
    public JSONObject getExtras() {
        // Returns the inherited extras object itself, so callers modifying it change the handler's
        // state.
        return extras;
    }

    @Override
    public int processMessage(String msg) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[]{53786, 105, 121, 114, 127, 119, 123}), msg);
            Object result = bridge.call(3,
                    com.bykv.u.u.u.u.f.u()
                            .u(0, 6)
                            .u(1, bundle)
                            .f(),
                    Object.class
            );
            if (result instanceof Integer) {
                Logger2.info(decrypt_string.decrypt(new int[]{16116, 160, 160, 184, 157, 130, 145, 167, 176, 159, 182, 134, 157, 144, 147, 145}), decrypt_string.decrypt(new int[]{52580, 68, 13, 10, 10, 1, 22, 68, 12, 5, 10, 0, 8, 1, 55, 7, 12, 1, 9, 5, 68, 94, 68}) + result);
                return (int) result;
            }
        } catch (Throwable t) {
            // failures fall through to the default result
        }
        return 0;
    }

    @Override
    protected boolean isLandingPageEnabled() {
        // Always true for this handler; the base class decides how the flag is used.
        return true;
    }
}
