/*
 * Sends ad-download and app-market settings to the SDK's Bridge as numbered calls, each with a
 * ParamBuilder of named values in slot 0. Every method first fetches the bridge from AdSdkManager
 * and does nothing when it is null, so calls made before a bridge exists are dropped.
 * configureMarket can attach a market interceptor whose callback fills in the intercepted map and
 * reports through AbstractAdAction or EventReporter2. The class keeps no state of its own; the
 * remaining helpers add ad info to a map and open a URI with an ACTION_VIEW-style intent.
 */
package com.bytedance.sdk.openadsdk.core.oe.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.bridge.AbstractAdAction;
import com.bytedance.sdk.openadsdk.core.extra.ad.info.AdInfoHolder;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.model.data.extra.AdExtraData;
import com.ss.android.download.api.config.DownloadMarketInterceptor;

import java.util.Map;

import org.json.JSONObject;

public class MarketBridge {
    /**
     * Forwards one integer status as call 26; nothing is returned or checked.
     */
    public static void sendStatus(int statusId) {
        Bridge st = AdSdkManager.getInstance().getBridge();
        if (st == null) {
            return;
        }
        ParamBuilder info = new ParamBuilder();
        info.add(com.common.decrypt_string.decrypt(new int[]{12978, 214, 221, 197, 220, 222, 221, 211, 214, 255, 221, 214, 215}), Integer.valueOf(statusId));
        st.call(26, BridgeParamBuilder.create().put(0, info).build(), Void.class);
    }

    public static int queryValue(Bridge myBridge) {
        // A null bridge gives 0; otherwise the Integer from call 27 is unboxed.
        return myBridge == null ? 0 : myBridge.call(27, BridgeParamBuilder.EMPTY, Integer.class).intValue();
    }

    /**
     * An interceptor is built only when adModel is non-null, its market JSON is non-empty,
     * VERSION_CODE is at least 6400, an AdExtraData is cached under that JSON, the market URL is
     * non-empty and the market mode is 1. In every other case a null interceptor is still sent
     * with the clipboard flag.
     */
    public static void configureMarket(AdModel adModel, boolean enqueue, boolean clipboardEnabled) {
        Bridge st = AdSdkManager.getInstance().getBridge();
        if (st == null) {
            return;
        }
        DownloadMarketInterceptor interceptor = null;
        if (adModel != null) {
            final String source = adModel.getMarketJson();
            if (!TextUtils.isEmpty(source) && SdkConfig.VERSION_CODE >= 6400) {
                final String reportTag = adModel.getReportTag();
                final String reportExtra = adModel.getReportExtra();
                // The cache lookup is keyed by the market JSON string itself, so a different
                // string for the same ad finds no entry.
                final AdExtraData extraData = AdCacheStore.get(source, AdExtraData.class);
                if (extraData != null && !TextUtils.isEmpty(adModel.getMarketUrl()) && adModel.getDownloadConfig().getMarketMode() == 1) {
                    interceptor = new DownloadMarketInterceptor() {
                        @Override
                        public Map<String, Object> interceptObmMarket(Map<String, Object> map) {
                            if (map != null) {
                                Logger2.debug(com.common.decrypt_string.decrypt(new int[]{25502, 230, 249, 253, 193, 250, 241, 248}), com.common.decrypt_string.decrypt(new int[]{30374, 207, 200, 210, 195, 212, 235, 199, 212}));
                                String key = com.common.decrypt_string.decrypt(new int[]{15748, 237, 247, 219, 230, 241, 240, 240, 235, 234});
                                // With enqueue false the key is forced to false before being read;
                                // with enqueue true whatever the caller already put there is left
                                // untouched.
                                if (!enqueue) {
                                    map.put(key, Boolean.valueOf(enqueue));
                                }
                                // The value is taken before extraData.query runs on the same map,
                                // so handleIntercept receives the value as it stood at that point.
                                Object value = map.get(key);
                                extraData.query(100, map);
                                AbstractAdAction.handleIntercept(map, value, reportTag, reportExtra);
                            } else {
                                // A null map is not filled; it is reported as an intercept with
                                // both flags false and returned as null.
                                EventReporter2.getInstance().reportMarketIntercept(false, false, com.common.decrypt_string.decrypt(new int[]{24971, 251, 234, 249, 234, 230, 171, 226, 248, 171, 229, 254, 231, 231}), reportTag, reportExtra);
                            }
                            // The same map instance is returned, carrying whatever the steps above
                            // put into it.
                            return map;
                        }
                    };
                } else {
                    // Reached only when the market JSON is present and the version check passes
                    // but the cache, URL or mode check fails; it only logs.
                    Logger2.w(com.common.decrypt_string.decrypt(new int[]{57894, 94, 65, 69, 121, 66, 73, 64}), com.common.decrypt_string.decrypt(new int[]{30881, 210, 206, 204, 196, 213, 201, 200, 207, 198, 129, 200, 207, 215, 192, 205, 200, 197}));
                }
            }
        }
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.add(com.common.decrypt_string.decrypt(new int[]{19133, 212, 206, 248, 211, 220, 223, 209, 216, 242, 205, 205, 210, 252, 200, 201, 210, 249, 210, 202, 211, 209, 210, 220, 217}), Boolean.valueOf(clipboardEnabled)).add(com.common.decrypt_string.decrypt(new int[]{23513, 189, 182, 174, 183, 181, 182, 184, 189, 148, 184, 171, 178, 188, 173, 144, 183, 173, 188, 171, 186, 188, 169, 173, 182, 171}), interceptor);
        // Call 28 is made even when interceptor is null, so the clipboard flag is always
        // delivered.
        st.call(28, BridgeParamBuilder.create(1).put(0, paramBuilder).build(), Void.class);
    }

    /**
     * Returns without calling the bridge when jSONObject is null; str and str2 are passed through
     * unchecked.
     */
    public static void sendMarketConfig(String str, String str2, JSONObject jSONObject) {
        Bridge st = AdSdkManager.getInstance().getBridge();
        if (st == null) {
            return;
        }
        if (jSONObject == null) {
            return;
        }
        // Apart from str, str2 and jSONObject, every value is fixed: several constant strings, one
        // true flag and one false flag, so only those three arguments vary between calls.
        ParamBuilder info = new ParamBuilder().add(com.common.decrypt_string.decrypt(new int[]{52323, 0, 15, 10, 0, 8, 33, 22, 23, 23, 12, 13, 55, 2, 4}), str).add(com.common.decrypt_string.decrypt(new int[]{58413, 78, 65, 68, 78, 70, 100, 89, 72, 64, 121, 76, 74}), str2).add(com.common.decrypt_string.decrypt(new int[]{29381, 166, 169, 172, 166, 174, 150, 177, 164, 183, 177, 137, 164, 167, 160, 169}), com.common.decrypt_string.decrypt(new int[]{40304, 19, 28, 25, 19, 27, 47, 3, 4, 17, 2, 4})).add(com.common.decrypt_string.decrypt(new int[]{59992, 59, 52, 49, 59, 51, 27, 55, 54, 44, 49, 54, 45, 61, 20, 57, 58, 61, 52}), com.common.decrypt_string.decrypt(new int[]{36257, 194, 205, 200, 194, 202, 254, 194, 206, 207, 213, 200, 207, 212, 196})).add(com.common.decrypt_string.decrypt(new int[]{54792, 107, 100, 97, 107, 99, 88, 105, 125, 123, 109, 68, 105, 106, 109, 100}), com.common.decrypt_string.decrypt(new int[]{8875, 200, 199, 194, 200, 192, 244, 219, 202, 222, 216, 206})).add(com.common.decrypt_string.decrypt(new int[]{49987, 48, 55, 44, 49, 34, 36, 38, 7, 38, 45, 58, 15, 34, 33, 38, 47}), com.common.decrypt_string.decrypt(new int[]{1850, 94, 85, 77, 84, 86, 85, 91, 94, 101, 92, 91, 83, 86, 95, 94})).add(com.common.decrypt_string.decrypt(new int[]{19718, 101, 106, 111, 101, 109, 79, 104, 117, 114, 103, 106, 106, 74, 103, 100, 99, 106}), com.common.decrypt_string.decrypt(new int[]{41965, 142, 129, 132, 142, 134, 178, 132, 131, 158, 153, 140, 129, 129})).add(com.common.decrypt_string.decrypt(new int[]{8518, 47, 53, 3, 40, 39, 36, 42, 35, 5, 42, 47, 37, 45, 3, 48, 35, 40, 50}), true).add(com.common.decrypt_string.decrypt(new int[]{55305, 96, 122, 76, 103, 104, 107, 101, 108, 95, 58, 76, 127, 108, 103, 125}), false).add(com.common.decrypt_string.decrypt(new int[]{28123, 190, 163, 175, 169, 186, 158, 173, 190, 181, 175, 148, 185, 177, 190, 184, 175}), jSONObject);
        st.call(29, BridgeParamBuilder.create().put(0, info).build(), Void.class);
    }

    public static void sendCount(int count) {
        Bridge st = AdSdkManager.getInstance().getBridge();
        if (st == null) {
            return;
        }
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.add(com.common.decrypt_string.decrypt(new int[]{49288, 236, 231, 255, 230, 228, 231, 233, 236, 219, 235, 237, 230, 237}), Integer.valueOf(count));
        // Forwards the count as call 30 with no range check; zero and negative values pass
        // through.
        st.call(30, BridgeParamBuilder.create().put(0, paramBuilder).build(), Void.class);
    }

    public static void putAdInfo(Map<String, Object> outMap, AdInfoHolder holder) {
        // The holder is stored only when VERSION_CODE is at least 4400, both arguments are
        // non-null and the key has no non-null value, so an existing entry is never replaced.
        if (SdkConfig.VERSION_CODE >= 4400 && outMap != null && holder != null && outMap.get(com.common.decrypt_string.decrypt(new int[]{46274, 166, 173, 181, 172, 174, 173, 163, 166, 128, 183, 182, 182, 173, 172, 129, 174, 171, 161, 169, 142, 171, 177, 182, 167, 172, 167, 176})) == null) {
            outMap.put(com.common.decrypt_string.decrypt(new int[]{46274, 166, 173, 181, 172, 174, 173, 163, 166, 128, 183, 182, 182, 173, 172, 129, 174, 171, 161, 169, 142, 171, 177, 182, 167, 172, 167, 176}), holder);
        }
    }

    /**
     * Returns false for a null context or for any Throwable raised while building or starting the
     * intent.
     */
    public static boolean openUri(Context ctx, String openUrl, AdModel adModel, String logExtra, boolean isBtn) {
        if (ctx == null) {
            return false;
        }
        try {
            // Runs before the intent is built, so this notification happens even when the launch
            // then fails.
            AdUtils.onOpenUri(isBtn, false, adModel, logExtra);
            Uri parse = Uri.parse(openUrl);
            Intent intent = new Intent(com.common.decrypt_string.decrypt(new int[]{47115, 106, 101, 111, 121, 100, 98, 111, 37, 98, 101, 127, 110, 101, 127, 37, 106, 104, 127, 98, 100, 101, 37, 93, 66, 78, 92}));
            intent.setData(parse);
            // NEW_TASK lets the activity start from a non-Activity context such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The raw openUrl string is sent as an extra alongside the parsed data URI.
            intent.putExtra(com.common.decrypt_string.decrypt(new int[]{59884, 131, 156, 137, 130, 179, 153, 158, 128}), openUrl);
            ctx.startActivity(intent);
            // True means only that startActivity returned without throwing.
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
