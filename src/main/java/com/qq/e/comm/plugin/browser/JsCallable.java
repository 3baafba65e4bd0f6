package com.qq.e.comm.plugin.browser;

import android.webkit.ValueCallback;

/** Runs scripts in a page. */
interface JsCallable {
    void runScript(String script);

    void runScript(String script, ValueCallback<String> callback);
}
