package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.deeplink.open.chain.LinkHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an ad's deep link from a click, through the deep link chain's opener (tracked under the
 * click's position); the fallback takes the click when the link cannot be opened.
 */
public class DeepLinkOpener {

    public static boolean open(Context context, String deepLink, AdModel model, int clickAreaType, String clickPosition, LinkHandler fallback) {
        if (context == null || model == null) {
            return false;
        }
        com.bytedance.sdk.openadsdk.core.deeplink.handler.DeepLinkOpener opener =
                new com.bytedance.sdk.openadsdk.core.deeplink.handler.DeepLinkOpener(fallback, model.getReportInfo(), context, clickPosition);
        opener.setAdInfo(model);
        opener.setTrackEnabled(true);
        if (opener.openScheme(deepLink)) {
            return true;
        }
        if (fallback == null) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("click_area_type", clickAreaType);
        return fallback.load(params);
    }
}
