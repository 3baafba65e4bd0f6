package com.qq.e.dl.factory;

import com.qq.e.dl.expr.Evaluable;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes that one kind of component handles itself (its text, its image), each by the
 * handler registered under its name.
 */
public class SimpleChainLoader {
    private final Map<String, Handler> handlers = new HashMap<>();

    public interface Handler {
        void handle(Evaluable value);
    }

    public void register(String action, Handler handler) {
        handlers.put(action, handler);
    }

    /**
     * @return false when no handler is registered under the name
     */
    public boolean process(String action, Evaluable value) {
        Handler handler = handlers.get(action);
        if (handler == null) {
            return false;
        }
        handler.handle(value);
        return true;
    }
}
