/*
 * Wraps a browser ActionContext as the PageContainer that a PageLoader drives. Construction
 * registers a WebPageHandler on the container's responder, hooks the web callbacks, and leaves the
 * view transparent and invisible. A load error passes the failing url to the loader's loadUrl, and
 * a finished page calls markVisibleIfRequested. show asks the loader, through markDestroyed and
 * then checkResult, whether the view may appear, and dismiss fades the view out over 700 ms before
 * hiding it.
 */
package com.qq.e.comm.plugin.gdtnativead.page.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.WebViewClientAdapter;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.ad.model.AdInfo;

/**
 * 协调 WebPageLoader/WebPageHandler，并转发浏览层的回调。
 */
class WebPageView implements PageContainer {

    private final com.qq.e.comm.plugin.browser.ActionContext webContainer;
    private final PageLoader listener;
    /**
     * True only after a successful show and until the fade ends; dismiss does nothing while it is
     * false.
     */
    private boolean visible;
    private ViewEvents.Listener callback;
    /**
     * Non-null only while a fade is running, so show can cancel it.
     */
    private ObjectAnimator alphaAnimator;

    public WebPageView(PageLoader listener, com.qq.e.comm.plugin.browser.ActionContext browser) {
        this.listener = listener;
        this.webContainer = browser;
        // Runs the binding during construction, so the view starts hidden before any caller can
        // show it.
        bindAdData(listener);
    }

    private void openWebPage(AdInfo ad) {
        ActionResponder container = webContainer.getResponder();
        // Without a responder no handler is registered, and clicks from the page never reach the
        // callback.
        if (container == null) { return; }
        // The handler forwards to this view, which looks up the callback each time, so a
        // setListener call after construction still takes effect.
        WebPageHandler pageHandler = new WebPageHandler(ad, new ViewEvents.Listener() {
            @Override
            public void onClick() {
                WebPageView.this.onClickCallback();
            }

            @Override
            public void onCallback(View view, String tag) {
                WebPageView.this.notifyCallback(view, tag);
            }
        });
        container.addHandler(decrypt_string.decrypt(new int[]{6700, 90, 69, 72, 73, 67, 127, 73, 94, 90, 69, 79,
                73}), pageHandler);
    }

    private void bindAdData(PageLoader pageLoader) {
        openWebPage(pageLoader.getAdInfo());
        registerWebListener();
        View view = getView();
        if (view != null) {
            // Color 0 is fully transparent.
            view.setBackgroundColor(0);
        }
        hideView();
    }

    private void hideView() {
        View view = getView();
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        this.visible = false;
    }

    private void registerWebListener() {
        webContainer.setCallback(new WebViewClientAdapter() {
            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                super.onReceivedError(errorCode, description, failingUrl);
                if (WebPageView.this.listener != null) {
                    // The failing url goes to the loader, which reports it once and sets its
                    // requested flag, so a later show is refused.
                    WebPageView.this.listener.loadUrl(failingUrl);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                String failingUrl;
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && (uri = request.getUrl()) != null) {
                    failingUrl = uri.toString();
                } else {
                    // When the request url is unavailable, below Lollipop or null, a fixed string
                    // is used instead.
                    failingUrl = decrypt_string.decrypt(new int[]{34811});
                }
                if (WebPageView.this.listener != null) {
                    WebPageView.this.listener.loadUrl(failingUrl);
                }
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (WebPageView.this.listener != null) {
                    // A finished page lets the loader mark itself visible, which checkResult later
                    // uses to allow showing.
                    WebPageView.this.listener.markVisibleIfRequested();
                }
            }
        });
    }

    @Override
    public View getView() { return webContainer.getView(); }

    void notifyCallback(View view, String callback) {
        if (this.callback != null) {
            this.callback.onCallback(view, callback);
        }
    }

    @Override
    public void setListener(ViewEvents.Listener callback) { this.callback = callback; }

    void onClickCallback() {
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void destroy() {
        // The browser container is destroyed before the loader sends its final notifications.
        webContainer.destroy();
        if (listener != null) {
            listener.destroy();
        }
    }

    @Override
    public void dismiss() {
        // Skipped when there is no view or it is not showing, so no fade starts on a hidden view.
        if (getView() == null || !visible) { return; }
        alphaAnimator = ObjectAnimator.ofFloat(getView(), View.ALPHA, 0f);
        alphaAnimator.setDuration(700L);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                View view = getView();
                if (view != null) {
                    // Alpha goes back to 1 before hiding, so the next show appears fully opaque.
                    view.setAlpha(1);
                    hideView();
                }
                // Cleared so show only cancels a fade that is actually running.
                alphaAnimator = null;
            }
        });
        alphaAnimator.start();
    }

    @Override
    public void loadUrl(String url) { webContainer.loadUrl(url); }

    @Override
    public boolean show() {
        if (listener != null) {
            // markDestroyed runs first on every show attempt, whether or not it succeeds, so a
            // later destroy never sends notifyShown.
            listener.markDestroyed();
            if (listener.checkResult()) {
                View view = getView();
                if (view != null) {
                    // Cancelling makes the animator call onAnimationEnd, which hides the view and
                    // restores alpha; setting VISIBLE afterwards keeps the view on screen.
                    if (alphaAnimator != null) {
                        alphaAnimator.cancel();
                    }
                    view.setVisibility(View.VISIBLE);
                    this.visible = true;
                    return true;
                }
            }
        }
        // Returned when there is no loader, the loader refuses, or there is no view.
        return false;
    }
}
