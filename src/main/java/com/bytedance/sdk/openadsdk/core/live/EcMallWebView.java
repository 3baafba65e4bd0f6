package com.bytedance.sdk.openadsdk.core.live;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * The mall page of a live ad, which a feed shows in place of a video: a web view on the ad's
 * landing page. The scene tells where it is shown (6 in a draw feed, 1 in other feeds).
 */
public class EcMallWebView extends WebView {

    public EcMallWebView(Context context, AdModel adModel, int scene) {
        super(context);
        String url = adModel == null ? null : adModel.getTargetUrl();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }
}
