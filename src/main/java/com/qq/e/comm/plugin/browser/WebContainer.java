package com.qq.e.comm.plugin.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qq.ads.comm.plugin.util.Ads;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.jsbridge.apk.OpenUrlAction;
import com.qq.e.comm.plugin.jsbridge.apk.PageAction;
import com.qq.e.comm.plugin.jsbridge.apk.ReportRequestAction;
import com.qq.e.comm.plugin.jsbridge.apk.SaveSettingAction;
import com.qq.e.comm.plugin.r0.action.ActionInfo;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.JsonRouteHandler;

import java.io.InputStream;

/**
 * The ActionContext that NetworkUtil builds: an AdWebView from the pool whose page events go to
 * one AdViewCallback, whose bridge calls go to a JsonRouteHandler with the page handlers filed,
 * and whose links leave the page through UrlHandler.
 */
class WebContainer implements ActionContext {
    /** The pool queue that every ad page's web view goes back to. */
    static final String PAGE_TYPE = "ad";

    private final AdWebView webView;
    private final ActionResponder responder;
    private final UrlHandler urlHandler = new UrlHandler();
    private final AdChromeClient chromeClient = new AdChromeClient();
    private AdViewCallback callback;
    private UrlListener listener;
    private boolean finished;

    WebContainer(Context context, AdInfo ad, boolean fullSettings) {
        webView = WebViewPool.getInstance().acquire(context, PAGE_TYPE);
        responder = new JsonRouteHandler(this);
        responder.addHandler(OpenUrlAction.getInstance())
                .addHandler(PageAction.getInstance())
                .addHandler(SaveSettingAction.getInstance())
                .addHandler(ReportRequestAction.getInstance());
        if (ad != null) {
            urlHandler.setAdObject(ad);
        }
        webView.setJsBridge(responder);
        chromeClient.setJsBridge(responder);
        webView.setChromeClient(chromeClient);
        webView.setClient(new PageClient());
        webView.setFullSettings(fullSettings);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public WebView getWebView() {
        return finished ? null : webView;
    }

    @Override
    public Context getContext() {
        return webView.getContext();
    }

    @Override
    public void loadUrl(String url) {
        if (callback != null) {
            callback.onLoadStart();
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void evaluateJs(String script, ValueCallback<String> resultCallback) {
        webView.runScript(script, resultCallback);
    }

    @Override
    public ActionResponder getResponder() {
        return responder;
    }

    @Override
    public void performAction(ActionInfo actionInfo) {
        webView.notifyListeners(actionInfo);
    }

    @Override
    public void setCallback(AdViewCallback callback) {
        this.callback = callback;
        chromeClient.setPageListener(callback);
    }

    @Override
    public void setTrackingEnabled(boolean enabled) {
        // Links that leave the page open only once the user has touched it.
        urlHandler.setInterceptEnabled(enabled);
    }

    @Override
    public void setBlocked(boolean blocked) {
        webView.setTouchBlocked(blocked);
    }

    @Override
    public void setOptionEnabled(boolean enabled) {
        webView.setFullSettings(enabled);
    }

    @Override
    public UrlListener getListener() {
        return listener;
    }

    @Override
    public void setListener(UrlListener listener) {
        this.listener = listener;
    }

    @Override
    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public void finish() {
        if (!finished) {
            finished = true;
            webView.stopLoading();
            WebViewPool.getInstance().recycle(webView, PAGE_TYPE);
        }
    }

    @Override
    public void destroy() {
        if (!finished) {
            finished = true;
            webView.destroy();
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Ads.isValidUri(Uri.parse(url))) {
                responder.dispatch(url);
                return true;
            }
            boolean handled = urlHandler.handleUrl(url);
            if (handled) {
                if (callback != null) {
                    callback.onOverrideUrl(url);
                }
                urlHandler.finishHandling(WebContainer.this, url, true);
            }
            return handled;
        }

        @Override
        @TargetApi(21)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Pair<? extends InputStream, Ads.CacheSource> resource = urlHandler.openResource(true, request.getUrl());
            if (resource == null || resource.first == null) {
                return super.shouldInterceptRequest(view, request);
            }
            String extension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString());
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            return new WebResourceResponse(mime, null, resource.first);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (callback != null) {
                callback.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (callback != null) {
                callback.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (callback != null) {
                callback.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (callback != null) {
                callback.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The renderer is gone with the page; the view cannot be used again.
            finished = true;
            WebViewPool.getInstance().destroyPooled(view);
            if (callback != null) {
                callback.onPageLoadError(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null && detail.didCrash()
                        ? "renderer crashed" : "renderer gone");
            }
            return true;
        }
    }
}
