/*
 * A WebChromeClient for ad pages that passes load progress to an optional PlayTimeTracker and to
 * an enclosing SSWebView. It sends console messages that parse as a URI with one particular scheme
 * to WebUtils.dispatchUri. For each JavaScript alert, confirm, prompt or before-unload dialog,
 * JsDialogHelper decides whether it is absorbed. The AdHost given at construction is shared by the
 * console and dialog paths.
 */
package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.JsDialogHelper;
import com.bytedance.sdk.openadsdk.core.device.WebUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.track.PlayTimeTracker;
import com.common.decrypt_string;

public class AdWebChromeClient extends WebChromeClient {

    private static final String logTag = WebChromeClient.class.getSimpleName();
    private final AdHost          host;
    /**
     * Null when the one-argument constructor is used; progress then reaches only the SSWebView
     * parent.
     */
    private PlayTimeTracker progressListener;

    public AdWebChromeClient(AdHost host) {
        this.host = host;
    }

    public AdWebChromeClient(AdHost host, PlayTimeTracker progressListener){
        this.host = host;
        this.progressListener = progressListener;
    }


    @Override
    public Bitmap getDefaultVideoPoster()
    {
        // Returns a new blank 10x10 bitmap on every call.
        return Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // This older overload returns void, so it cannot consume the message, and super is called
        // whether or not it was dispatched.
        if (!TextUtils.isEmpty(message)) {
            handleConsoleUrl(message);
        }
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message())) {
            // Returning true consumes the message, so super is skipped.
            if (handleConsoleUrl(consoleMessage.message())) {
                return true;
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    private boolean handleConsoleUrl(String messgae) {
        Uri uri;
        String scheme;
        try {
            uri = Uri.parse(messgae);
            // A message with no scheme makes getScheme() return null. The resulting exception is
            // caught and the message is treated as not handled. Lowercasing makes the scheme match
            // case-insensitive.
            scheme = uri.getScheme().toLowerCase();
        } catch (Exception e) {
            return false;
        }

        try {
            if (decrypt_string.decrypt(new int[]{7067,249,226,239,254,255,250,245,248,254}).equals(scheme)) {
                // If dispatch throws, the catch below makes the method report the message as not
                // handled.
                WebUtils.dispatchUri(uri, host);
                return true;
            }
        } catch (Exception e) {

        }

        return false;

    }


    @Override
    public void onProgressChanged(WebView webView, int progress) {

        super.onProgressChanged(webView, progress);

        // The order is tracker progress, SSWebView progress, log line, then a possible
        // load-complete call.
        if(progressListener != null){
            progressListener.onProgressUpdate(webView,progress);
        }
        if (webView != null && webView.getParent() instanceof SSWebView) {
            ((SSWebView) webView.getParent()).notifyProgress(progress);
        }
        Logger2.print(decrypt_string.decrypt(new int[]{18135,184,185,135,165,184,176,165,178,164,164,148,191,182,185,176,178,179,237,247}) + progress);

        // Any progress from 91 to 100 counts as loaded, so onLoadComplete can fire more than once
        // for a page, for example at 95 and again at 100.
        if(progress > 90 && progressListener != null){
            progressListener.onLoadComplete(webView);
        }

    }

    @Override
    public void onShowCustomView(View paramView,
                                 CustomViewCallback paramCustomViewCallback){
         super.onShowCustomView(paramView, paramCustomViewCallback);

    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {

        // Dialog kinds are passed as codes 1 to 4 (alert, confirm, prompt, before-unload). When
        // the helper returns true, the dialog is confirmed without being shown; otherwise false
        // lets WebView handle it the default way.
        if (JsDialogHelper.reportInterception(host, 1, message)) {
            result.confirm();
            return true;
        }

        return false;
    }


    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        if (JsDialogHelper.reportInterception(host, 2, message)) {
            // For a confirm, confirm() gives the script an OK result.
            result.confirm();
            return true;
        }
        return false;
    }


    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultVaule, JsPromptResult result) {
        if (JsDialogHelper.reportInterception(host, 3, message)) {
            // confirm() with no argument answers the prompt without supplying a typed value.
            result.confirm();
            return true;
        }
        return false;
    }


    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
        if (JsDialogHelper.reportInterception(host, 4, message)) {
            // For before-unload, confirm() lets the page navigation continue.
            result.confirm();
            return true;
        }
        return false;
    }

}
