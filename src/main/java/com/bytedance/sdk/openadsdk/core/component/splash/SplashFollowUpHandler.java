package com.bytedance.sdk.openadsdk.core.component.splash;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.component.splash.view.SplashAdView;
import com.bytedance.sdk.openadsdk.it.u.f.u.z;

/**
 * Takes one kind of follow-up view (SplashFollowUpView) for a splash ad, the image one as it is
 * (VideoFollowUpHandler for the video one): a click on it is the ad's click, and the host's
 * listener, when set, hears when it shows and closes. The splash binds the handler of the kind
 * it chose (bind) and tells the other one that it is not used (setUnused).
 */
public class SplashFollowUpHandler implements SplashFollowUpView.Listener {
    private z hostListener;
    private SplashAdView ad;
    private View shownView;
    private boolean unused;
    private boolean closed;

    public void setHostListener(z hostListener) {
        this.hostListener = hostListener;
    }

    protected boolean hasHostListener() {
        return hostListener != null;
    }

    /** The splash whose follow-up this handler takes. */
    public void bind(SplashAdView ad) {
        this.ad = ad;
    }

    /** The splash chose the other kind of follow-up: this handler tells the host nothing. */
    public void setUnused() {
        unused = true;
    }

    @Override
    public void onShow(View view) {
        shownView = view;
        if (!unused && hostListener != null) {
            hostListener.u(view);
        }
    }

    @Override
    public void onClick(View view) {
        if (ad != null) {
            ad.onFollowUpClick(view);
        }
    }

    @Override
    public void onClose() {
        if (closed) {
            return;
        }
        closed = true;
        if (!unused && shownView != null && hostListener != null) {
            hostListener.f();
        }
    }

    /** The splash is done: a follow-up still on screen goes, and the host hears of its close. */
    public void release() {
        if (shownView != null && shownView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        onClose();
        ad = null;
        shownView = null;
    }
}
