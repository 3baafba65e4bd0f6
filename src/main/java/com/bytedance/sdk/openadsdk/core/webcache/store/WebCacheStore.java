package com.bytedance.sdk.openadsdk.core.webcache.store;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.tracking.LifecycleListener;
import com.bytedance.sdk.openadsdk.core.webcache.WebCachePreloader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pages whose resources the web cache preload fetched. A page is known when it is the url the
 * preload last got, and its resources are the preloaded body read as LifecycleListener's JSON.
 */
public class WebCacheStore {
    private static final WebCacheStore INSTANCE = new WebCacheStore();

    public static WebCacheStore getInstance() {
        return INSTANCE;
    }

    /** The page's cached resources, or null when none were preloaded for it. */
    public LifecycleListener load(String pageUrl) {
        String body = WebCachePreloader.cachePath;
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(body) || !pageUrl.equalsIgnoreCase(WebCachePreloader.currentUrl)) {
            return null;
        }
        try {
            return LifecycleListener.fromJson(new JSONObject(body));
        } catch (JSONException e) {
            return null;
        }
    }
}
