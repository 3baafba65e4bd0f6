package com.vivo.ad.dialog.info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdData;

/**
 * Shows an ad's information page (the ad's data url, with the ad id as a query parameter) in a
 * web view. A page that fails to load closes the dialog and is reported to the load error
 * listener.
 */
public class AdInfoDialog extends Dialog {
    static final String AD_ID_PARAM = "adId";

    private String adId;
    private AdData adData;
    private OnLoadErrorListener loadErrorListener;
    private final WebView webView;

    public AdInfoDialog(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    loadFailed(error != null ? String.valueOf(error.getDescription()) : null);
                }
            }
        });
        setContentView(webView);
    }

    public AdInfoDialog withAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdInfoDialog withAdData(AdData adData) {
        this.adData = adData;
        return this;
    }

    public AdInfoDialog withShowListener(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
        return this;
    }

    public AdInfoDialog withDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    public AdInfoDialog withLoadErrorListener(OnLoadErrorListener listener) {
        this.loadErrorListener = listener;
        return this;
    }

    /**
     * Loads the page and shows the dialog. Without an ad or a page there is nothing to show, which
     * counts as a load error.
     */
    public void showDialog() {
        String url = adData != null ? adData.getDataUrl() : null;
        if (TextUtils.isEmpty(url)) {
            loadFailed("no ad info page");
            return;
        }
        if (!TextUtils.isEmpty(adId)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter(AD_ID_PARAM, adId).build().toString();
        }
        webView.loadUrl(url);
        show();
    }

    private void loadFailed(String message) {
        if (isShowing()) {
            dismiss();
        }
        if (loadErrorListener != null) {
            loadErrorListener.onLoadError(message);
        }
    }
}
