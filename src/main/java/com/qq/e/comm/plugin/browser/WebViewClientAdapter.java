package com.qq.e.comm.plugin.browser;

/** Base for page listeners that extend a class; every event keeps AdViewCallback's default. */
public abstract class WebViewClientAdapter implements AdViewCallback {
}
