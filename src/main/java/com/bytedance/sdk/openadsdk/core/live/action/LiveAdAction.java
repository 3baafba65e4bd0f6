/*
 * Turns an ad model into a parameter Bundle and hands it to a Bridge, which answers with an
 * integer result code; that code drives an optional launch through LiveLauncher and a reportAction
 * call. sendLiveAd and checkAndRun are the two entry points, and both go through buildBundle;
 * checkAndRun first runs a chain of precondition checks and then uses buildTimedBundle, which adds
 * a time value on top of the base Bundle. The adRef, requestId and requestId2 fields are filled
 * only after a bridge call has been made, and they keep the most recent request for later callers.
 * openLive and notifyLiveState send further bridge calls (ids 8 and 7) only while isBridgeReady
 * holds. Keys and fixed values come from decrypt_string.decrypt at the point of use.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.deeplink.handler.LiveHandler;
import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings3;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.live.LiveUrlUtils;
import com.bytedance.sdk.openadsdk.core.live.bridge.BridgeEvent;
import com.bytedance.sdk.openadsdk.core.live.guard.ConfigParser;
import com.bytedance.sdk.openadsdk.core.live.launcher.LiveLauncher;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveAdAction extends BaseLiveHandler {
    /**
     * Soft reference to the ad of the last bridge call that was accepted, so the garbage collector
     * can reclaim the model under memory pressure; readers must handle a null get().
     */
    protected SoftReference<AdModel> adRef;

    /**
     * Last content passed to onMessage; getLiveUrl returns it unchanged and nothing in this class
     * parses it.
     */
    protected String liveUrl;
    /**
     * Request id taken from the ad itself, kept next to the inherited requestId, which instead
     * holds the label or id that came in through extraInfo.
     */
    protected String requestId2;

    @Override
    public void setBridge(Bridge bridge) {
        super.setBridge(bridge);
    }

    @Override
    public void onMessage(String content) {
        // Each message overwrites the previous one; no history is kept.
        liveUrl = content;
    }

    @Override
    public int sendLiveAd(Context context, AdModel ad, Map<String, Object> extraInfo) {
        // The ad check runs before anything else, so an invalid ad returns 6 without reaching the
        // bridge or being reported.
        if (!checkAdInfo(ad)) {
            return 6;
        }
        // With a null map, a fixed fallback string is used. With a non-null map that lacks the
        // key, requestId is null, and the cast throws if the stored value is not a String.
        String requestId = extraInfo != null
                ? (String) extraInfo.get(decrypt_string.decrypt(new int[]{19914, 175, 188, 175, 164, 190, 149, 190, 171, 173}))
                : decrypt_string.decrypt(new int[]{21667});
        // Every branch below reassigns type except the one where the link opens and the launcher
        // succeeds, so the initial 7 is reported only on that path.
        int expectedType = ad.getAdType();
        int type = 7;

        if (!isBridgeReady()) {
            // When the plugin is inactive, the call is reported with type 1, and the last argument
            // is 1 for ad type 7 and 2 for any other type; the method then returns 1.
            reportAction(ad, requestId, expectedType, 1, expectedType == 7 ? 1 : 2);
            return 1;
        }
        String msg = decrypt_string.decrypt(new int[]{34027, 132, 155, 142, 133, 167, 130, 157, 142, 203, 128, 142, 146,
                209}) + ad.getRequestId();
        String tag = decrypt_string.decrypt(new int[]{9606, 210, 210, 202, 239, 240, 227, 213, 194, 237, 196, 244, 239,
                226, 225, 227});
        Logger2.d(tag, msg);

        int code;
        int bridgeResultRequired;
        // The readiness check above comes first, so a null bridge is reached only when
        // isBridgeReady still returns true, and that case returns 4.
        if (bridge != null) {
            ParamBuilder builder = new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{56390, 37, 41, 40, 50, 35, 62, 50}), context);
            Bundle extra = buildBundle(context, ad, extraInfo);
            ParamBuilder params = builder.add(decrypt_string.decrypt(new int[]{12557, 111, 120, 99, 105, 97, 104}), extra);

            // The field is copied to a local so the call below uses one bridge reference even if
            // setBridge replaces the field meanwhile.
            Bridge bridge = this.bridge;
            bridgeResultRequired = 0;
            // Call id 0 takes a single packed argument, the ParamBuilder holding the context and
            // the Bundle, and its Integer result becomes the base return code.
            code = bridge.call(0, BridgeParamBuilder.create(1).put(0, params).build(), Integer.class).intValue();

            // Both request ids are stored even when the bridge rejects the call; adRef is updated
            // only on success.
            this.requestId = requestId;
            requestId2 = ad.getRequestId();
            if (code == 0) {
                adRef = new SoftReference<>(ad);

                // The same retry code is read again inside buildBundle, so the Bundle and the
                // branch taken here always agree on it.
                int apiRetryCode = ConfigParser.getCount(extraInfo);
                Logger2.i(tag, decrypt_string.decrypt(new int[]{53525, 121, 124, 99, 112, 81, 124, 103, 112, 118, 97, 89, 122,
                        114, 124, 118, 65, 108, 101, 112, 53}) + apiRetryCode);
                // Codes 101 and 102 skip the link-opening path entirely and go straight to packing
                // at the else branch below.
                if (apiRetryCode != 101 && apiRetryCode != 102) {
                    if (isSpecialType(ad, apiRetryCode)) {
                        // openLiveLink's result is both the gate for launching and the status
                        // passed to reportAction; only 0 leads to a launch attempt.
                        bridgeResultRequired = openLiveLink(ad);
                        if (bridgeResultRequired == 0) {
                            try {
                                // If the launcher throws, the exception is swallowed and the code
                                // is not packed, so the caller gets a plain 0, and the report
                                // records type 2. Either way the report uses expected type 7.
                                new LiveLauncher().setLabel(requestId)
                                        .launchWithFallback(context, ad);
                                // 高 8 位携带重试码
                                code = apiRetryCode << 8 | code;
                            } catch (Exception e) {
                                e.printStackTrace();
                                type = 2;
                            }
                            // Whether the launch succeeds or throws, the report uses expected type
                            // 7 instead of the ad's own type.
                            expectedType = 7;
                        } else {
                            // A non-zero openLiveLink result is reported as type 2 with expected
                            // type 7, and the bridge code is returned unpacked.
                            expectedType = 7;
                            type = 2;
                        }
                    } else {
                        type = expectedType;
                    }
                } else {
                    // Example: retry code 101 with bridge code 0 gives 101 << 8 | 0 = 25856; the
                    // caller recovers the retry code with code >> 8 and the bridge code with code
                    // & 0xFF.
                    code = apiRetryCode << 8 | code;
                    type = expectedType;
                }
            } else {
                // A non-zero bridge code is reported with status 3 and returned as is, without
                // packing.
                bridgeResultRequired = 3;
                type = expectedType;
            }
        } else {
            code = 4;
            type = expectedType;
            bridgeResultRequired = 1;
        }
        // Only the inactive-plugin path above returns before this point; the two bridge-based
        // paths and the null-bridge path (code 4, status 1) all report here.
        reportAction(ad, requestId, expectedType, type, bridgeResultRequired);

        return code;
    }

    /**
     * Builds an outer Bundle with top-level entries and one nested Bundle (gdtBundle) that is
     * attached near the end. A null ad gives an empty Bundle. Each optional section catches its
     * own exceptions, so a failure in one section leaves the others in place.
     */
    private Bundle buildBundle(Context context, AdModel ad, Map<String, Object> extraInfo) {
        String passThroughKey = decrypt_string.decrypt(new int[]{51794, 34, 51, 60, 53, 62, 55, 13, 62, 59, 36, 55, 13,
                32, 61, 61, 63, 13, 54, 51, 38, 51});
        String paramsKey = decrypt_string.decrypt(new int[]{31301, 41, 42, 34, 26, 32, 61, 49, 55, 36});
        String extraObjectKey = decrypt_string.decrypt(new int[]{1838, 75, 64, 90, 75, 92, 113, 92, 75, 95, 91, 75, 93,
                90});

        Bundle extra = new Bundle();
        if (ad != null) {
            String adIdKey = decrypt_string.decrypt(new int[]{47424, 50, 47, 47, 45, 31, 41, 36});
            try {
                // An ad id that is not a decimal long throws here; the error is printed and the
                // Bundle simply has no id entry.
                extra.putLong(adIdKey, Long.parseLong(ad.getAdIdString()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Collects the nested entries, including the retry code, entry source and entry
            // method; it is stored in extra only after every branch below has run.
            Bundle gdtBundle = new Bundle();
            ActionInfo actionInfo = ad.getActionInfo();
            int apiRetryCode = ConfigParser.getCount(extraInfo);
            int type = ad.getAdType();
            // getLiveType returns a positive value at most once per request id, because the
            // branches below cache the id with value 1 when they use it.
            int liveType = getLiveType(ad);

            AdMaterial material = ad.getMaterial();
            // LiveHandler.isRetryable decides which of the two large branches runs; inside it,
            // codes 101, 102 and 103 each get special handling.
            boolean isDeeplinkRetryCode = LiveHandler.isRetryable(apiRetryCode);

            String extraKey = decrypt_string.decrypt(new int[]{8581, 233, 236, 243, 224, 218, 228, 240, 241, 237, 218,
                    224, 253, 241, 247, 228, 218, 236, 235, 227, 234});
            String liveTypeKey = decrypt_string.decrypt(new int[]{13183, 30, 10, 11, 23, 32, 13, 26, 8, 30, 13, 27, 32,
                    24, 16, 19, 27});
            String retrySourceKey = decrypt_string.decrypt(new int[]{15280, 220, 217, 198, 213, 239, 209, 197, 196, 223,
                    239, 209, 197, 196, 216, 239, 220, 223, 215, 217, 222, 239, 195, 223, 197, 194, 211, 213});
            String errorTag = decrypt_string.decrypt(new int[]{13537, 181, 181, 173, 136, 151, 132, 178, 165, 138, 163,
                    147, 136, 133, 134, 132});
            String flagKey = decrypt_string.decrypt(new int[]{23073, 77, 72, 87, 68, 126, 81, 78, 81, 84, 81, 126, 69, 78,
                    84, 126, 64, 84, 85, 73, 126, 69, 72, 64, 77, 78, 70});
            String enterFromValue = null;
            String logTag = decrypt_string.decrypt(new int[]{36758, 241, 250, 229, 247, 229});
            // -1 means no retry source was chosen; only the 101/102 branch with a non-null
            // material sets it to 1 or 2, and that later triggers the extra-JSON rewrite.
            int retrySource = -1;
            if (isDeeplinkRetryCode) {
                try {
                    JSONObject retryJson = null;
                    // Code 103 keeps its value and sets the flag entry; any other retryable code
                    // except 101 and 102 is replaced by the ad type before it is stored.
                    if (apiRetryCode != 101 && apiRetryCode != 102) {
                        if (apiRetryCode == 103) {
                            gdtBundle.putInt(flagKey, 1);
                        } else {
                            apiRetryCode = type;
                        }
                    } else {
                        try {
                            // The object is created before the material check, so a null material
                            // still leaves an empty object that is later stored as the string
                            // "{}".
                            retryJson = new JSONObject();
                            if (material != null) {
                                // Example: retry code 101 gives source 1 and 102 gives source 2.
                                // The value is set before the puts below, so it stays set even if
                                // one of them throws.
                                retrySource = apiRetryCode == 101 ? 1 : 2;
                                retryJson.put(retrySourceKey, retrySource);
                                retryJson.put(decrypt_string.decrypt(new int[]{22868, 56, 61, 34, 49, 11, 53, 33, 32,
                                        59, 11, 53, 33, 32, 60, 11, 39, 33, 55, 55, 49, 39, 39, 11, 60, 53, 39, 11,
                                        32, 61, 55, 63, 49, 32}), ConfigParser.isEligible(ad.getExtraJson() == null ? null : ad.getExtraJson().toString()));
                                retryJson.put(decrypt_string.decrypt(new int[]{58648, 116, 113, 110, 125, 71,
                                        121, 109, 108, 119, 71, 121, 109, 108, 112, 71, 104, 106, 119, 117, 119,
                                        108, 113, 119, 118, 71, 113, 124}), material.getName());
                                Logger2.i(logTag, decrypt_string.decrypt(new int[]{2017, 134, 141, 204, 146, 147,
                                        219}) + retrySource);
                            } else {
                                apiRetryCode = type;
                            }
                        } catch (Exception e) {
                            // The code is reset to the ad type, and the rethrow takes control to
                            // the outer catch, which logs the error and skips the live-type and
                            // event-string steps.
                            apiRetryCode = type;
                            throw e;
                        }
                    }
                    if (liveType > 0) {
                        if (retryJson == null) {
                            retryJson = new JSONObject();
                        }
                        // Caching the request id makes any later getLiveType call for the same
                        // request return 0, so the live type is attached only once.
                        AdCacheStore.put(ad.getRequestId(), new Integer(1));
                        retryJson.put(liveTypeKey, liveType);
                    }
                    if (retryJson != null) {
                        String eventString = retryJson.toString();
                        // JSONObject.toString never yields an empty string, so whenever retryJson
                        // exists the string is stored, even if it is only "{}".
                        if (!TextUtils.isEmpty(eventString)) {
                            gdtBundle.putString(extraKey, eventString);
                        }
                    }
                } catch (Exception e) {
                    Logger2.e(errorTag, e);
                }
            } else {
                // Outside the retry case, a live type is attached unless getLiveMode() returns 2;
                // otherwise, the code falls back to the link check, which sets different flags for
                // ad types 7 and 8.
                if (liveType > 0 && getLiveMode() != 2) {
                    JSONObject json = new JSONObject();

                    try {
                        AdCacheStore.put(ad.getRequestId(), new Integer(1));
                        json.put(liveTypeKey, liveType);
                        gdtBundle.putString(extraKey, json.toString());
                    } catch (JSONException e) {
                        Logger2.e(errorTag, e);
                    }
                } else if (openLiveLink(ad) == 0) {
                    if (ad.getAdType() == 7) {
                        gdtBundle.putInt(flagKey, 1);
                    } else if (ad.getAdType() == 8) {
                        gdtBundle.putInt(decrypt_string.decrypt(new int[]{21446, 170, 175, 176, 163, 153, 182, 169,
                                182, 179, 182, 153, 162, 169, 179, 153, 162, 163, 163, 182, 170, 175, 168, 173, 153,
                                162, 175, 167, 170, 169, 161}), 1);
                        // Without action info, a fixed string is stored in place of a built URL.
                        String targetUrl = actionInfo != null ? actionInfo.buildUrl() : decrypt_string.decrypt(new int[]{64136});
                        gdtBundle.putString(decrypt_string.decrypt(new int[]{44496, 188, 185, 166, 181, 143, 160, 191,
                                160, 165, 160, 143, 180, 191, 165, 143, 180, 181, 181, 160, 188, 185, 190, 187, 143,
                                165, 162, 188}), targetUrl);
                    }
                }
                // In the non-retry branch, the stored retry code is always the ad type.
                apiRetryCode = type;
                retrySource = -1;
            }
            if (material != null) {
                // The description goes into the nested Bundle, while the image array and request
                // id below go into the outer Bundle, and only when getImages() is non-null.
                if (!TextUtils.isEmpty(material.getDescription())) {
                    String clientDespString = material.getDescription();
                    gdtBundle.putString(decrypt_string.decrypt(new int[]{29701, 105, 108, 115, 96, 90, 102, 118, 111, 90,
                            105, 108, 103, 119, 100, 90, 117, 100, 119, 100, 104}), clientDespString);
                }
                JSONArray images = material.getImages();
                if (images != null) {
                    String imagesJoin = images.toString();
                    extra.putString(decrypt_string.decrypt(new int[]{57777, 221, 216, 199, 212, 238, 197, 222, 211,
                            238, 197, 208, 194, 218, 238, 210, 212, 223, 197, 212, 195, 238, 210, 222, 223, 215, 216,
                            214}), imagesJoin);
                    String summary = ad.getRequestId();
                    extra.putString(decrypt_string.decrypt(new int[]{37834, 166, 163, 188, 175, 149, 190, 165, 168,
                            149, 190, 171, 185, 161, 149, 161, 175, 179}), summary);
                }
            }

            String enterFromKey = decrypt_string.decrypt(new int[]{59868, 185, 178, 168, 185, 174, 131, 186, 174, 179,
                    177, 131, 177, 185, 174, 187, 185});
            // Everything taken from the action URL sits inside one try block. A missing or
            // malformed query parameter makes the JSON parse throw, and the rest of the block is
            // skipped, leaving enterFromValue null.
            if (actionInfo != null && !TextUtils.isEmpty(actionInfo.buildUrl())) {
                try {
                    Uri uri = Uri.parse(actionInfo.buildUrl());

                    String queryParameter = uri.getQueryParameter(decrypt_string.decrypt(new int[]{25375, 126, 123, 64,
                            123, 126, 107, 126, 64, 111, 126, 109, 126, 114, 108}));
                    JSONObject jsonObject = new JSONObject(queryParameter);
                    String encryptParameters = jsonObject.optString(paramsKey);
                    HashMap<String, Object> encryptMap = new HashMap<>();
                    JSONObject openLiveEncryptParamsJson = new JSONObject();

                    // The nested parameter string is parsed and extended with values from the
                    // outer JSON, the URI query and the SDK config; the same text is then stored
                    // both in encryptMap and in openLiveEncryptParamsJson.
                    if (!TextUtils.isEmpty(encryptParameters)) {
                        JSONObject parametersJson = new JSONObject(encryptParameters);
                        parametersJson.put(decrypt_string.decrypt(new int[]{34776, 185, 188, 135, 189, 174, 189, 182, 172,
                                        135, 185, 177, 188}),
                                jsonObject.optString(decrypt_string.decrypt(new int[]{16451, 34, 42, 39})));
                        parametersJson.put(decrypt_string.decrypt(new int[]{2591, 126, 123, 64, 122, 105, 122, 113, 107,
                                        64, 108, 112, 106, 109, 124, 122}),
                                LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{23014, 149, 137, 147,
                                        148, 133, 131})));
                        parametersJson.put(decrypt_string.decrypt(new int[]{10909, 252, 249, 194, 248, 235, 248, 243, 233,
                                        194, 250, 249, 194, 241, 252, 255, 248, 241}),
                                LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{61676, 139, 136, 179,
                                        128, 141, 142, 137, 128})));
                        parametersJson.put(decrypt_string.decrypt(new int[]{60616, 169, 172, 151, 173, 190, 173, 166, 188,
                                        151, 189, 166, 161, 167, 166, 151, 189, 187, 173, 186, 151, 161, 172}),
                                LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{25953, 20, 15, 8, 14,
                                        15, 62, 20, 18, 4, 19, 62, 8, 5})));
                        parametersJson.put(decrypt_string.decrypt(new int[]{45150, 63, 58, 1, 59, 40, 59, 48, 42, 1, 63,
                                46, 46, 1, 45, 55, 42, 59, 55, 58}), AdSdkManager.getInstance().getConfig());
                        parametersJson.put(decrypt_string.decrypt(new int[]{15406, 79, 74, 113, 75, 88, 75, 64, 90, 113,
                                66, 71, 88, 75, 113, 90, 87, 94, 75}), decrypt_string.decrypt(new int[]{4049, 224}));

                        encryptMap.put(paramsKey, parametersJson.toString());
                        openLiveEncryptParamsJson.put(paramsKey, parametersJson.toString());
                    }
                    // optString returns an empty string when the key is absent, so the entries
                    // below are always written, even when there is no nested parameter string.
                    String extraValue = jsonObject.optString(decrypt_string.decrypt(new int[]{2245, 166, 172, 161}));
                    openLiveEncryptParamsJson.put(decrypt_string.decrypt(new int[]{43951, 204, 221, 202, 206, 219, 198,
                            217, 202, 230, 235}), extraValue);

                    extra.putString(decrypt_string.decrypt(new int[]{20069, 44, 32, 54, 41, 12, 19, 0, 32, 3, 3, 0, 6,
                            17, 36, 1, 49, 23, 4, 6, 14, 32, 29, 17, 23, 4, 54, 0, 23, 19, 12, 6, 0, 46, 0, 28}),
                            openLiveEncryptParamsJson.toString());
                    encryptMap.put(decrypt_string.decrypt(new int[]{60256, 9, 19, 63, 15, 20, 8, 5, 18, 63, 3, 8, 1,
                            14, 14, 5, 12}), decrypt_string.decrypt(new int[]{29791, 42, 49, 54, 48, 49, 0, 62, 59}));
                    encryptMap.put(decrypt_string.decrypt(new int[]{26317, 187, 172, 161, 184, 168}), extraValue);

                    // HashMap is Serializable, so the whole map travels in the Bundle as one value
                    // next to the JSON string form above.
                    extra.putSerializable(decrypt_string.decrypt(new int[]{29918, 178, 183, 168, 187, 129, 187, 184, 184,
                            187, 189, 170, 129, 191, 186, 129, 178, 177, 185, 129, 187, 166, 170, 172, 191, 129,
                            179, 191, 174}), encryptMap);

                    String passThroughValue = LiveUrlUtils.getQueryParam(uri, passThroughKey);
                    // The pass-through value is copied only when it is non-empty, so an absent
                    // query parameter leaves no key at all.
                    if (!TextUtils.isEmpty(passThroughValue)) {
                        extra.putString(passThroughKey, passThroughValue);
                    }

                    String fallbackValue = LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{61161, 134,
                            158, 135, 140, 155, 182, 134, 153, 140, 135, 182, 128, 141}));
                    // If the first query parameter is missing or empty, a second one is tried; the
                    // result is stored even when both are empty.
                    if (TextUtils.isEmpty(fallbackValue)) {
                        fallbackValue = LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{50720, 85, 83,
                                69, 82, 127, 73, 68}));
                    }
                    gdtBundle.putString(decrypt_string.decrypt(new int[]{29054, 31, 16, 29, 22, 17, 12, 33, 23, 26}),
                            fallbackValue);

                    gdtBundle.putString(decrypt_string.decrypt(new int[]{34444, 224, 229, 250, 233, 162, 229, 226, 248,
                                    233, 226, 248, 162, 233, 244, 248, 254, 237, 162, 222, 201, 221, 217, 201, 223, 216,
                                    211, 197, 200}),
                            LiveUrlUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{18523, 41, 62, 42, 46, 62,
                                    40, 47, 4, 50, 63})));
                    enterFromValue = LiveUrlUtils.getQueryParam(uri, enterFromKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // A value taken from the URL wins; otherwise the name is derived from the interaction
            // type. Example: type 5 with no URL value gives the feed name from getEnterFromName.
            String enterFrom = !TextUtils.isEmpty(enterFromValue) ? enterFromValue
                    : getEnterFromName(AdUtils2.getInteractionType(ad));
            gdtBundle.putString(enterFromKey, enterFrom);
            String enterMethod = getEnterMethodName(AdUtils2.getInteractionType(ad));
            gdtBundle.putString(decrypt_string.decrypt(new int[]{13325, 104, 99, 121, 104, 127, 82, 96, 104, 121, 101,
                    98, 105}), enterMethod);
            // By this point, apiRetryCode is 101, 102 or 103 when it was kept, or the ad type in
            // every other case.
            gdtBundle.putInt(decrypt_string.decrypt(new int[]{30204, 144, 149, 138, 153, 163, 140, 157, 146, 155, 144,
                    153, 163, 149, 146, 136, 153, 142, 157, 159, 136, 149, 147, 146, 163, 136, 133, 140, 153}), apiRetryCode);

            Logger2.i(logTag, decrypt_string.decrypt(new int[]{40981, 121, 97, 112, 47, 53}) + apiRetryCode);

            extra.putBundle(decrypt_string.decrypt(new int[]{31929, 213, 208, 207, 220, 151, 208, 215, 205, 220, 215,
                    205, 151, 220, 193, 205, 203, 216, 151, 252, 247, 237, 252, 235, 230, 245, 240, 239, 252, 230, 252,
                    225, 237, 235, 248}), gdtBundle);

            String extraJsonString = ad.getExtraJson() == null ? null : ad.getExtraJson().toString();

            // The rewrite runs only for the 101/102 path with a material. It parses the ad's extra
            // JSON, places a small object holding the source inside the nested object, and writes
            // the result back as a string.
            if (retrySource != -1) {
                try {
                    if (!TextUtils.isEmpty(extraJsonString)) {
                        JSONObject rootJson = new JSONObject(extraJsonString);
                        JSONObject nestedJson = rootJson.optJSONObject(extraObjectKey);
                        JSONObject sourceJson = new JSONObject();
                        sourceJson.put(retrySourceKey, retrySource);
                        nestedJson.put(decrypt_string.decrypt(new int[]{40034, 14, 11, 20, 7, 61, 1, 13, 15, 15, 7, 16,
                                1, 7, 61, 17, 6, 9, 61, 1, 23, 17, 22, 13, 15, 61, 18, 3, 16, 3, 15, 17}), sourceJson);
                        rootJson.remove(extraObjectKey);
                        rootJson.put(extraObjectKey, nestedJson);
                        extraJsonString = rootJson.toString();
                        Logger2.i(logTag, decrypt_string.decrypt(new int[]{60921, 156, 149, 138, 150, 140, 139, 154, 156,
                                195, 217}) + retrySource);
                    }
                } catch (Exception e) {
                    // Any exception while rewriting, including one from a missing nested object,
                    // is logged, and extraJsonString keeps the unmodified text.
                    Logger2.i(logTag, decrypt_string.decrypt(new int[]{58937, 92, 85, 92, 65, 90, 23, 23, 23}));
                }
            }
            // mergeExtraJson receives the possibly rewritten string together with extraInfo, and
            // its result is the last entry written to the outer Bundle.
            String extra1 = mergeExtraJson(ad, extraJsonString, extraInfo);
            extra.putString(decrypt_string.decrypt(new int[]{28389, 128, 134, 138, 136, 186, 137, 140, 147, 128, 186,
                    149, 132, 151, 132, 136, 150}), extra1);
        }
        return extra;
    }

    /**
     * 获取直播间类型
     */
    private int getLiveType(AdModel mAd) {
        // Returns 0 when the request id is already cached with a positive value, when the extra
        // data is empty, or when it does not parse as JSON; otherwise it returns the integer under
        // one key, or 0 if that key is absent.
        String extraData = mAd.getExtraData();

        Integer intValue = AdCacheStore.get(mAd.getRequestId(), Integer.class);

        // This cache check pairs with the AdCacheStore.put calls in buildBundle, so the live type
        // is reported only once per request.
        if (intValue != null && intValue > 0) return 0;

        if (TextUtils.isEmpty(extraData)) return 0;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extraData);
        } catch (Throwable e) {
            Logger2.w(decrypt_string.decrypt(new int[]{32720, 132, 132, 156, 185, 166, 181, 131, 148, 187, 146, 162, 185,
                    180, 183, 181}), new Object[]{e});
            return 0;
        }

        int showLiveBt = 0;
        try {
            showLiveBt = jsonObject.optInt(decrypt_string.decrypt(new int[]{29075, 242, 230, 231, 251, 204, 225, 246, 228,
                    242, 225, 247, 204, 244, 252, 255, 247}));
        } catch (Throwable e) {
            Logger2.w(decrypt_string.decrypt(new int[]{32720, 132, 132, 156, 185, 166, 181, 131, 148, 187, 146, 162, 185,
                    180, 183, 181}), new Object[]{e});
        }
        return showLiveBt;
    }

    /**
     * Types 7, 8, 5 and 9 map to EnterFromMerge constants, 1, 2 and 6 each map to their own fixed
     * string, and 3 and 4 share one. Any other value, for example 0, gives
     * EnterFromMerge.NO_VALUE.
     */
    public static String getEnterFromName(int interactionType) {
        if (interactionType == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION.lowerName();
        } else if (interactionType == 8) {
            return EnterFromMerge.AD_UNION_INSERT.lowerName();
        } else if (interactionType == 5) {
            return EnterFromMerge.AD_UNION_FEED.lowerName();
        } else if (interactionType == 9) {
            return EnterFromMerge.AD_UNION_DRAW.lowerName();
        } else if (interactionType == 1) {
            return decrypt_string.decrypt(new int[]{2354, 83, 86, 109, 71, 92, 91, 93, 92, 109, 80, 83, 92, 92, 87, 64});
        } else if (interactionType == 3 || interactionType == 4) {
            return decrypt_string.decrypt(new int[]{3072, 97, 100, 95, 117, 110, 105, 111, 110, 95, 116, 111, 112, 118,
                    105, 101, 119});
        } else if (interactionType == 2) {
            return decrypt_string.decrypt(new int[]{59592, 169, 172, 151, 189, 166, 161, 167, 166, 151, 174, 167,
                    186, 165, 173, 186, 151, 161, 166, 187, 173, 186, 188});
        } else if (interactionType == 6) {
            return decrypt_string.decrypt(new int[]{36122, 123, 126, 69, 111, 116, 115, 117, 116, 69, 106, 123, 110,
                    121, 114});
        }
        return EnterFromMerge.NO_VALUE.lowerName();
    }

    /**
     * Only type 5 maps to LIVE_CARD; types 1 to 4 and 6 to 9 map to LIVE_CELL, and anything else,
     * such as 0 or 10, maps to NO_VALUE.
     */
    public static String getEnterMethodName(int interactionType) {
        switch (interactionType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                return EnterMethod.LIVE_CELL.lowerName();
            case 5:
                return EnterMethod.LIVE_CARD.lowerName();
            default:
                return EnterMethod.NO_VALUE.lowerName();
        }
    }

    @Override
    public int checkAndRun(Context context, AdModel ad, Map<String, Object> extraInfo) {
        long time = 0L;
        String label = decrypt_string.decrypt(new int[]{10934});
        // The time is read before the label. If the time key is missing, unboxing the null throws,
        // and the label keeps its default even if its key is present.
        if (extraInfo != null) {
            try {
                time = (Long) extraInfo.get(decrypt_string.decrypt(new int[]{26177, 51, 36, 54, 32, 51, 37, 30, 34, 46,
                        52, 47, 53, 37, 46, 54, 47}));
                label = (String) extraInfo.get(decrypt_string.decrypt(new int[]{35293, 184, 171, 184, 179, 169, 130,
                        169, 188, 186}));
            } catch (Exception e) {
                Logger2.e(e.toString());
            }
        }
        // The checks run in a fixed order, and the first failure decides the code: 5 for a null
        // context or ad, 7 for a non-Activity context, 5 for a disabled switch, 6 for an invalid
        // ad, 8 for a negative time and 9 for mode 1.
        if (context == null || ad == null) return 5;
        int moveId;
        if (!(context instanceof Activity)) {
            return 7;
        }
        // 开关
        boolean actionOpen = AdSettings3.isEnabled(ad);

        if (!actionOpen) {
            moveId = 5;
            return moveId;
        }
        if (!checkAdInfo(ad)) {
            moveId = 6;
            return moveId;
        }
        // A time of 0, which is also the default when extraInfo is null, passes this check.
        if (time < 0) {
            moveId = 8;
            return moveId;
        }
        if (AdSettings3.getMode(ad) == 1) {
            moveId = 9;
            return moveId;
        }
        moveId = sendLiveAdWithTime(context, ad, label, time, extraInfo);

        return moveId;
    }

    /**
     * Unlike sendLiveAd, this path never packs the retry code into the result, stores adRef
     * whatever the bridge code is, and reports nothing when the bridge is null.
     */
    private int sendLiveAdWithTime(Context context, AdModel ad, String label, long time, Map<String, Object> extraInfo) {
        int expectedType = ad.getAdType();
        // Type stays 2 unless the link opens and the ad type is 7. Example: an accepted call for
        // ad type 8 is reported as expected 8, actual 2, status 0.
        int type = 2;
        if (!isBridgeReady()) {
            reportAction(ad, label, expectedType, 1, expectedType == 7 ? 1 : 2);
            return 1;
        }

        int code;
        if (bridge != null) {
            ParamBuilder builder = new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{43604, 55, 59, 58, 32, 49, 44, 32}), context);
            Bundle extra = buildTimedBundle(context, ad, time, extraInfo);
            ParamBuilder params = builder.add(decrypt_string.decrypt(new int[]{41793, 35, 52, 47, 37, 45, 36}), extra);

            code = bridge.call(0, BridgeParamBuilder.create(1).put(0, params).build(), Integer.class).intValue();

            adRef = new SoftReference<>(ad);
            this.requestId = label;
            requestId2 = ad.getRequestId();

            int bridgeResultRequired;
            if (code == 0) {
                // Here the launcher runs without a try block, so an exception from it reaches the
                // caller and the reportAction call below is skipped.
                if (openLiveLink(ad) == 0 && expectedType == 7) {
                    new LiveLauncher().setLabel(label)
                            .launchWithFallback(context, ad);
                    type = 7;
                }
                bridgeResultRequired = 0;
            } else {
                bridgeResultRequired = 3;
                type = expectedType;
            }
            reportAction(ad, label, expectedType, type, bridgeResultRequired);
        } else {
            // A null bridge returns 4 with no report.
            code = 4;
        }

        return code;
    }

    private Bundle buildTimedBundle(Context context, AdModel ad, long time, Map<String, Object> extraInfo) {
        // The base Bundle is always built. When ad.getExtra() is null, it is returned without the
        // time or flag entries.
        Bundle extra = buildBundle(context, ad, extraInfo);

        if (ad.getExtra() == null) {
            return extra;
        }

        extra.putLong(decrypt_string.decrypt(new int[]{55121, 50, 34, 59, 127, 35, 52, 38, 48, 35, 53, 14, 50, 62, 36,
                63, 37, 53, 62, 38, 63, 14, 53, 36, 35, 48, 37, 56, 62, 63, 14, 60, 34}), time);

        extra.putInt(decrypt_string.decrypt(new int[]{3428, 5, 10, 0, 22, 11, 13, 0, 74, 5, 20, 20, 74, 5, 7, 16, 13,
                18, 13, 16, 29, 74, 22, 1, 21, 17, 1, 23, 16, 59, 7, 11, 0, 1}), 1);
        if (extraInfo != null) {
            String clickKey = decrypt_string.decrypt(new int[]{44920, 10, 29, 15, 25, 10, 28, 39, 20, 17, 14, 29, 39, 11,
                    27, 29, 22, 29});
            // The click flag is added only when the key is present with the Integer value 1; any
            // other value leaves the entry out.
            if (extraInfo.containsKey(clickKey) && ((Integer) extraInfo.get(clickKey)).intValue() == 1) {
                extra.putInt(decrypt_string.decrypt(new int[]{38357, 185, 188, 163, 176, 138, 165, 186, 165, 160, 165,
                        138, 167, 176, 162, 180, 167, 177, 138, 180, 160, 161, 189}), 1);
                Logger2.d(decrypt_string.decrypt(new int[]{53445, 183, 160, 178, 164, 183, 161, 132, 176, 177, 173, 131,
                                169, 164, 162}),
                        decrypt_string.decrypt(new int[]{37239, 27, 30, 1, 87, 7, 24, 7, 87, 5, 18, 0, 87, 22, 2, 3, 31,
                                77, 87, 87, 70}));
            }
        }
        return extra;
    }


    /** Calls go to the plugin only while it is active. */
    protected boolean isBridgeReady() {
        // Every bridge call in this class checks this first, except openLive, which checks for a
        // null bridge before it.
        return isActive();
    }

    @Override
    public boolean isReady(AdModel info) {
        // Readiness depends only on the ad passing checkAdInfo, not on the plugin state.
        return checkAdInfo(info);
    }

    @Override
    protected boolean isLandingPageEnabled() {
        // Always false for this handler.
        return false;
    }

    @Override
    public String getLiveUrl() {
        return liveUrl;
    }

    @Override
    public int openLive(String url) {
        // Return codes: 10 for an empty url or a call that returns null or false, 12 for a null
        // bridge, 11 for an inactive plugin, 13 when there is no top Activity, 14 when the call
        // throws, and 1 on success.
        if (TextUtils.isEmpty(url)) {
            return 10;
        }
        if (bridge != null) {
            if (isBridgeReady()) {
                // The top Activity is used as the context, because the caller supplies only a url.
                Activity top = AdSdkManager.getInstance().getTopActivity();
                if (top == null) return 13;
                ParamBuilder builder = new ParamBuilder<>().add(decrypt_string.decrypt(new int[]{63354, 25, 21, 20, 14, 31, 2, 14}), top)
                        .add(decrypt_string.decrypt(new int[]{34813, 142, 158, 149, 152, 144, 152, 162, 136, 143, 148}),
                                url);
                try {
                    // Call id 8 expects a Boolean; only Boolean.TRUE counts as success.
                    Boolean call = bridge.call(8,
                            BridgeParamBuilder.create(1).put(0, builder).build(),
                            Boolean.class);
                    if (call != null && call) {
                        return 1;
                    }
                    return 10;
                } catch (Exception e) {
                    return 14;
                }
            } else {
                return 11;
            }
        }
        return 12;
    }

    @Override
    public void onStatusChanged(String directUrl, AdModel ad, long duration) {
        AdMetrics.reportLiveClick(directUrl, ad, duration);
    }

    @Override
    public void notifyLiveState(String value, boolean enabled) {
        // Nothing happens when the bridge is null or the plugin is inactive; the caller gets no
        // signal in either case.
        if (bridge == null) return;
        if (!isBridgeReady()) return;

        Map<String, Object> data = new HashMap<>();
        data.put(decrypt_string.decrypt(new int[]{3901, 88, 69, 77, 92, 83, 89, 98, 80, 88, 73, 85, 82, 89, 98, 83, 92,
                80, 88}), value);
        // The boolean is wrapped in a one-element Object array before it is put in the map.
        Object[] flags = {enabled};
        data.put(decrypt_string.decrypt(new int[]{28602, 223, 194, 202, 219, 212, 222, 229, 215, 223, 206, 210, 213, 222,
                229, 202, 219, 200, 219, 215}), flags);
        // Call id 7 is sent with a null result class, so any return value is ignored.
        bridge.call(7, BridgeParamBuilder.create().put(0, data).build(), null);
    }

    @Override
    public int getStatusCode(AdModel ad) {
        // Always -1, whatever the ad.
        return -1;
    }

    @Deprecated
    @Override
    public int getLegacyStatus(AdModel ad) {
        // Always 2, whatever the ad.
        return 2;
    }

    @Override
    public int handleEvent(BridgeEvent event, boolean isSuccess) {
        // Always 0; the event and flag are not read.
        return 0;
    }
}
