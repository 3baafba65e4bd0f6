package com.bytedance.sdk.component.thread.handler;

import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.MessageHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each name one looper thread, started on first use, and makes handlers on it.
 */
public class HandlerFactory {
    private static final HandlerFactory INSTANCE = new HandlerFactory();

    private final Map<String, HandlerThread> threads = new HashMap<>();

    public static HandlerFactory getInstance() {
        return INSTANCE;
    }

    public synchronized MessageHandler createHandler(MessageHandler.Callback callback, String name) {
        HandlerThread thread = threads.get(name);
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name);
            thread.start();
            threads.put(name, thread);
        }
        return new MessageHandler(thread.getLooper(), callback);
    }
}
