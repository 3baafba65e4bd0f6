package com.qq.e.comm.plugin.browser;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.qq.e.comm.plugin.r0.action.ActionInfo;
import com.qq.e.comm.plugin.router.session.ActionResponder;

/**
 * An ad page's web view as its users and the bridge handlers see it: the view to add to a layout,
 * navigation, scripts, the JS bridge's responder and the page callbacks. NetworkUtil builds one.
 */
public interface ActionContext {

    View getView();

    WebView getWebView();

    Context getContext();

    void loadUrl(String url);

    boolean canGoBack();

    void goBack();

    /** Runs a script in the page; the callback, if any, receives its result. */
    void evaluateJs(String script, ValueCallback<String> callback);

    ActionResponder getResponder();

    /** Hands an action that the page asked for to the listeners of the web view. */
    void performAction(ActionInfo actionInfo);

    /** Receives the page's load, progress, title, error and file chooser events. */
    void setCallback(AdViewCallback callback);

    /** While off, touches on the page are not tracked as user interaction. */
    void setTrackingEnabled(boolean enabled);

    /** While blocked, links that leave the page are not opened. */
    void setBlocked(boolean blocked);

    /** Turns on the full settings for wide pages: overview mode, wide view port, storage. */
    void setOptionEnabled(boolean enabled);

    UrlListener getListener();

    void setListener(UrlListener listener);

    String getUserAgent();

    /** Stops the page and releases the web view. */
    void finish();

    void destroy();

    /** Hears that a link the page opened was handled outside the web view. */
    interface UrlListener {
        void onHandled();
    }

    /** Hears every layout pass of the web view. */
    interface LayoutListener {
        void onLayoutChanged();
    }
}
