package com.kwad.sdk.api;

import android.app.Activity;

/**
 * Stand-in for the Kuaishou ad SDK's own load manager (an ad service, not rebuilt): it has no ads,
 * so every load answers its listener with a no-fill error, gives no bid token and shows no
 * install dialog.
 */
final class NoFillLoadManager implements KsLoadManager {

    static final int NO_FILL = 40003;
    static final String NO_FILL_MESSAGE = "no ad: stand-in SDK";

    @Override
    public String getBidRequestToken(KsScene scene) {
        return null;
    }

    @Override
    public String getBidRequestTokenV2(KsScene scene) {
        return null;
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadNativeAd(String adm, NativeAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (listener != null) listener.onError(NO_FILL, NO_FILL_MESSAGE);
    }

    @Override
    public boolean showInstallDialog(Activity activity, KsExitInstallListener listener) {
        return false;
    }
}
