package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

/** A handler on the given looper that hands each message to the callback. */
public class MessageHandler extends Handler {
    public MessageHandler(Handler.Callback callback, Looper looper) {
        super(looper, callback);
    }
}
