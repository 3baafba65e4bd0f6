package com.qq.e.comm.plugin.jsbridge.apk;

import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.router.session.RouteRequest;

/**
 * A bridge handler that the page reaches by its source name; it answers through the context's
 * responder rather than by return value.
 */
public abstract class BaseHandler {

    /** The source name under which a responder files this handler. */
    public abstract String getActionName();

    public abstract void handle(ActionContext actionContext, RouteRequest request);
}
