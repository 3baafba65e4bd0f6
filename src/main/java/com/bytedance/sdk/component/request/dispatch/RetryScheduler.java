/*
 * Uploads batches of cached events and turns each response into retry scheduling on the dispatch
 * thread's handler. dispatch either hands the batch to a configured sender or queues
 * performRequest on an executor, which uploads the events either as they are or as one JSON batch
 * and passes the result to handleResult. handleResult maps the response to a status code that
 * processStatus turns into a short retry (message 3), a long retry (message 2) or a reset of the
 * retry state shared through the manager's backingOff and networkFailed flags. pendingCount tracks
 * in-flight requests, while the retry timestamps and counters throttle how often retries are
 * posted and scale their delays.
 */
package com.bytedance.sdk.component.request.dispatch;

import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.event.api.ResponseBody2;
import com.bytedance.sdk.component.eventlog.api.UploadCallback;
import com.bytedance.sdk.component.request2.api.RequestListener;
import com.bytedance.sdk.component.request2.RequestManagerRegistry;
import com.bytedance.sdk.component.cache.CacheResult;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.log.StatsUtils;
import com.bytedance.sdk.component.eventlog.impl.stats.ReportKeys.CacheStats;
import com.bytedance.sdk.component.request2.impl.dispatch.ReportKeys;
import com.bytedance.sdk.component.request2.impl.dispatch.RequestDispatchThread;
import com.bytedance.sdk.component.eventlog.PriorityTask;
import com.bytedance.sdk.component.request2.RequestManager;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Schedules request dispatching with retry logic and state management.
 */
public class RetryScheduler {

    /**
     * Source of the sender and cache decoder, and passed to every log and stats call.
     */
    private final RequestInfo config;
    /**
     * Holds the shared backingOff and networkFailed flags that processStatus sets and clears,
     * supplies the dispatch thread and exposes the waiting queue shown in the status log.
     */
    private final ReportKeys manager;
    /**
     * Replaced on every dispatch call; processStatus reads it, and while it is null no status is
     * processed and no retry is posted.
     */
    private RequestDispatchThread dispatcher;

    // Retry timing state
    private volatile long lastLongRetryMillis = 0;
    /**
     * Times when the last short and long retry were posted; a retry of the same kind is skipped
     * while less than 15000 ms (short) or 30000 ms (long) have passed since then, and 0 lets the
     * next one through at once.
     */
    private volatile long lastShortRetryMillis = 0;
    /**
     * Count retries of each kind so sendDelayedMessage can scale the delay; both go back to 0 on
     * recovery (status 200 or -1) and in reset.
     */
    private final AtomicInteger longRetryCount = new AtomicInteger(0);
    private final AtomicInteger shortRetryCount = new AtomicInteger(0);

    // Request counter
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    public RetryScheduler(RequestInfo config, ReportKeys manager) {
        this.config = config;
        this.manager = manager;
    }

    /**
     * Dispatch requests for the given events.
     */
    public void dispatch(
            List<CacheItem> events,
            boolean isShortTime,
            String tag,
            int requestMode,
            Object lockObj,
            CacheResult cacheResult) {

        // Refreshed before any work so that processStatus, which runs later on a worker thread,
        // posts retries to the current dispatch thread's handler.
        dispatcher = manager.getThread();
        long start = System.currentTimeMillis();

        // Log initial summary
        ReportHelper.logSummary(events, requestMode, tag, config);

        // With a sender configured the batch bypasses the executor path, so markReported is not
        // called and handleResult never runs for it.
        if (config.getSender() != null) {
            sendDirect(events, isShortTime, start, lockObj, requestMode);
            return;
        }
        // Mark as reported
        ReportHelper.markReported(events, tag, cacheResult);

        // Events must be non-empty: executeAsync reads the first item, and an empty list throws
        // there, outside the try in performRequest.
        executeAsync(events, isShortTime, start, requestMode, lockObj);
    }

    /**
     * Runs the request on the configured executor.
     */
    private void executeAsync(List<CacheItem> events, boolean isShortTime, long start,
                              int requestMode, Object lockObj) {
        CacheDecoder dec = config.getCacheDecoder();
        // Without a decoder or an executor the batch is dropped silently and pendingCount is left
        // unchanged.
        if (dec == null) return;

        Executor defaultExecutor = dec.getUploadExecutor();
        // The first item's type picks the executor for the whole batch: type 1 goes to the IO
        // executor, anything else to the upload executor.
        Executor executor = events.get(0).getType() == 1 ? dec.getIoExecutor() : defaultExecutor;

        if (executor == null) return;

        // Counted before the task is queued, so the count includes tasks still waiting to run;
        // performRequest decrements it once per task.
        pendingCount.incrementAndGet();

        executor.execute(new PriorityTask(decrypt_string.decrypt(new int[]{
                57468,
                31,
                15,
                22,
                35,
                16,
                19,
                27,
                35,
                9,
                12,
                16,
                19,
                29,
                24
        })) {
            @Override
            public void run() {
                // Runs on the executor thread, so everything from the upload onward, including
                // processStatus, happens off the caller's thread.
                performRequest(events, isShortTime, start, requestMode, lockObj);
            }
        });
    }

    /**
     * Perform the actual request (called on background thread).
     */
    private void performRequest(List<CacheItem> events, boolean isShortTime, long start,
                                int requestMode, Object lockObj) {
        // Guards against decrementing twice: if handleResult throws after the decrement below, the
        // catch block must not decrement again.
        boolean decremented = false;
        try {
            CacheItem firstItem = events.get(0);
            // The request is counted before the upload, so a request that then throws is recorded
            // under both the request key and the error key.
            StatsUtils.record(CacheStats.getRequestKey(), 1, config);

            ResponseResult result;
            // Only the first item's flag is checked; it decides the upload form for the whole
            // list.
            if (firstItem.getFlag() == 0) {
                // Send the list as it is
                result = RequestManager.getInstance().upload(events);
                // Listener notification and per-event reporting happen only on this path; the JSON
                // path below does neither.
                notifyListeners(result, events);
                if (result != null) {
                    ReportHelper.reportEach(events, result.message, config);
                }
            } else {
                // Send the items as a JSON array
                JSONObject batchData = new JSONObject();
                // If serializing any event fails, the error is logged and the upload below still
                // sends whatever the object holds by then, possibly without the array.
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (CacheItem event : events) {
                        JSONObject data = new JSONObject(event.toJson());
                        jsonArray.put(data);
                    }
                    batchData.put(
                            decrypt_string.decrypt(new int[]{
                                    58665,
                                    90,
                                    93,
                                    72,
                                    93,
                                    90,
                                    118,
                                    69,
                                    64,
                                    90,
                                    93
                            }),
                            jsonArray);
                } catch (Exception e) {
                    Logger2.error(
                            (decrypt_string.decrypt(new int[]{
                                    45316,
                                    110,
                                    119,
                                    107,
                                    106,
                                    36,
                                    97,
                                    124,
                                    103,
                                    97,
                                    116,
                                    112,
                                    109,
                                    107,
                                    106,
                                    62
                            }) + e.getMessage()),
                            config);
                }
                result = RequestManager.getInstance().uploadJson(batchData);
            }

            // Decremented before handleResult so the count is already lower when the debug log in
            // handleResult reads it.
            pendingCount.decrementAndGet();
            decremented = true;
            handleResult(isShortTime, result, events, start, lockObj, requestMode);

        } catch (Throwable ex) {
            Logger2.error(
                    decrypt_string.decrypt(new int[]{
                            25641,
                            64,
                            71,
                            71,
                            76,
                            91,
                            9,
                            76,
                            81,
                            74,
                            76,
                            89,
                            93,
                            64,
                            70,
                            71,
                            19
                    }) + ex.getMessage(),
                    config);
            // Any failure, including one thrown from handleResult or processStatus, lands here, so
            // a batch that throws schedules no retry.
            StatsUtils.record(CacheStats.getErrorKey(), 1, config);
            if (!decremented) {
                pendingCount.decrementAndGet();
            }
        }
    }

    /**
     * Notifies the upload listeners about items of type 1 after a successful response.
     */
    private void notifyListeners(ResponseResult result, List<CacheItem> events) {

        // Listeners hear only about successful responses; with two type-1 events and three
        // listeners, six onUploaded calls are made, one per event and listener pair.
        if (result != null && result.success) {
            List<RequestListener> listeners =
                    RequestManagerRegistry.getListeners();
            // A null event list or a missing or empty listener list ends the method before any
            // identifiers are looked up.
            if (events == null || listeners == null || listeners.size() == 0) {
                return;
            }
            for (CacheItem event : events) {
                if (event.getType() == 1) {
                    String adId = ReportHelper.getAdIdentifier(event, config);
                    String logId = ReportHelper.getInnerString(event, config);
                    for (RequestListener listener : listeners) {
                        // Null entries in the listener list are skipped rather than ending the
                        // loop.
                        if (listener != null) {
                            listener.onUploaded(adId, logId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Send request directly via the configured sender.
     */
    private void sendDirect(List<CacheItem> events, boolean isShortTime, long start,
                            Object lockObj, int requestMode) {
        // Counted the same way as the executor path; on a failed send it is decremented again in
        // the catch block.
        pendingCount.incrementAndGet();
        StatsUtils.record(CacheStats.getRequestKey(), 1, config);

        try {
            config.getSender().send(events, new UploadCallback() {
            });
        } catch (Exception e) {
            Logger2.error(
                    decrypt_string.decrypt(new int[]{
                            8367,
                            192,
                            218,
                            219,
                            202,
                            221,
                            143,
                            202,
                            215,
                            204,
                            202,
                            223,
                            219,
                            198,
                            192,
                            193,
                            122805
                    }) + e.getMessage(),
                    config);
            StatsUtils.record(CacheStats.getErrorKey(), 1, config);
            pendingCount.decrementAndGet();
        }
    }

    /**
     * Handle request result and schedule retry if needed.
     */
    private void handleResult(boolean isShortTime, ResponseResult result, List<CacheItem> events,
                              long start, Object lockObj, int requestMode) {
        // Short-time dispatches never reach processStatus, so they neither schedule retries, clear
        // retry state nor notify lockObj.
        if (!isShortTime) {
            if (result != null) {
                int code = result.code;
                // needRetry wins over the response code and maps to -1, which processStatus treats
                // like 200; any other negative code becomes -2, a short retry.
                if (result.needRetry) {
                    code = -1;
                } else if (code < 0) {
                    code = -2;
                }

                // Codes 510 and 511 take the short retry path
                if (code == 510
                        || code == 511) {
                    // 510 and 511 take the short retry path even when the response reports
                    // success.
                    code = -2;
                }

                // Failed responses with codes 500-508 or above 513 take the short retry path
                if (!result.success && (code >= 500 && code < 509 || code > 513)) {
                    code = -2;
                }

                // Only the debug log depends on events; with null events processStatus still runs
                // and returns at once.
                if (events != null) {
                    Logger2.debug(
                            decrypt_string.decrypt(new int[]{
                                    17126, 150, 148, 131, 150, 148, 137, 133, 131, 149
                                   , 149, 180, 131, 149, 147, 138, 146, 198, 133, 137
                                   , 130, 131, 198, 143, 149, 198
                            }) + code
                                    + decrypt_string.decrypt(new int[]{
                                    22485, 245, 166, 175, 239
                            }) + events.size()
                                    + decrypt_string.decrypt(new int[]{
                                    62472, 40, 40, 107, 103, 125, 102, 124, 50
                            }) + pendingCount.get(),
                            config);
                }
                processStatus(code, events, start, lockObj, requestMode);
            } else {
                // No response is treated like 200 and only clears any earlier retry state.
                processStatus(-1, events, start, lockObj,
                        requestMode);
            }
        }
    }

    /**
     * Process HTTP status code and schedule retries.
     */
    private void processStatus(
            int code, List<CacheItem> events, long start, Object lockObj, int requestMode) {

        // Copied before locking so the null check and every later use inside this call see the
        // same dispatcher, even if dispatch replaces the field meanwhile.
        RequestDispatchThread dispatcher = this.dispatcher;
        // The lock is held for the whole status step, which is also required for lockObj.notify
        // below; any return inside it also skips that notify and the status log after the block.
        synchronized (lockObj) {
            if (events == null || dispatcher == null) {
                return;
            }

            Handler handler = dispatcher.getHandler();
            // start is the time dispatch began for this batch, carried through every step to here.
            ReportHelper.recordResponse(code, events, start, config);

            // Delegate to the loader
            dispatcher.getLoader()
                    .query(code, events);

            // Both the loader and the payload builder see the mapped code, not the raw response
            // code, so a 510 reaches them as -2.
            CacheDecoder dec = config.getCacheDecoder();
            if (dec != null) {
                // Call callback
                ResponseBody2 callback = dec.getPayloadBuilder();
                if (callback != null) {
                    callback.flushEvents(code, events);
                }
            }

            // Codes other than -2, 0, -1, 200 and 509 change no retry state here.
            switch (code) {
                case -2:
                case 0:
                    // Short retry: message 3 after 15000 ms
                    manager.backingOff = false;
                    manager.networkFailed = true;
                    // A short retry already queued is left in place and nothing new is posted.
                    if (handler.hasMessages(3)) {
                        Logger2.debug(decrypt_string.decrypt(new int[]{
                                5723, 58, 55, 41, 62, 58, 63, 34, 123
                                , 41, 52, 46, 47, 50, 53, 62, 123, 62
                                , 41, 41, 52, 41, 123, 54, 62, 40, 40
                                , 58, 60, 62
                        }), config);
                        return;
                    }
                    // Throttle: a second short retry within 15000 ms of the last one is dropped,
                    // so a burst of failures posts at most one.
                    if (System.currentTimeMillis() - lastShortRetryMillis < 15000L) {
                        Logger2.debug(decrypt_string.decrypt(new int[]{
                                19992, 121, 116, 106, 125, 121, 124, 97, 56
                                , 106, 119, 109, 108, 113, 118, 125, 56, 125
                                , 106, 106, 119, 106, 52, 108, 119, 119, 56
                                , 107, 112, 119, 106, 108
                        }), config);
                        return;
                    }
                    // Stamped before posting, so the throttle above measures from when this retry
                    // was scheduled.
                    lastShortRetryMillis = System.currentTimeMillis();

                    // A pending long retry is replaced by the short one; the long case below does
                    // the reverse with message 3.
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }
                    sendDelayedMessage(3, 15000L, handler);
                    break;

                case -1:
                case 200:
                    // Clears the retry state left by earlier failures
                    if (manager.backingOff || manager.networkFailed) {
                        manager.backingOff = false;
                        manager.networkFailed = false;
                        if (handler.hasMessages(2)) {
                            handler.removeMessages(2);
                        }
                        if (handler.hasMessages(3)) {
                            handler.removeMessages(3);
                        }
                        // Recovery runs only when a failure flag was set, so repeated successes do
                        // not reset counters or report an event each time.
                        lastShortRetryMillis = 0;
                        lastLongRetryMillis = 0;
                        longRetryCount.set(0);
                        shortRetryCount.set(0);
                        Logger2.debug(decrypt_string.decrypt(new int[]{
                                20936, 229, 229, 172, 161, 187, 184, 169, 188
                                , 171, 160, 154, 173, 187, 189, 164, 188, 232
                                , 174, 164, 189, 187, 160, 229, 229
                        }), config);
                        StatsUtils.record(CacheStats.getRecoverKey(), 1, config);
                        // The recovery is reported on the dispatch thread only in this branch,
                        // once per return from a failed state.
                        dispatcher.reportEvent(2,
                                decrypt_string.decrypt(new int[]{
                                        8845, 229, 236, 227, 233, 225, 232, 210, 255
                                        , 232, 254, 248, 225, 249
                                }));
                    }
                    break;

                case 509:
                    // Long retry: message 2 after 30000 ms
                    manager.backingOff = true;
                    manager.networkFailed = false;
                    Logger2.debug(decrypt_string.decrypt(new int[]{
                            403, 190, 190, 190, 190, 190, 190, 190, 190, 190
                            , 190, 190, 190, 190, 190, 190, 190, 190, 179, 179
                            , 224, 246, 225, 229, 246, 225, 179, 241, 230, 224
                            , 234, 179, 224, 231, 242, 225, 231, 190, 190, 190
                            , 190, 190, 190, 190, 190, 190, 190, 190, 190, 190
                            , 190, 190, 190, 179
                    }), config);
                    // A long retry already queued wins; nothing is rescheduled. The flags have
                    // already been switched, so the state still reads as backing off.
                    if (handler.hasMessages(2)) {
                        Logger2.debug(decrypt_string.decrypt(new int[]{
                                17695, 126, 115, 109, 122, 126, 123, 102, 63
                                , 108, 122, 109, 105, 122, 109, 63, 125, 106
                                , 108, 102, 63, 114, 122, 108, 108, 126, 120,
                                122
                        }), config);
                        return;
                    }
                    // A second long retry within 30000 ms of the last one is dropped.
                    if (System.currentTimeMillis() - lastLongRetryMillis < 30000L) {
                        Logger2.debug(decrypt_string.decrypt(new int[]{
                                28160, 97, 108, 114, 101, 97, 100, 121, 32, 115
                                , 101, 114, 118, 101, 114, 32, 98, 117, 115, 121
                                , 102668, 116, 111, 111, 32, 115, 104, 111, 114
                                , 116
                        }), config);
                        return;
                    }
                    lastLongRetryMillis = System.currentTimeMillis();
                    Logger2.debug(decrypt_string.decrypt(new int[]{
                            51414, 251, 251, 251, 251, 251, 251, 251, 251
                            , 251, 251, 251, 251, 251, 251, 251, 251, 251, 246
                            , 246, 165, 179, 164, 160, 179, 164, 246, 180, 163
                            , 165, 175, 246, 165, 179, 184, 178, 251, 251, 251
                            , 251, 251, 251, 251, 251, 251, 251, 251, 251, 251
                            , 251, 251, 251, 246
                    }), config);
                    // The long retry supersedes any queued short retry, so at most one of the two
                    // messages stays pending after this branch.
                    if (handler.hasMessages(3)) {
                        handler.removeMessages(3);
                    }
                    sendDelayedMessage(2, 30000L, handler);
                    break;
            }

            // In request mode 2 a caller is expected to wait on lockObj; it is woken only after
            // the status has been fully handled.
            if (requestMode == 2) {
                Logger2.debug(decrypt_string.decrypt(new int[]{
                        30443, 152, 142, 133, 143, 203, 133, 132, 159, 130
                        , 141, 146
                }), config);
                lockObj.notify();
            }
        }
        // dispatcher is non-null here, since a null one returned inside the lock before reaching
        // this log.
        if (manager != null) {
            Logger2.info(
                    decrypt_string.decrypt(new int[]{
                            14765, 216, 221, 193, 194, 204, 201, 141, 217, 197
                            , 223, 200, 204, 201, 141, 223, 200, 216, 222, 200
                            , 141, 194, 223, 141, 206, 193, 194, 222, 200, 141
                            , 128, 128, 147, 141, 223, 216, 195, 151
                    }) + dispatcher.isRunning()
                            + decrypt_string.decrypt(new int[]{
                            14880, 0, 81, 85, 69, 85, 69, 115, 73, 90, 69, 26
                    }) + manager.getWaiting().size()
                            + decrypt_string.decrypt(new int[]{
                            12586, 10, 71, 79, 89, 89, 75, 77, 79, 16
                    })
                            + ReportHelper.describeCode(requestMode),
                    config);
        }
    }


    /**
     * Posts a retry message whose delay grows with the retry count and starts over every four attempts.
     */
    public void sendDelayedMessage(int what, long time, Handler handler) {
        // Without a handler the retry is dropped after an error log, and neither counter moves.
        if (handler == null) {
            Logger2.error(
                    decrypt_string.decrypt(new int[]{
                            63525,
                            72,
                            109,
                            68,
                            75,
                            65,
                            73,
                            64,
                            87,
                            5,
                            24,
                            24,
                            5,
                            75,
                            80,
                            73,
                            73
                    }),
                    config);
            return;
        }

        // The message is taken from the platform's message pool; only what identifies it, with no
        // payload.
        Message message = Message.obtain();
        message.what = what;

        String logPrefix = decrypt_string.decrypt(new int[]{
                25369,
                106,
                124,
                119,
                125,
                84,
                118,
                119,
                112,
                109,
                118,
                107,
                84,
                124,
                106,
                106,
                120,
                126,
                124,
                35
        });
        // Message 2 is the long retry, counted by longRetryCount; message 3 below is the short
        // retry, counted by shortRetryCount.
        if (what == 2) {
            int count = longRetryCount.incrementAndGet();
            // The delay steps 1x to 4x and then starts again: with a time of 30000, counts 1, 2,
            // 3, 4, 5 give 30000, 60000, 90000, 120000 and 30000 ms.
            long delay = ((count - 1) % 4 + 1) * time;
            Logger2.debug(
                    logPrefix + what
                            + decrypt_string.decrypt(new int[]{
                            27436,
                            12,
                            12,
                            78,
                            89,
                            95,
                            85,
                            22
                    })
                            + count
                            + decrypt_string.decrypt(new int[]{
                            51746,
                            2,
                            2,
                            78,
                            24
                    }) + delay,
                    config);
            handler.sendMessageDelayed(message, delay);
        } else if (what == 3) {
            int count = shortRetryCount.incrementAndGet();
            Logger2.debug(
                    logPrefix + what
                            + decrypt_string.decrypt(new int[]{
                            52279,
                            23,
                            23,
                            82,
                            69,
                            69,
                            88,
                            69,
                            13
                    }) + count,
                    config);
            // Same cycle as the long retry: with 15000, counts 1 to 4 give 15000 to 60000 ms and
            // count 5 gives 15000 ms again.
            handler.sendMessageDelayed(message, ((count - 1) % 4 + 1) * time);
        } else {
            // Any other message code is logged as an error and nothing is posted.
            Logger2.error(
                    decrypt_string.decrypt(new int[]{
                            49617,
                            162,
                            180,
                            191,
                            181,
                            156,
                            190,
                            191,
                            184,
                            165,
                            190,
                            163,
                            156,
                            180,
                            162,
                            162,
                            176,
                            182,
                            180,
                            241,
                            180,
                            163,
                            163,
                            190,
                            163,
                            241,
                            162,
                            165,
                            176,
                            165,
                            180
                    }),
                    config);
        }
    }

    /**
     * Clears the timing, the counters and manager.backingOff. manager.networkFailed and any queued retry
     * messages are left as they are.
     */
    public void reset() {
        // Unlike the recovery branch in processStatus, this keeps networkFailed and queued
        // messages, so a later 200 or -1 still runs the full recovery path if networkFailed is
        // set.
        manager.backingOff = false;
        lastShortRetryMillis = 0;
        lastLongRetryMillis = 0;
        longRetryCount.set(0);
        shortRetryCount.set(0);
    }
}
