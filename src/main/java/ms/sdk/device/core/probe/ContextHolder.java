package ms.sdk.device.core.probe;

import android.content.Context;

/** Holds the application context that the probe handlers read. */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private volatile Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
