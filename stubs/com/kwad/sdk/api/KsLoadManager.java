package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou ad SDK's load manager (a mediated network's SDK, an ad service, outside
 * code that cannot be had): the loads and listeners that the project's proxy calls. Each listener
 * hears only of errors here, since the stand-in serves no ads.
 */
public interface KsLoadManager {

    interface FeedAdListener {
        void onError(int code, String msg);
    }

    interface DrawAdListener {
        void onError(int code, String msg);
    }

    interface NativeAdListener {
        void onError(int code, String msg);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);
    }

    String getBidRequestToken(KsScene scene);

    String getBidRequestTokenV2(KsScene scene);

    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    void loadDrawAd(KsScene scene, DrawAdListener listener);

    void loadFeedAd(KsScene scene, FeedAdListener listener);

    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    void loadNativeAd(KsScene scene, NativeAdListener listener);

    void loadNativeAd(String adm, NativeAdListener listener);

    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    boolean showInstallDialog(Activity activity, KsExitInstallListener listener);
}
