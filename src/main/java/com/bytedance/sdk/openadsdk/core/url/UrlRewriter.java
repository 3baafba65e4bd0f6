package com.bytedance.sdk.openadsdk.core.url;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.config.AdAppInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings3;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.common.decrypt_string;

import java.util.Map;

/** Rewrites the links that an ad's click opens (DeepLinkHandler2, UrlInterceptor). */
public class UrlRewriter {
    /**
     * The link with the ad's link params (its query value and extra query value) added to its
     * query, when the ad's setting asks for them.
     */
    public static String rewrite(AdModel model, String link) {
        AdAppInfo appInfo;
        if (!TextUtils.isEmpty(link)) {
            AdModel adModel = model;
            // Links are left unchanged unless the model is present, the setting is enabled and
            // link params exist.
            if (adModel == null || !AdSettings3.isEnabled(adModel) || (appInfo = adModel.getLinkParams()) == null) {
                return link;
            }
            try {
                String queryValue = appInfo.getQueryValue();
                String extraQueryValue = appInfo.getExtraQueryValue();
                Map<String, String> queryParams = UrlUtils.parseQuery(link);
                String queryKey = decrypt_string.decrypt(new int[]{17600, 172, 169, 182, 165, 159, 179, 168, 175, 178, 180, 159, 180, 175, 181, 163, 168, 159, 176, 161, 178, 161, 173, 179});
                queryParams.put(queryKey, queryValue);
                String extraQueryKey = decrypt_string.decrypt(new int[]{38594, 167, 186, 182, 176, 163, 157, 178, 163, 172, 165, 174, 167, 157, 177, 161, 170, 167, 175, 167, 157, 178, 163, 176, 163, 175, 177});
                queryParams.put(extraQueryKey, extraQueryValue);
                String strAppendParams = UrlUtils.appendParams(link, queryParams);
                // The preference flag is set only after both parameters are appended; any
                // exception returns the original link and leaves the flag untouched.
                AdTimeStats.getPrefs().putBoolean(decrypt_string.decrypt(new int[]{6117, 140, 150, 186, 151, 128, 146, 132, 151, 129, 186, 129, 128, 128, 149, 186, 137, 140, 139, 142, 186, 145, 138, 186, 137, 140, 147, 128}), true);
                return strAppendParams;
            } catch (Exception e) {
                return link;
            }
        }
        return link;
    }
}
