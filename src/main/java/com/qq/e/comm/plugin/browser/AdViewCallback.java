package com.qq.e.comm.plugin.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The page events of an ActionContext. Each has a default that does nothing (a file chooser is
 * refused), so a listener overrides only the events it needs.
 */
public interface AdViewCallback {

    /** A load was asked for, before the page starts. */
    default void onLoadStart() {
    }

    default void onPageStarted(String url, Bitmap favicon) {
    }

    default void onPageFinished(String url) {
    }

    /** The page navigated to a URL that the web view does not load itself. */
    default void onOverrideUrl(String url) {
    }

    default void onProgressChanged(int progress) {
    }

    default void onReceivedTitle(String title) {
    }

    default void onIconReceived(String url, Bitmap icon) {
    }

    default void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    default void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    /** The page's renderer went away, so the page can no longer be shown. */
    default void onPageLoadError(String message) {
    }

    default void onCloseWindow() {
    }

    /** Returns whether the chooser was shown; when true the callback must be answered. */
    default boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent chooserIntent) {
        return false;
    }

    default void openFileChooser(ValueCallback<Uri> filePathCallback, Intent chooserIntent) {
        filePathCallback.onReceiveValue(null);
    }
}
