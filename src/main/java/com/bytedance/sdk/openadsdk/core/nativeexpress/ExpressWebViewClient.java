package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.widget.webchrome.AdWebViewClient;
import com.bytedance.sdk.openadsdk.core.xz.it;

/**
 * The web client of an express ad's template page. The template is the network's own page, so
 * its requests and links are never blocked (AdWebViewClient checks for this class).
 */
public class ExpressWebViewClient extends AdWebViewClient {

    public ExpressWebViewClient(Context context, AdHost session, String tag, it listener) {
        super(context, session, tag, listener);
    }
}
