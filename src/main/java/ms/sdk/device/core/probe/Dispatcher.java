package ms.sdk.device.core.probe;

import java.util.concurrent.ConcurrentHashMap;

/** Routes an action id to the handler registered for it. */
public final class Dispatcher {

    public interface Handler {
        Object execute(int action, long sessionId, String className, Object param) throws Throwable;
    }

    private static final ConcurrentHashMap<Integer, Handler> HANDLERS = new ConcurrentHashMap<>();

    public static void register(int action, Handler handler) {
        HANDLERS.put(action, handler);
    }

    /** Runs the handler of the action; null when none is registered. */
    public static Object dispatch(int action, long sessionId, String className, Object param) throws Throwable {
        Handler handler = HANDLERS.get(action);
        return handler == null ? null : handler.execute(action, sessionId, className, param);
    }
}
