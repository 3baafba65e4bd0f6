/*
 * Maps each download-state binder call to one DownloadStatusListener method: onReset to onIdle,
 * onProgress to onDownloadActive, onPause to onDownloadPaused, onFailure to onDownloadFailed,
 * onFinish to onDownloadFinished and onResult to onInstalled. Each method posts a Runnable to a
 * main-looper Handler. After release(), later events are dropped, and so are events already
 * queued.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEventData;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.common.decrypt_string;

/**
 * Relays binder calls to the listener on the main thread. The field is volatile so that a release() call
 * on another thread is seen by binder threads and by the main thread.
 */
public class EventCallbackStub extends AdEventData.Stub {
    /**
     * release() sets this to null; getHandler() then builds a new main-looper Handler, so posting
     * never hits a null handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile DownloadStatusListener listener;

    public EventCallbackStub(DownloadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * The field is read once into a local so the null test and the return use the same reference.
     */
    private Handler getHandler() {
        Handler current = this.handler;
        if (current == null) {
            current = new Handler(Looper.getMainLooper());
            this.handler = current;
        }
        return current;
    }

    @Override
    public void onReset() throws RemoteException {
        // The listener is checked twice: here to skip posting once it is cleared, and again in
        // run, since release() may clear it before the runnable executes.
        if (this.listener != null) {
            // Posting moves the call off the binder thread and onto the main thread, where the
            // listener is invoked.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Reading the volatile field once keeps the null test and the call on the same
                    // object, even if release() runs between them.
                    DownloadStatusListener listener = EventCallbackStub.this.listener;
                    if (EventCallbackStub.this.hasListener(listener)) {
                        listener.onIdle();
                    }
                }
            });
        }
    }

    @Override
    public void onProgress(final long total, final long current, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusListener listener = EventCallbackStub.this.listener;
                    if (EventCallbackStub.this.hasListener(listener)) {
                        listener.onDownloadActive(total, current, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void onPause(final long total, final long current, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusListener listener = EventCallbackStub.this.listener;
                    if (EventCallbackStub.this.hasListener(listener)) {
                        listener.onDownloadPaused(total, current, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(final long total, final long current, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusListener listener = EventCallbackStub.this.listener;
                    if (EventCallbackStub.this.hasListener(listener)) {
                        listener.onDownloadFailed(total, current, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void onFinish(final long total, final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusListener listener = EventCallbackStub.this.listener;
                    if (EventCallbackStub.this.hasListener(listener)) {
                        listener.onDownloadFinished(total, name, label);
                    }
                }
            });
        }
    }

    @Override
    public void onResult(final String name, final String label) throws RemoteException {
        if (this.listener != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadStatusListener listener = EventCallbackStub.this.listener;
                    if (EventCallbackStub.this.hasListener(listener)) {
                        // Null arguments are replaced by a default value.
                        String fallback = decrypt_string.decrypt(new int[]{11922});
                        // name and label are checked separately, so either one can be replaced on
                        // its own.
                        String first = name == null ? fallback : name;
                        String second = label != null ? label : fallback;
                        listener.onInstalled(first, second);
                    }
                }
            });
        }
    }

    /**
     * After this, the event methods post nothing, and Runnables already queued find a null
     * listener and return without a call.
     */
    public void release() {
        this.listener = null;
        this.handler = null;
    }

    /**
     * Every Runnable uses this null test before it calls the listener.
     */
    private boolean hasListener(DownloadStatusListener listener) {
        return listener != null;
    }
}
