/*
 * Each event method posts a Runnable to a main-looper Handler with no check beforehand. The
 * Runnable reads the callback field at run time and does nothing if it is null. onDestroy clears
 * both the callback and the handler, so queued and later events are dropped, while getHandler
 * rebuilds a Handler for any further posts.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.f;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.ResultListener;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.common.decrypt_string;

/**
 * Relays binder calls to the wrapped callback on the main thread: onShow calls u, onClick f,
 * onClose z, onComplete it, onError ci and onSkip ln; onDestroy detaches the callback.
 */
public class ci extends ResultListener.Stub {
    /**
     * release() sets this to null; getHandler() recreates it on demand, so event methods called
     * after onDestroy still have a Handler to post to.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private com.bytedance.sdk.openadsdk.mk.u.f.u.u callback;

    public ci(com.bytedance.sdk.openadsdk.mk.u.f.u.u callback) {
        this.callback = callback;
    }

    /**
     * Only onDestroy calls this; it clears both fields without waiting for queued Runnables, which
     * then see a null callback.
     */
    private void release() {
        this.callback = null;
        this.handler = null;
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
    public void onDestroy() throws RemoteException {
        release();
    }

    @Override
    public void onShow() throws RemoteException {
        // Nothing is checked before posting; the null test happens only inside the Runnable.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Copying the field to a local keeps the null test and the call on the same
                // object, since onDestroy may run on a binder thread in between.
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                if (listener != null) {
                    listener.u();
                }
            }
        });
    }

    @Override
    public void onClick() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                if (listener != null) {
                    listener.f();
                }
            }
        });
    }

    @Override
    public void onClose() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                if (listener != null) {
                    listener.z();
                }
            }
        });
    }

    @Override
    public void onComplete() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                if (listener != null) {
                    listener.it();
                }
            }
        });
    }

    @Override
    public void onError() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                if (listener != null) {
                    listener.ci();
                }
            }
        });
    }

    @Override
    public void onSkip() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                if (listener != null) {
                    listener.ln();
                }
            }
        });
    }

    @Override
    public void onResult(final boolean flag, final int value, final String name, final int code, final String message) throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                if (listener != null) {
                    // All five arguments pass unchanged to the five-argument u overload.
                    listener.u(flag, value, name, code, message);
                }
            }
        });
    }

    @Override
    public void onResult(final boolean flag, final int type, final Bundle extras) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.mk.u.f.u.u listener = ci.this.callback;
                // Only newer SDK versions provide this callback.
                if (listener != null && SdkConfig.VERSION_CODE >= 4400) {
                    try {
                        // A callback built against an interface without this three-argument method
                        // throws AbstractMethodError here; it is caught and logged so the main
                        // thread does not crash.
                        listener.u(flag, type, extras);
                    } catch (AbstractMethodError e) {
                        Log.e(decrypt_string.decrypt(new int[]{28302, 220, 235, 249, 239, 252, 234, 216, 231, 234, 235, 225, 194, 231, 253, 250, 235, 224, 235, 252, 199, 227, 254, 226}), decrypt_string.decrypt(new int[]{59736, 55, 54, 10, 61, 47, 57, 42, 60, 25, 42, 42, 49, 46, 61, 60, 120, 102002, 111302, 105192, 71257}));
                    }
                }
            }
        });
    }
}
