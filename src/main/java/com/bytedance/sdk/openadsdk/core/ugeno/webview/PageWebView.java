package com.bytedance.sdk.openadsdk.core.ugeno.webview;

import android.webkit.DownloadListener;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The download listeners of the web pages that an ad's ugeno template opens, by the ad data the
 * template was drawn with: a page of that ad hands its downloads to the listener set here.
 */
public class PageWebView {
    private static final Map<JSONObject, DownloadListener> LISTENERS =
            Collections.synchronizedMap(new WeakHashMap<JSONObject, DownloadListener>());

    /** Sets the listener of the ad's pages; nothing happens before the ad data exists. */
    public static void u(JSONObject adData, DownloadListener listener) {
        if (adData != null) {
            LISTENERS.put(adData, listener);
        }
    }

    /** The ad's pages are gone: their listener is dropped. */
    public static void u(JSONObject adData) {
        if (adData != null) {
            LISTENERS.remove(adData);
        }
    }

}
