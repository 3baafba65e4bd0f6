package com.ae.ks.proxy.interstitial;

import com.ae.ks.proxy.ReportingListener;
import com.kwad.sdk.api.KsLoadManager;

/**
 * Wraps the caller's listener of one request: a failed load is reported by the request's position
 * id, then handed on. The caller's listener may be null.
 */
public class ReportingInterstitialListener extends ReportingListener implements KsLoadManager.InterstitialAdListener {

    private final KsLoadManager.InterstitialAdListener listener;

    public ReportingInterstitialListener(KsLoadManager.InterstitialAdListener listener, String posId) {
        super(posId);
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        reportError(code, msg);
        if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
