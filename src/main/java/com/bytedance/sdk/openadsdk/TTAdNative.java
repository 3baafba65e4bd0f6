package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.bridge.splash.model.SplashAdError;
import com.bytedance.sdk.openadsdk.bridge.splash.model.SplashAdInfo;

/** The network's ad loading API as the media app sees it: here, the splash ad's listener. */
public interface TTAdNative {

    /** Hears one splash ad load and render, as SplashAdBridge hands them on from the bridge. */
    interface CSJSplashAdListener {
        void onSplashLoadSuccess(SplashAdInfo ad);

        void onSplashLoadFail(SplashAdError error);

        void onSplashRenderSuccess(SplashAdInfo ad);

        void onSplashRenderFail(SplashAdInfo ad, SplashAdError error);
    }
}
