/*
 * Hooks a Looper's message logging so registered listeners can follow message processing. A single
 * instance, created by getInstance, replaces the looper's printer with a LogPrinter built from
 * this monitor and the printer read from the looper by reflection. Listener changes made off the
 * looper's thread are posted to that thread through a handler. release puts back the printer from
 * the wrapper's getDelegate, clears the listeners and drops the singleton so the next getInstance
 * builds a new one.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Looper 消息处理的监控器。
 */
class MainLooperMonitor {
    private static final String TAG = "g";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MainLooperMonitor instance;

    private final Looper looper;
    private final Handler handler;
    /**
     * Copy-on-write set, so iterating listeners stays consistent while others are added or
     * removed.
     */
    private final Set<MonitorListener> listeners = new CopyOnWriteArraySet<MonitorListener>();
    private LogPrinter messageLogger;

    public interface MonitorListener {
        void onStart();

        void onEnd();
    }

    private MainLooperMonitor(Looper looper) {
        this.looper = looper;
        this.handler = new Handler(looper);
        installLogger();
    }

    /**
     * The looper argument is only used on first creation; later calls return the existing monitor
     * whatever looper is passed.
     */
    public static MainLooperMonitor getInstance(Looper looper) {
        if (instance == null) {
            synchronized (MainLooperMonitor.class) {
                if (instance == null) {
                    instance = new MainLooperMonitor(looper);
                }
            }
        }
        return instance;
    }

    private void installLogger() {
        Class<? extends Looper> clazz = looper.getClass();
        // Looks up the looper's printer field by reflection to capture the printer already
        // installed.
        Field field = ReflectUtil.findField(clazz, decrypt_string.decrypt(new int[]{12787, 158, 191, 156, 148, 148,
                154, 157, 148}), false);
        Printer originPrinter = null;
        if (field != null) {
            try {
                field.setAccessible(true);
                originPrinter = (Printer) field.get(looper);
                // When called from the constructor messageLogger is still null, so these early
                // returns only matter if installation runs again on the same monitor.
                if (originPrinter == messageLogger && messageLogger != null) {
                    return;
                }

                if (originPrinter != null && messageLogger != null) {
                    // Matching by class name treats a printer of the same class, even from another
                    // instance, as already installed.
                    if (originPrinter.getClass().getName().equals(messageLogger.getClass().getName())) {
                        return;
                    }
                }
            } catch (IllegalAccessException | ClassCastException e) {
                Logger2.logError(TAG, decrypt_string.decrypt(new int[]{16941, 95, 72, 94, 72, 89, 125, 95, 68, 67,
                        89, 72, 95, 23, 13, 75, 76, 68, 65, 72, 73}), e);
            }
        }

        if (messageLogger != null) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{11995, 169, 190, 168, 190, 175, 139, 169, 178, 181, 175,
                    190, 169}));
        }

        // setMessageLogging replaces the looper's printer outright, so the previous one survives
        // only inside the new wrapper.
        messageLogger = new LogPrinter(this, originPrinter);
        looper.setMessageLogging(messageLogger);
    }

    public void release() {
        if (messageLogger != null) {
            looper.setMessageLogging(messageLogger.getDelegate());
        }
        // Off the looper's thread the clear is posted and happens later, after release has
        // returned.
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.clear();
                }
            });
        } else {
            listeners.clear();
        }

        // Cleared at once, even if a posted clear is still pending, so the next getInstance builds
        // a fresh monitor.
        instance = null;
    }

    public void addListener(final MonitorListener listener) {
        // From another thread the add is posted, so the listener is not yet in the set when this
        // method returns.
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.add(listener);
                }
            });
        } else {
            listeners.add(listener);
        }
    }

    public Set<MonitorListener> getListeners() {
        // Returns the live set itself, not a copy.
        return listeners;
    }

    public void removeListener(final MonitorListener listener) {
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        } else {
            listeners.remove(listener);
        }
    }
}
