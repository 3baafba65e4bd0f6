package com.vivo.mobilead.util2;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of web ads: JavaScript and DOM storage on, file access off. Third-party cookies are
 * allowed only when isCookieAccess is set before the page loads.
 */
public class BaseWebView extends WebView {

    protected boolean isCookieAccess;
    private final boolean skipELike;

    public BaseWebView(Context context, boolean skipELike) {
        super(context);
        this.skipELike = skipELike;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
    }

    /** Whether this view skips the like (interaction) elements of the page. */
    public boolean isSkipELike() {
        return skipELike;
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, isCookieAccess);
        super.loadUrl(url);
    }
}
