package com.ae.ks.proxy.fullscreen;

import com.ae.ks.proxy.ReportingListener;
import com.kwad.sdk.api.KsLoadManager;

/**
 * Wraps the caller's listener of one request: a failed load is reported by the request's position
 * id, then handed on. The caller's listener may be null.
 */
public class ReportingFullScreenVideoListener extends ReportingListener implements KsLoadManager.FullScreenVideoAdListener {

    private final KsLoadManager.FullScreenVideoAdListener listener;

    public ReportingFullScreenVideoListener(KsLoadManager.FullScreenVideoAdListener listener, String posId) {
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
