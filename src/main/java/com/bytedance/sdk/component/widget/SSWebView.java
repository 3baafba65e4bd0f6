package com.bytedance.sdk.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.webview.Serializer;

/**
 * The SDK's page host: a FrameLayout holding one WebView with script on. A pool hands it from ad
 * to ad: reset clears the page for the next one, release destroys the WebView for good.
 */
public class SSWebView extends FrameLayout implements Serializer {
    private WebView webView;
    private boolean paused;
    private InteractionListener interactionListener;
    /** While set, touches stop at this view and never reach the page. */
    private boolean preventTouchEvent;
    /** Set by reset: the blank page had not loaded when its history was cleared. */
    private boolean clearHistoryPending;

    /** Told how far the page has loaded, in percent, as its chrome client hears it. */
    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    private ProgressListener progressListener;

    /**
     * What the SDK handed this page host once its page asked (the bridge handlers), by kind: 1 the
     * host's bridge when the SDK is ready, 2 the host's init settings when it is enabled.
     */
    private final SparseArray<Object> sdkConfigs = new SparseArray<>();

    public void notifyBridgeReady(int kind, Object bridge) {
        sdkConfigs.put(kind, bridge);
    }

    public void applyConfig(int kind, Object config) {
        sdkConfigs.put(kind, config);
    }

    /** Told of each touch on the page, so a client can tell a user's navigation from a script's. */
    public interface InteractionListener {
        void recordInteraction(boolean isClick);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public SSWebView(Context context) {
        super(context);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Null after release.
     */
    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(script, callback);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    public WebSettings getSettings() {
        return webView == null ? null : webView.getSettings();
    }

    public String getUserAgentString() {
        return webView == null ? null : webView.getSettings().getUserAgentString();
    }

    /**
     * Readies the view for a load: shown, with its page timers running, and after a reset without
     * the previous ad's pages in its history.
     */
    public void prepare() {
        setVisibility(View.VISIBLE);
        paused = false;
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            if (clearHistoryPending) {
                webView.clearHistory();
                clearHistoryPending = false;
            }
        }
    }

    /** Runs a paused page again, without touching the view's visibility. */
    public void resume() {
        paused = false;
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /** Whether pause has anything to do: a WebView that is not paused yet. */
    public boolean canPause() {
        return webView != null && !paused;
    }

    /** Stops the page's scripts, media and timers until prepare runs it again. */
    public void pause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
            paused = true;
        }
    }

    /**
     * Clears the page and its history, so the view can be reused for another ad. The blank page
     * loads after this returns, so the next prepare clears the history once more.
     */
    public void reset() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            clearHistoryPending = true;
        }
    }

    /**
     * Destroys the WebView; the view holds none afterwards.
     */
    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /** The page's client; one that listens for interactions is told of each touch too. */
    public void setWebViewClient(WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
        interactionListener = client instanceof InteractionListener ? (InteractionListener) client : null;
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    public void setDownloadListener(DownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    public void setDisplayZoomControls(boolean enabled) {
        if (webView != null) {
            webView.getSettings().setDisplayZoomControls(enabled);
        }
    }

    public void setMixedContentMode(int mode) {
        if (webView != null) {
            webView.getSettings().setMixedContentMode(mode);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /** Hands the page's load progress on to the listener, if one is set. */
    public void notifyProgress(int progress) {
        ProgressListener listener = progressListener;
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    /** Loads the current page again. */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void setIsPreventTouchEvent(boolean prevent) {
        this.preventTouchEvent = prevent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (preventTouchEvent) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && interactionListener != null) {
            interactionListener.recordInteraction(false);
        }
        return super.onInterceptTouchEvent(event);
    }
}
