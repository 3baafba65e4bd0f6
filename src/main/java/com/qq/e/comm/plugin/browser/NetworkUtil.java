package com.qq.e.comm.plugin.browser;

import android.content.Context;

import com.qq.e.comm.plugin.ad.model.AdInfo;

/**
 * Builds the web view of an ad page: a pooled AdWebView with its chrome client, page client and
 * JS bridge, seen through ActionContext.
 */
public class NetworkUtil {
    private final Context context;
    private final AdInfo ad;
    private final boolean fullSettings;

    public NetworkUtil(Context context) {
        this(context, null);
    }

    public NetworkUtil(Context context, AdInfo ad) {
        this(context, ad, false);
    }

    /** fullSettings turns on the settings for wide pages from the start. */
    public NetworkUtil(Context context, AdInfo ad, boolean fullSettings) {
        this.context = context;
        this.ad = ad;
        this.fullSettings = fullSettings;
    }

    public ActionContext build() {
        return new WebContainer(context, ad, fullSettings);
    }
}
