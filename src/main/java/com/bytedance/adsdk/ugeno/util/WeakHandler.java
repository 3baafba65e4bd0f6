package com.bytedance.adsdk.ugeno.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its callback weakly, so a pending message keeps no component alive.
 */
public class WeakHandler extends Handler {

    public interface Callback2 {
        void handleMessage(Message msg);
    }

    private final WeakReference<Callback2> callback;

    public WeakHandler(Looper looper, Callback2 callback) {
        super(looper);
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback2 target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
