package com.ss.android.socialbase.downloader.looper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler that passes its messages to a callback, so a class can receive messages on a looper
 * without extending Handler.
 */
public class LooperHandler extends Handler {
    private final MessageCallback callback;

    public LooperHandler(Looper looper, MessageCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface MessageCallback {
        void handleMessage(Message msg);
    }
}
