package com.qq.e.comm.plugin.gdtnativead.page.web;

import android.text.TextUtils;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;

/**
 * Takes the ad page's bridge calls: a call without a target is a click on the ad, one with a
 * target is a named callback from the page's view.
 */
class WebPageHandler extends JsHandler {
    private final AdInfo ad;
    private final ViewEvents.Listener listener;

    WebPageHandler(AdInfo ad, ViewEvents.Listener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    @Override
    public RouteResult<String> handle(ActionContext actionContext, RouteRequest request) {
        if (listener == null || request == null) {
            return new RouteResult<String>(null);
        }
        String target = request.getTarget();
        if (TextUtils.isEmpty(target)) {
            listener.onClick();
        } else {
            listener.onCallback(actionContext == null ? null : actionContext.getView(), target);
        }
        return new RouteResult<String>(null);
    }
}
