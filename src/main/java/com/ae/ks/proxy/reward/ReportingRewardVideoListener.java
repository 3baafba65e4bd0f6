package com.ae.ks.proxy.reward;

import com.ae.ks.proxy.ReportingListener;
import com.kwad.sdk.api.KsLoadManager;

/**
 * Wraps the caller's listener of one request: a failed load is reported by the request's position
 * id, then handed on. The caller's listener may be null.
 */
public class ReportingRewardVideoListener extends ReportingListener implements KsLoadManager.RewardVideoAdListener {

    private final KsLoadManager.RewardVideoAdListener listener;

    public ReportingRewardVideoListener(KsLoadManager.RewardVideoAdListener listener, String posId) {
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
