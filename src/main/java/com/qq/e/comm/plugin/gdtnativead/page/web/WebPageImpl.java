package com.qq.e.comm.plugin.gdtnativead.page.web;

import android.content.Context;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.browser.NetworkUtil;

/** An ad's web page put together: its reports, its load cycle and its web view. */
public class WebPageImpl extends WebPageView implements WebPage {

    public WebPageImpl(Context context, AdInfo ad) {
        this(new WebPageLoader(new PageBridge(ad)), context, ad);
    }

    private WebPageImpl(WebPageLoader loader, Context context, AdInfo ad) {
        super(loader, new NetworkUtil(context, ad).build());
        loader.setView(this);
    }
}
