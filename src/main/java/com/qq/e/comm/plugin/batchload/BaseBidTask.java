package com.qq.e.comm.plugin.batchload;

import android.os.Handler;
import android.os.Looper;

/**
 * One way of choosing an ad in a load (competition, batch, server bid). Its timeouts run on the
 * main looper under its own token, so finishing cancels only its own posts.
 */
public abstract class BaseBidTask<T> {
    protected final AdLoaderCallback<T> adPath;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final Object timeoutToken = new Object();

    protected BaseBidTask(AdLoaderCallback<T> callback) {
        this.adPath = callback;
    }

    /** Ends the task and hands its result to the load. */
    protected abstract void finish();

    /** The load's time is up: the task ends with what it has. */
    public void onTimeout() {
        finish();
    }
}
