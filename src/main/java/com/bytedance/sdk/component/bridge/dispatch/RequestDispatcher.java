package com.bytedance.sdk.component.bridge.dispatch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app-wide table of the handlers that a click's request is sent to by name: each handler is
 * registered once under its name, and a request runs the handler of its name with its params.
 */
public class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    /** One step of a click's request; true when it took the request. */
    public interface Handler {
        boolean handle(Map<String, Object> params);
    }

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    /** A later registration under the same name replaces the earlier handler. */
    public void register(String name, Handler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    public Handler get(String name) {
        return name == null ? null : handlers.get(name);
    }

    /** False when no handler is registered under the name. */
    public boolean dispatch(String name, Map<String, Object> params) {
        Handler handler = get(name);
        return handler != null && handler.handle(params);
    }
}
