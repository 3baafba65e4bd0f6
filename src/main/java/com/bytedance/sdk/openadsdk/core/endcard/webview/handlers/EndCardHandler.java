package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.dispatch.RequestDispatcher;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/**
 * Base of the handlers that AdUtils2.registerEventHandlers puts on the dispatcher. A request's
 * values stand under the names its caller gives them; a handler finds the ad, the context and
 * the other objects that it acts on among them by their type, and the tag under ConfigCache's
 * name.
 */
public abstract class EndCardHandler implements RequestDispatcher.Handler {

    /** The first value of the request that is of the type, or null. */
    static <T> T find(Map<String, Object> params, Class<T> type) {
        if (params == null) {
            return null;
        }
        for (Object value : params.values()) {
            if (type.isInstance(value)) {
                return type.cast(value);
            }
        }
        return null;
    }

    static AdModel model(Map<String, Object> params) {
        return find(params, AdModel.class);
    }

    static Context context(Map<String, Object> params) {
        return find(params, Context.class);
    }

    /** The tag that ConfigCache.sendRequestWithParams puts in, else the ad's own. */
    static String tag(Map<String, Object> params, AdModel model) {
        Object tag = params == null ? null : params.get("tag");
        if (tag instanceof String) {
            return (String) tag;
        }
        return model == null ? null : model.getTag();
    }

    /** The ad's app package, when the request has a context and the ad names one; else null. */
    static String appPackage(AdModel model, Context context) {
        if (model == null || context == null || TextUtils.isEmpty(model.getPackageName())) {
            return null;
        }
        return model.getPackageName();
    }
}
