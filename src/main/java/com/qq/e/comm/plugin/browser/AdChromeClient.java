/*
 * Bridges WebView page events to the SDK. JavaScript prompt() calls are routed through an
 * ActionResponder, and the routing result goes back to the page as the prompt's return value.
 * Progress, title and file-chooser requests are forwarded to an AdViewCallback. Both collaborators
 * are injected through setters after construction and may stay null; each callback checks for null
 * and falls back to a reported event, a false return or an empty result. The two-argument
 * openFileChooser overload funnels into the three-argument one, so the intent built there serves
 * both entry points.
 */
package com.qq.e.comm.plugin.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * WebChromeClient 负责WebView内部的一些交互，比如h5参数和sdk交互
 * 主要监听js的prompt事件，实现js调用原生方法
 */
class AdChromeClient extends WebChromeClient {
    /**
     * Receives progress, title and file-chooser requests; while null those events are dropped and
     * chooser callbacks are answered locally.
     */
    private AdViewCallback pageListener;
    /**
     * Router for prompt() messages; while null, prompts are only reported.
     */
    private ActionResponder jsBridge;

    public void setPageListener(AdViewCallback pageListener) {
        this.pageListener = pageListener;
    }

    public void setJsBridge(ActionResponder bridge) {
        this.jsBridge = bridge;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        callback.invoke(origin, true, false);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Without a bridge the raw message is reported under event 100292 and true is returned, so
        // the WebView shows no native prompt dialog.
        if (jsBridge == null) {
            StatReporter.reportWithParams(100292, null, 1, new ReportParams2()
                    .put(decrypt_string.decrypt(new int[]{8401, 188, 162, 182}), message));
            return true;
        }
        // The prompt text is the action URI; the bridge picks the handler and decides whether it
        // succeeded.
        RouteResult<String> resp = jsBridge.route(message);
        // On success the handler's string becomes the return value of prompt() in the page.
        if (resp.isSuccess()) {//成功
            result.confirm(resp.getValue());
            return true;
        } else {
            // Failures, code 1000 included, confirm a text built from the error message and code
            // rather than cancelling, so prompt() still returns a string the page can inspect; the
            // log format receives the original message, the code and the error message.
            if (resp.getCode() == 1000) {
                result.confirm(decrypt_string.decrypt(new int[]{35433, 4, 12, 26, 26, 8, 14, 12, 83}) + resp.getMessage() + decrypt_string.decrypt(new int[]{57674, 102, 41, 37, 46, 47, 112}) + resp.getCode());
                Logger2.log(String.format(decrypt_string.decrypt(new int[]{20577, 7, 0, 8, 13, 4, 5, 65, 12, 4, 18, 18, 0, 6, 4, 91, 65, 68, 18, 65, 76, 76, 95, 65, 73, 68, 5, 77, 68, 18, 72}),
                        message,
                        resp.getCode(),
                        resp.getMessage()));
                return true;
            } else {
                result.confirm(decrypt_string.decrypt(new int[]{35433, 4, 12, 26, 26, 8, 14, 12, 83}) + resp.getMessage() + decrypt_string.decrypt(new int[]{57674, 102, 41, 37, 46, 47, 112}) + resp.getCode());
                Logger2.log(String.format(decrypt_string.decrypt(new int[]{20577, 7, 0, 8, 13, 4, 5, 65, 12, 4, 18, 18, 0, 6, 4, 91, 65, 68, 18, 65, 76, 76, 95, 65, 73, 68, 5, 77, 68, 18, 72}),
                        message,
                        resp.getCode(),
                        resp.getMessage()));
                return true;
            }
        }
    }

    /**
     * 获取网页加载进度
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (pageListener != null) {
            pageListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (pageListener != null) {
            pageListener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        Logger2.v(decrypt_string.decrypt(new int[]{27928, 127, 124, 108, 71, 108, 121, 127, 71, 113, 118, 118, 125, 106, 71, 111, 125, 122, 110, 113, 125, 111}),
                decrypt_string.decrypt(new int[]{57348, 107, 106, 87, 108, 107, 115, 66, 109, 104, 97, 71, 108, 107, 107, 119, 97, 118, 44, 33, 119, 40, 33, 119, 45}),
                filePathCallback, fileChooserParams);
        // createIntent needs API 21 and non-null params; the listener's boolean is returned, so it
        // decides whether it will answer filePathCallback.
        if (null != pageListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null) {
            return pageListener.onShowFileChooser(filePathCallback, fileChooserParams.createIntent());
        }
        // False tells the WebView the callback will not be used and default handling applies.
        return false;
    }

    /**
     * Answers file requests from WebViews that call this method; s is the accept type and s1 is
     * not read.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        Logger2.v(decrypt_string.decrypt(new int[]{60726, 81, 82, 66, 105, 66, 87, 81, 105, 95, 88, 88, 83, 68, 105, 65, 83, 84, 64, 95, 83, 65}),
                decrypt_string.decrypt(new int[]{35453, 18, 13, 24, 19, 59, 20, 17, 24, 62, 21, 18, 18, 14, 24, 15, 85, 88, 14, 81, 88, 14, 81, 88, 14, 84}),
                valueCallback, s, s1);
        if (null != pageListener) {
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{17456, 81, 94, 84, 66, 95, 89, 84, 30, 89, 94, 68, 85, 94, 68, 30, 81, 83, 68, 89, 95, 94, 30, 119, 117, 100, 111, 115, 127, 126, 100, 117, 126, 100}));
            intent.addCategory(decrypt_string.decrypt(new int[]{22944, 193, 206, 196, 210, 207, 201, 196, 142, 201, 206, 212, 197, 206, 212, 142, 195, 193, 212, 197, 199, 207, 210, 217, 142, 239, 240, 229, 238, 225, 226, 236, 229}));
            // An empty accept type is replaced with a fixed fallback MIME type so the picker
            // intent still has a type.
            intent.setType(TextUtils.isEmpty(s) ? decrypt_string.decrypt(new int[]{34562, 40, 45, 40}) : s);
            pageListener.openFileChooser(valueCallback, intent);
        } else {
            // With no listener the callback gets null at once, which completes the page's pending
            // upload with no file instead of leaving it waiting.
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFiles, String acceptType) {
        Logger2.v(decrypt_string.decrypt(new int[]{235, 140, 143, 159, 180, 159, 138, 140, 180, 130, 133, 133, 142, 153, 180, 156, 142, 137, 157, 130, 142, 156}),
                decrypt_string.decrypt(new int[]{20565, 58, 37, 48, 59, 19, 60, 57, 48, 22, 61, 58, 58, 38, 48, 39, 125, 112, 38, 121, 112, 38, 124}),
                uploadFiles, acceptType);
        // Passes null as the third argument, which the three-argument overload never reads.
        openFileChooser(uploadFiles, acceptType, null);
    }
}
