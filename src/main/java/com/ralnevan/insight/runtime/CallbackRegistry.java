package com.ralnevan.insight.runtime;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.IOOMCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's crash callbacks by crash type, and its out-of-memory callbacks.
 */
public final class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();
    private final List<ICrashCallback> javaCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> launchCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> anrCallbacks = new CopyOnWriteArrayList<>();
    private final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();

    private CallbackRegistry() {
    }

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Events are only queued for sending once the server's settings say which are wanted.
     */
    public static boolean isEnabled() {
        return ExceptionRecorder.isActive();
    }

    public void register(CrashType type, ICrashCallback callback) {
        if (type == CrashType.LAUNCH) {
            launchCallbacks.add(callback);
        } else if (type == CrashType.ANR) {
            anrCallbacks.add(callback);
        } else {
            javaCallbacks.add(callback);
        }
    }

    public void registerOom(IOOMCallback callback) {
        oomCallbacks.add(callback);
    }

    public List<ICrashCallback> getJavaCrashCallbacks() {
        return javaCallbacks;
    }

    public List<ICrashCallback> getLaunchCrashCallbacks() {
        return launchCallbacks;
    }

    /**
     * The ANR callbacks.
     */
    public List<ICrashCallback> getCrashCallbacks() {
        return anrCallbacks;
    }

    public List<IOOMCallback> getOomCallbacks() {
        return oomCallbacks;
    }
}
