package com.qq.e.comm.plugin.browser;

/** A view that shows pages: loads them and is destroyed when done. */
interface WebHost {
    void loadUrl(String url);

    void destroy();
}
