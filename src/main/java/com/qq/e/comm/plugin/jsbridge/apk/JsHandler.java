package com.qq.e.comm.plugin.jsbridge.apk;

import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;

/** A bridge processor that a responder files under an action name and that answers at once. */
public abstract class JsHandler {

    public abstract RouteResult<String> handle(ActionContext actionContext, RouteRequest request);
}
