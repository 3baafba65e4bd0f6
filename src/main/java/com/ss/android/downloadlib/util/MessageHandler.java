package com.ss.android.downloadlib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that passes its messages to a callback it holds weakly, so a pending message does
 * not keep the callback alive.
 */
public class MessageHandler extends Handler {

    public interface MessageCallback {
        void handleMessage(Message message);
    }

    private final WeakReference<MessageCallback> callbackRef;

    public MessageHandler(Looper looper, MessageCallback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback != null && msg != null) {
            callback.handleMessage(msg);
        }
    }
}
