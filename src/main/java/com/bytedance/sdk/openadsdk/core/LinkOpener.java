package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.WebJumpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a web link of an ad's click (an item of kind 1, UrlInterceptor) in the ad's landing page,
 * with the ad's common params and the click's extras.
 */
public class LinkOpener {

    /** The request code is the scene the page is opened for; false without a link or ad. */
    public static boolean open(Context context, String link, AdModel model, int requestCode, String tag, Map<String, Object> extras) {
        if (context == null || model == null || TextUtils.isEmpty(link)) {
            return false;
        }
        WebJumpHandler page = new WebJumpHandler(model, context, tag, requestCode);
        page.setNeedsParams(true);
        page.setUrl(link);
        page.setExtras(extras == null ? new HashMap<String, Object>() : new HashMap<>(extras));
        return page.handle(extras);
    }
}
