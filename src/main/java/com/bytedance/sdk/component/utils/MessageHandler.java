package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that hands its messages to a callback, held weakly so that a queued message does not
 * keep its owner alive.
 */
public class MessageHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Callback> callback;

    public MessageHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback target = callback.get();
        if (target != null && msg != null) {
            target.handleMessage(msg);
        }
    }
}
