package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.VADLog;

/**
 * The WebViewClient of web ads: http and https pages load in the view, other schemes (deep links
 * into apps) are handed to the system; errors are logged.
 */
public class WebViewClientWrapper extends WebViewClient {

    private final Context context;
    private final WebView webView;
    private final Object owner;
    private final boolean splash;
    private final boolean skipELike;
    private final AdData adData;

    public WebViewClientWrapper(Context context, WebView webView, Object owner, boolean splash, boolean skipELike) {
        this(context, webView, owner, splash, skipELike, null);
    }

    public WebViewClientWrapper(Context context, WebView webView, Object owner, boolean splash, boolean skipELike, AdData adData) {
        this.context = context;
        this.webView = webView;
        this.owner = owner;
        this.splash = splash;
        this.skipELike = skipELike;
        this.adData = adData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            VADLog.w("WebViewClientWrapper", "no app for " + url);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        VADLog.w("WebViewClientWrapper", "page error " + errorCode + " " + description + " " + failingUrl);
    }

    public AdData getAdData() {
        return adData;
    }

    public boolean isSplash() {
        return splash;
    }
}
