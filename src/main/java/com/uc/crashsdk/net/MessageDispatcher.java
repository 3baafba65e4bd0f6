/*
 * Runs callbacks on one of four Android message queues chosen by an integer key. Keys 0, 1 and 3
 * each get their own HandlerThread, started on first use, and key 2 uses the main looper.
 * postDelayed wraps the caller's Runnable in a code-10 TaskRunnable and records it in
 * pendingTasks, keyed by the caller's Runnable, together with the queue key. When the wrapper
 * runs, TaskRunnable hands it back to executeTask, which drops the record and then runs the
 * caller's code. remove and isPosted look up the same record, so they only see tasks posted
 * through this class that have not yet started.
 */
package com.uc.crashsdk.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.common.decrypt_string;

import java.util.HashMap;

public class MessageDispatcher {
    private static volatile HandlerThread reportThread;
    private static volatile HandlerThread defaultThread;
    private static volatile HandlerThread workerThread;
    private static Handler reportHandler;
    private static Handler defaultHandler;
    private static Handler workerHandler;
    private static Handler mainHandler;
    /**
     * Maps each caller Runnable to {wrapper TaskRunnable, Integer queue key}, and every access
     * holds its monitor. Posting the same Runnable again replaces its entry, so remove then
     * cancels only the latest wrapper.
     */
    private static final HashMap<Object, Object[]> pendingTasks = new HashMap();

    public MessageDispatcher() {
    }

    /**
     * Returns the handler for a key and starts its thread on first use. Any key outside 0 to 3
     * throws a RuntimeException whose message ends with the key.
     */
    public static Handler getHandler(int type) {
        switch (type) {
            case 0:
                if (defaultHandler == null) {
                    startDefaultThread();
                }

                return defaultHandler;
            case 1:
                if (workerHandler == null) {
                    startWorkerThread();
                }

                return workerHandler;
            case 2:
                // The main handler needs no thread of its own because it binds to the
                // application's main looper.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }

                return mainHandler;
            case 3:
                if (reportHandler == null) {
                    startReportThread();
                }

                return reportHandler;
            default:
                throw new RuntimeException(new StringBuilder(decrypt_string.decrypt(new int[]{23313, 100, 127, 122,
                        127, 126, 102, 127, 49, 101, 121, 99, 116, 112, 117, 49, 101, 104, 97, 116, 43, 49}))
                        .append(type).toString());
        }
    }

    /**
     * Checks reportThread again inside the class lock, so two callers that both passed
     * getHandler's null check start only one thread. HandlerThread.getLooper blocks until the new
     * thread has prepared its looper, so the Handler is built on a live queue.
     */
    private static void startReportThread() {
        synchronized (MessageDispatcher.class) {
            if (reportThread == null) {
                reportThread = new HandlerThread(decrypt_string.decrypt(new int[]{57965, 46, 31, 12, 30, 5, 62, 41,
                        38, 44, 3, 31, 37, 12, 3, 9, 1, 8, 31}), 0);
                reportThread.start();
                Looper looper = reportThread.getLooper();
                reportHandler = new Handler(looper);
            }

        }
    }

    /**
     * Uses the same checked start as startReportThread, at priority 0, for key 1.
     */
    private static void startWorkerThread() {
        synchronized (MessageDispatcher.class) {
            if (workerThread == null) {
                workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{48963, 0, 49, 34, 48, 43, 16, 7, 8,
                        13, 44, 49, 46, 34, 47, 11, 34, 45, 39, 47, 38, 49}), 0);
                workerThread.start();
                Looper looper = workerThread.getLooper();
                workerHandler = new Handler(looper);
            }

        }
    }

    private static void startDefaultThread() {
        synchronized (MessageDispatcher.class) {
            if (defaultThread == null) {
                // Priority 10 is Android's background thread priority, lower than the 0 given to
                // the other two threads, so key-0 work yields to foreground threads.
                defaultThread = new HandlerThread(decrypt_string.decrypt(new int[]{47097, 186, 139, 152, 138, 145, 170,
                        189, 178, 187, 146, 158, 157, 177, 152, 151, 157, 149, 156, 139}), 10);
                defaultThread.start();
                Looper looper = defaultThread.getLooper();
                defaultHandler = new Handler(looper);
            }

        }
    }

    public static boolean post(int key, Runnable r) {
        return postDelayed(key, r, 0L);
    }

    /**
     * Returns false for a null Runnable; otherwise it returns Handler.postDelayed's result, which
     * is false when the target looper is quitting. A delay of 0, as passed by post, still queues
     * behind messages already waiting.
     */
    public static boolean postDelayed(int key, Runnable r, long delayMillis) {
        if (r == null) {
            return false;
        } else {
            Handler handler = getHandler(key);
            if (handler == null) {
                return false;
            } else {
                TaskRunnable tr = new TaskRunnable(10, new Object[]{r});
                synchronized (pendingTasks) {
                    // The record is stored before posting, so a wrapper that runs at once still
                    // finds it to remove.
                    pendingTasks.put(r, new Object[]{tr, key});
                }

                return handler.postDelayed(tr, delayMillis);
            }
        }
    }

    /**
     * Only code 10 is handled, and args[0] is the caller's Runnable. The record is removed before
     * r.run(), so isPosted reports false while r is running, and a remove call made from inside r
     * has nothing to cancel.
     */
    public static void executeTask(int code, Object[] args) {
        switch (code) {
            case 10:
                assert args != null;
                Runnable r = (Runnable) args[0];
                synchronized (pendingTasks) {
                    Object pair = pendingTasks.get(r);
                    if (pair != null) {
                        pendingTasks.remove(r);
                    }
                }

                r.run();
                break;
            default:

                assert false;
        }

    }

    /**
     * Reads the handler for the stored key straight from the fields rather than through
     * getHandler, so cancelling never starts a thread. removeCallbacks is given the wrapper
     * because that is the object actually queued. The lock is released between the lookup and the
     * final removal, so the entry is checked again before it is removed.
     */
    public static void remove(Runnable r) {
        if (r != null) {
            Object pair = null;
            synchronized (pendingTasks) {
                pair = pendingTasks.get(r);
            }

            if (pair != null) {
                Handler handler = null;
                switch (((Integer) ((Object[]) pair)[1]).intValue()) {
                    case 0:
                        handler = defaultHandler;
                        break;
                    case 1:
                        handler = workerHandler;
                        break;
                    case 2:
                        handler = mainHandler;
                        break;
                    case 3:
                        handler = reportHandler;
                }

                if (handler != null) {
                    handler.removeCallbacks((Runnable) ((Object[]) pair)[0]);
                }

                synchronized (pendingTasks) {
                    if (pendingTasks.get(r) != null) {
                        pendingTasks.remove(r);
                    }

                }
            }
        }
    }

    /**
     * True from a successful post until the wrapper starts running or remove is called.
     */
    public static boolean isPosted(Runnable r) {
        if (r == null) {
            return false;
        } else {
            Object pair = null;
            synchronized (pendingTasks) {
                pair = pendingTasks.get(r);
            }

            return pair != null;
        }
    }
}
