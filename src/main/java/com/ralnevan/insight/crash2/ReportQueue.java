package com.ralnevan.insight.crash2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnevan.insight.KeyProvider;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EntityBuilder;
import com.ralnevan.insight.entity.ReportEntity;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.runtime.CallbackRegistry;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.TimerThread;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buffers report entities per key and writes them through LocalReporter in batches of at most 30.
 * While callbacks are disabled, entities are parked in pendingByType instead, capped at 100 per
 * key and event type.
 */
public final class ReportQueue {
    private static volatile ReportQueue instance;

    /**
     * Every 30 s this moves parked entities once callbacks are enabled, flushes, then reposts
     * itself. A stopped upload returns before the repost, which ends the cycle.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (Npth.isStopUpload()) {
                return;
            }

            if (!pendingByType.isEmpty()) {
                if (CallbackRegistry.isEnabled()) {
                    flushPending();
                }
            }

            flush();
            scheduler.postDelayed(flushTask, 30 * 1000);
        }
    };
    private volatile boolean flushing = false;
    private final TimerThread scheduler;
    private static final ConcurrentHashMap<Object, ConcurrentLinkedQueue<ReportEntity>> pendingByKey = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, so every access goes through synchronized(pendingByType).
     */
    private static final HashMap<Object, HashMap<String, ConcurrentLinkedQueue<ReportEntity>>> pendingByType = new HashMap<>();

    private ReportQueue() {
        scheduler = TaskExecutor.getTimer();
    }

    public static ReportQueue getInstance() {
        if (instance == null) {
            synchronized (ReportQueue.class) {
                if (instance == null) {
                    instance = new ReportQueue();
                }
            }
        }
        return instance;
    }

    public static void add(ReportEntity entity) {
        addForKey(KeyProvider.defaultKey(), entity);
    }

    public static void addForKey(final Object key, final ReportEntity entity) {
        Handler handler = TaskExecutor.getTimer().getHandler();
        // Queue changes happen on the timer thread. A call from any other thread, or made before
        // the handler exists, is reposted to the timer.
        if (handler == null || handler.getLooper() != Looper.myLooper()) {
            TaskExecutor.getTimer().post(new Runnable() {
                @Override
                public void run() {
                    addForKey(key, entity);
                }
            });
            return;
        }

        // A null key falls back to the default key.
        final Object finalKey = key == null ? KeyProvider.defaultKey() : key;

        if (!CallbackRegistry.isEnabled()) {
            InsightLogger.logInfoWithValue(decrypt_string.decrypt(new int[]{3704, 61, 14, 29, 22, 12, 45, 8, 20, 23, 25, 28, 41, 13, 29, 13, 29}), decrypt_string.decrypt(new int[]{20514, 71, 76, 83, 87, 71, 87, 71, 2, 64, 71, 68, 77, 80, 71, 2, 75, 76, 75, 86, 12}));
            enqueueByType(finalKey, entity);
            return;
        }

        // An unregistered key triggers an upload attempt before queuing.
        if (!ExceptionRecorder.isRegistered(finalKey)) {
            UploadScheduler.tryUpload();
        }
        // Parked entities are moved into pendingByKey before this one, so they are queued ahead of
        // it.
        flushPending();
        String eventType = null;
        try {
            JSONObject json = entity.toJson();
            eventType = json.getString(decrypt_string.decrypt(new int[]{11649, 237, 238, 230, 222, 245, 248, 241, 228}));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An entity with no event type, or with a type not allowed for its key, is logged and
        // dropped.
        boolean isAllowed = !TextUtils.isEmpty(eventType) && ExceptionRecorder.isAllowedFor(finalKey, eventType);

        StringBuilder filterLog = new StringBuilder()
                .append(decrypt_string.decrypt(new int[]{47359, 147, 144, 152, 171, 134, 143, 154, 223}))
                .append(eventType);

        if (isAllowed) {
            InsightLogger.logInfoWithValue(decrypt_string.decrypt(new int[]{3704, 61, 14, 29, 22, 12, 45, 8, 20, 23, 25, 28, 41, 13, 29, 13, 29}), filterLog.append(decrypt_string.decrypt(new int[]{59486, 126, 59, 48, 47, 43, 59, 43, 59, 58})).toString());
            enqueueByKey(finalKey, entity);
            return;
        }
        InsightLogger.logInfoWithValue(decrypt_string.decrypt(new int[]{3704, 61, 14, 29, 22, 12, 45, 8, 20, 23, 25, 28, 41, 13, 29, 13, 29}), filterLog.append(decrypt_string.decrypt(new int[]{30442, 202, 132, 133, 158, 202, 153, 139, 135, 154, 134, 143, 142})).toString());
    }

    private static void enqueueByKey(Object key, ReportEntity entity) {
        ConcurrentLinkedQueue<ReportEntity> queue;
        // Locking on the key object stops two threads from creating competing queues for the same
        // key.
        synchronized (key) {
            queue = pendingByKey.get(key);
            if (queue == null) {
                queue = new ConcurrentLinkedQueue<>();
                pendingByKey.put(key, queue);
            }
        }
        queue.add(entity);
        int count = pendingByKey.size();
        // The count is the number of keys, not entities. An early flush needs 30 or more keyed
        // queues; otherwise entities wait for the 30 s cycle.
        boolean shouldFlush = count >= 30;
        InsightLogger.logDebug(decrypt_string.decrypt(new int[]{46905, 98, 92, 87, 72, 76, 92, 76, 92, 100, 25, 74, 80, 67, 92, 4}) + count);
        if (shouldFlush) {
            scheduleFlush();
        }
    }


    private static void enqueueByType(Object key, ReportEntity entity) {
        JSONObject json = null;
        String eventType = null;
        try {
            json = entity.toJson();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // An entity without an event type cannot be parked and is dropped.
            eventType = json.getString(decrypt_string.decrypt(new int[]{51125, 217, 218, 210, 234, 193, 204, 197, 208}));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        HashMap<String, ConcurrentLinkedQueue<ReportEntity>> typeQueue;
        ConcurrentLinkedQueue<ReportEntity> queue;
        synchronized (pendingByType) {
            typeQueue = pendingByType.get(key);
            if (typeQueue == null) {
                typeQueue = new HashMap<>();
                pendingByType.put(key, typeQueue);
            }
            queue = typeQueue.get(eventType);
            if (queue == null) {
                queue = new ConcurrentLinkedQueue<>();
                typeQueue.put(eventType, queue);
            }
        }
        queue.add(entity);
        // Once a queue exceeds 100, the oldest entity is dropped, so the newest 100 are kept.
        if (queue.size() > 100) {
            queue.poll();
        }
    }


    private static void flushPending() {
        HashMap<Object, HashMap<String, ConcurrentLinkedQueue<ReportEntity>>> tasks;
        synchronized (pendingByType) {
            // The map is copied and cleared under the lock, so entities parked meanwhile go to the
            // next call.
            tasks = new HashMap<>(pendingByType);
            pendingByType.clear();
        }

        // Returning here discards the copy, because the map was already cleared above.
        if (!ExceptionRecorder.isActive()) {
            InsightLogger.logInfoWithValue(decrypt_string.decrypt(new int[]{51473, 84, 103, 116, 127, 101, 68, 97, 125, 126, 112, 117, 64, 100, 116, 100, 116}), decrypt_string.decrypt(new int[]{19166, 159, 174, 179, 157, 177, 176, 184, 183, 185, 254, 176, 177, 170, 254, 183, 176, 183, 170, 187, 186, 242, 254, 189, 178, 187, 191, 172, 254, 189, 191, 189, 182, 187, 240}));
            return;
        }

        for (Map.Entry<Object, HashMap<String, ConcurrentLinkedQueue<ReportEntity>>> tag2Q : tasks.entrySet()) {
            for (Map.Entry<String, ConcurrentLinkedQueue<ReportEntity>> typedQ : tag2Q.getValue().entrySet()) {
                String eventType = typedQ.getKey();
                ConcurrentLinkedQueue<ReportEntity> queue = typedQ.getValue();
                // Entities whose type is not allowed for their key are skipped with their whole
                // queue.
                if (queue == null || (ExceptionRecorder.isActive() && !ExceptionRecorder.isAllowedFor(tag2Q.getKey(), eventType))) {
                    String logs = decrypt_string.decrypt(new int[]{48374, 154, 153, 145, 162, 143, 134, 147, 214}) + eventType + decrypt_string.decrypt(new int[]{22555, 59, 117, 116, 111, 59, 104, 122, 118, 107, 119, 126, 127});
                    InsightLogger.logInfoWithValue(decrypt_string.decrypt(new int[]{1403, 62, 13, 30, 21, 15, 46, 11, 23, 20, 26, 31, 42, 14, 30, 14, 30}), logs);
                    continue;
                }

                while (!queue.isEmpty()) {
                    try {
                        ReportEntity entity = queue.poll();
                        if (entity != null) {
                            enqueueByKey(tag2Q.getKey(), entity);
                        } else {
                            break;
                        }
                    } catch (Throwable r) {
                        break;
                    }
                }
            }
        }
    }

    private static void scheduleFlush() {
        // No-op while callbacks are disabled or uploads are stopped. Queued entities then wait for
        // the periodic task.
        if (!CallbackRegistry.isEnabled() || Npth.isStopUpload()) {
            return;
        }
        try {
            TaskExecutor.getTimer().post(new Runnable() {
                @Override
                public void run() {
                    ReportQueue.getInstance().flush();
                }
            });
        } catch (Throwable e) {
        }
    }

    public void schedule() {
        // With nothing queued, the first run waits 30 s; otherwise it runs at once.
        if (pendingByKey.isEmpty()) {
            scheduler.postDelayed(flushTask, 30 * 1000);
        } else {
            scheduler.post(flushTask);
        }
    }

    public void flush() {
        // The flag is checked and set under the lock, so only one flush runs at a time. A
        // concurrent call returns without waiting.
        synchronized (scheduler) {
            if (flushing) {
                return;
            }
            flushing = true;
        }

        final LinkedList<ReportEntity> tasks = new LinkedList<>();
        for (Map.Entry<Object, ConcurrentLinkedQueue<ReportEntity>> queueEntry : pendingByKey.entrySet()) {
            final ConcurrentLinkedQueue<ReportEntity> queue = queueEntry.getValue();
            Object key = queueEntry.getKey();
            while (!queue.isEmpty()) {
                try {
                    // Each report holds at most 30 entities. For example, 65 queued for one key
                    // become reports of 30, 30 and 5.
                    int max = 30;
                    int count = 0;
                    while (count < max && !queue.isEmpty()) {
                        tasks.add(queue.poll());
                        count++;
                    }
                    if (tasks.isEmpty()) {
                        break;
                    }
                    // A null report still has its batch cleared below, so those entities are not
                    // written.
                    CrashEntity report = CollectorManager.getInstance().buildReport(tasks, EntityBuilder.build(key));
                    if (report != null) {
                        InsightLogger.logInfo(decrypt_string.decrypt(new int[]{54241, 148, 145, 141, 142, 128, 133, 193, 132, 151, 132, 143, 149, 146}));
                        LocalReporter.getInstance().writeReport(report.toJson());
                    }
                    tasks.clear();
                } catch (Throwable r) {
                    InsightLogger.logWarnThrowable(r);
                }
            }
        }
        flushing = false;
    }
}
