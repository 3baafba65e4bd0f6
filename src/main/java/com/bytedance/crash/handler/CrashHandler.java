package com.bytedance.crash.handler;

import com.bytedance.appinit.AppDispatcher;
import com.bytedance.appinit.CrashInterceptor;
import com.bytedance.appinit.util.Logger2;

/**
 * The process's uncaught-exception handler while the crash component runs. A crash that the
 * host's interceptor takes over is handed to the callback; every crash then goes on to the handler
 * that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public interface Callback {
        void onCrash(Thread thread, Throwable throwable);
    }

    private static volatile CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previous;
    private volatile Callback callback;

    private CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            CrashInterceptor interceptor = AppDispatcher.getInstance().getInterceptor();
            Callback cb = callback;
            if (cb != null && interceptor != null && interceptor.intercept(throwable, thread)) {
                cb.onCrash(thread, throwable);
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        } finally {
            if (previous != null && previous != this) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
