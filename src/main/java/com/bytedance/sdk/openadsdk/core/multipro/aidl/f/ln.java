package com.bytedance.sdk.openadsdk.core.multipro.aidl.f;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.oz_2;
import com.common.decrypt_string;

/**
 * Relays binder calls to the listener on the main thread. The field is volatile so that a z() call
 * on another thread is seen by binder threads and by the main thread.
 */
public class ln extends oz_2.u {
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile com.bytedance.sdk.openadsdk.core.oe.f.u listener;

    public ln(com.bytedance.sdk.openadsdk.core.oe.f.u listener) {
        this.listener = listener;
    }

    private Handler getHandler() {
        Handler current = this.handler;
        if (current == null) {
            current = new Handler(Looper.getMainLooper());
            this.handler = current;
        }
        return current;
    }

    @Override
    public void u() throws RemoteException {
        // The listener is checked twice: here to skip posting once it is cleared, and again in
        // run, since z() may clear it before the runnable executes.
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A local copy keeps the check and the call on the same reference.
                    com.bytedance.sdk.openadsdk.core.oe.f.u listener = ln.this.listener;
                    if (ln.this.hasListener(listener)) {
                        listener.u();
                    }
                }
            });
        }
    }

    @Override
    public void u(final long total, final long current, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    com.bytedance.sdk.openadsdk.core.oe.f.u listener = ln.this.listener;
                    if (ln.this.hasListener(listener)) {
                        listener.u(total, current, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void f(final long total, final long current, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    com.bytedance.sdk.openadsdk.core.oe.f.u listener = ln.this.listener;
                    if (ln.this.hasListener(listener)) {
                        listener.f(total, current, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void z(final long total, final long current, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    com.bytedance.sdk.openadsdk.core.oe.f.u listener = ln.this.listener;
                    if (ln.this.hasListener(listener)) {
                        listener.z(total, current, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void u(final long total, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    com.bytedance.sdk.openadsdk.core.oe.f.u listener = ln.this.listener;
                    if (ln.this.hasListener(listener)) {
                        listener.u(total, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void u(final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    com.bytedance.sdk.openadsdk.core.oe.f.u listener = ln.this.listener;
                    if (ln.this.hasListener(listener)) {
                        // Null arguments are replaced by a default value.
                        String fallback = decrypt_string.decrypt(new int[]{11922});
                        // Each argument falls back on its own, so one can be replaced while the
                        // other is kept.
                        String first = name == null ? fallback : name;
                        String second = label != null ? label : fallback;
                        listener.u(first, second);
                    }
                }
            });
        }
    }

    /**
     * Detaches the listener. Queued runnables then do nothing, and a later call gets a new handler
     * from getHandler.
     */
    public void z() {
        this.listener = null;
        this.handler = null;
    }

    private boolean hasListener(com.bytedance.sdk.openadsdk.core.oe.f.u listener) {
        return listener != null;
    }
}
