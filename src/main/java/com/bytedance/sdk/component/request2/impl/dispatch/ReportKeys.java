package com.bytedance.sdk.component.request2.impl.dispatch;

import com.bytedance.sdk.component.cache.DedupeLoader;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.request.dispatch.RetryScheduler;
import com.bytedance.sdk.component.request2.api.Dispatcher2;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The dispatcher of one event log. Events wait in its stores and queues (the loader); its thread
 * writes them there and sends a batch once enough wait, and the scheduler sends, settles the
 * batch by its result and plans the retries.
 */
public class ReportKeys implements Dispatcher2 {
    // Set while the server asks to back off (509); a success clears it.
    public volatile boolean backingOff;
    // Set after an upload failed on the network; a success clears it.
    public volatile boolean networkFailed;

    private final Queue<CacheItem> waiting = new ConcurrentLinkedQueue<>();
    private final RequestDispatchThread thread;

    public ReportKeys(RequestInfo config) {
        DedupeLoader loader = new DedupeLoader(config);
        RetryScheduler scheduler = new RetryScheduler(config, this);
        thread = new RequestDispatchThread(this, loader, scheduler, config);
        thread.start();
    }

    public RequestDispatchThread getThread() {
        return thread;
    }

    // The events handed in that the thread has not yet written to the loader.
    public Queue<CacheItem> getWaiting() {
        return waiting;
    }

    @Override
    public void preload() {
        thread.reportEvent(RequestDispatchThread.MSG_SEND, null);
    }

    @Override
    public void refresh() {
        thread.reportEvent(RequestDispatchThread.MSG_SEND, null);
    }

    @Override
    public void request(CacheItem cacheItem) {
        if (cacheItem == null) {
            return;
        }
        waiting.offer(cacheItem);
        thread.reportEvent(RequestDispatchThread.MSG_WRITE, null);
    }
}
