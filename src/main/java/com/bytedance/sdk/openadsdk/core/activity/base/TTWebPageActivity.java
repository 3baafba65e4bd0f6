package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebViewClient;
import com.common.decrypt_string;

/**
 * The network's landing page: a full-screen web view on the URL that the jump put in the intent
 * (WebJumpHandler's common params). Links go through the network's web clients, and the page's
 * calls through its bridge (AdHost.attachBridge).
 */
public class TTWebPageActivity extends Activity {
    protected WebView webView;
    private AdHost adHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SSWebView page = new SSWebView(this);
        webView = page.getWebView();
        WebSettings settings = webView.getSettings();
        configure(settings);
        adHost = new AdHost(AdUtils2.getAdFromIntent(getIntent()));
        webView.setWebViewClient(new AdWebViewClient(this, adHost, null));
        webView.setWebChromeClient(new AdWebChromeClient(adHost));
        adHost.attachBridge(page);
        setContentView(page);
        String url = getIntent().getStringExtra(decrypt_string.decrypt(new int[]{14320, 133, 130, 156}));
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    /** What a kind of landing page changes in the web view's settings before the page loads. */
    protected void configure(WebSettings settings) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            adHost.destroy();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
