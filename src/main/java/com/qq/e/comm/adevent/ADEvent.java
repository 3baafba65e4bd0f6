package com.qq.e.comm.adevent;

/** An event that an ad sends to the app: its type code and the values that go with it. */
public class ADEvent {
    private final int type;
    private final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params == null ? new Object[0] : params;
    }

    public int getType() {
        return type;
    }

    /** The first value of the given type, null when there is none. */
    public <T> T getParam(Class<T> type) {
        for (Object param : params) {
            if (type.isInstance(param)) {
                return type.cast(param);
            }
        }
        return null;
    }

    /** The value at the index if it has the given type, null otherwise. */
    public <T> T getParam(int index, Class<T> type) {
        if (index < 0 || index >= params.length || !type.isInstance(params[index])) {
            return null;
        }
        return type.cast(params[index]);
    }
}
