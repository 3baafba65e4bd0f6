package com.bytedance.sdk.component.request2.impl.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.sdk.component.cache.Loader;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.request.dispatch.RetryScheduler;

import java.util.List;

/**
 * The thread of one event log's dispatcher. Message 1 writes the waiting events to the loader
 * and sends a batch once the loader holds enough; message 2 (after the server asked to back off)
 * and message 3 (after a network error) retry the send; message 4 sends what is stored.
 */
public class RequestDispatchThread extends HandlerThread implements Handler.Callback {
    static final int MSG_WRITE = 1;
    static final int MSG_SEND = 4;
    private static final int MODE = 1;

    private final ReportKeys manager;
    private final Loader loader;
    private final RetryScheduler scheduler;
    private final RequestInfo config;
    private final Object lock = new Object();
    private Handler handler;

    public RequestDispatchThread(ReportKeys manager, Loader loader, RetryScheduler scheduler, RequestInfo config) {
        super(RequestDispatchThread.class.getSimpleName());
        this.manager = manager;
        this.loader = loader;
        this.scheduler = scheduler;
        this.config = config;
    }

    // Blocks until the thread's looper runs.
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        return handler;
    }

    // The loader settles each sent batch by its result code.
    public Loader getLoader() {
        return loader;
    }

    public boolean isRunning() {
        return isAlive();
    }

    public void reportEvent(int what, String reason) {
        if (reason != null) {
            Logger2.debug(reason, config);
        }
        getHandler().sendEmptyMessage(what);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WRITE:
                CacheItem last = null;
                CacheItem item;
                while ((item = manager.getWaiting().poll()) != null) {
                    loader.write(item, MODE);
                    last = item;
                }
                if (last != null && !manager.backingOff && !manager.networkFailed
                        && loader.contains(MODE, false, null, last)) {
                    send();
                }
                return true;
            case 2:
            case 3:
                send();
                return true;
            case MSG_SEND:
                if (!manager.backingOff && !manager.networkFailed) {
                    send();
                }
                return true;
            default:
                return false;
        }
    }

    private void send() {
        List<CacheItem> batch = loader.lookup(MODE, null, null);
        if (batch != null && !batch.isEmpty()) {
            scheduler.dispatch(batch, false, null, MODE, lock, null);
        }
    }
}
