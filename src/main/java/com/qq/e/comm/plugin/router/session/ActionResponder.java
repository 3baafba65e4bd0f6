package com.qq.e.comm.plugin.router.session;

import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;

/**
 * The page's side of the JS bridge: routes calls that a page makes to the handlers filed here and
 * sends scripts and responses back to the page.
 */
public interface ActionResponder {

    /** Handles a call the page made and returns the answer at once. */
    RouteResult<String> route(String actionUri);

    /** Runs a script invocation in the page. */
    void invoke(ScriptInvocation invocation);

    /** Handles a bridge URI the page navigated to. */
    void dispatch(String actionUri);

    ActionResponder addHandler(BaseHandler handler);

    ActionResponder addHandler(String method, JsHandler jsHandler);

    /** Sends a response back to the page. */
    void respond(ActionResponse response);
}
