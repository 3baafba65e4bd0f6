/*
 * Hooks the main looper's message logging and runs queued tasks on the shared background thread,
 * timed from the logged lines. The installed printer sends lines with one prefix to dispatchInfo
 * and lines with another to dispatchWarn. Both record the time, feed their registered printers and
 * post a message to handleMessage. Tasks sit in a SparseArray keyed by delay in milliseconds.
 * Message 0 runs the key-0 tasks and then schedules each later key in turn from lastInfoTime.
 * Message 1 cancels that schedule and runs the tasks keyed Integer.MAX_VALUE. getInstance builds
 * the singleton, whose constructor installs the printer.
 */
package com.bytedance.appinit.infra;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Printer;
import android.util.SparseArray;

import com.bytedance.apm.crash.infra.SchedulerConfig;
import com.bytedance.appinit.util.Logger2;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LooperMonitor implements Handler.Callback {
    private static LooperMonitor instance;
    /**
     * The printer that was on the main looper before install, kept so every line is still passed
     * on to it.
     */
    private static Printer systemPrinter;
    // Installed as the main looper's message logger; forwards to any printer that was set before.
    private static final Printer ourPrinter = new Printer() {
        public void println(String x) {
            if (x == null) {
                return;
            }
            if (x.startsWith(decrypt_string.decrypt(new int[]{58898, 44, 44, 44, 44, 44, 50, 86, 123, 97, 98, 115, 102, 113, 122, 123, 124, 117}))) {
                LooperMonitor.getInstance().dispatchInfo(x);
            } else if (x.startsWith(decrypt_string.decrypt(new int[]{13783, 235, 235, 235, 235, 235, 247, 145, 190, 185, 190, 164, 191, 178, 179}))) {
                LooperMonitor.getInstance().dispatchWarn(x);
            }
            // Skipping ourPrinter here prevents the printer from calling itself.
            if (systemPrinter != null && systemPrinter != ourPrinter) {
                systemPrinter.println(x);
            }
        }
    };
    private Handler handler;
    /**
     * Index into taskQueues of the next key to schedule for the current info line; postRepeated
     * shifts it when a key is inserted before it.
     */
    private int dispatchIndex = 0;
    /**
     * SparseArray keeps its keys sorted ascending, so index order is delay order and
     * Integer.MAX_VALUE, when present, is always last.
     */
    private final SparseArray<List<Runnable>> taskQueues = new SparseArray<>();
    private final List<Printer> infoPrinters = new LinkedList<>();
    private final List<Printer> warnPrinters = new LinkedList<>();
    private long lastInfoTime;
    private long lastWarnTime;
    private boolean started = false;
    /**
     * Makes the SchedulerConfig.setLevel(32L) call happen on the first info line only.
     */
    private boolean loggingStarted;

    private LooperMonitor() {
        HandlerThread thread = BackgroundThread.getThread();
        // Uses the shared background looper so handleMessage and the tasks run there rather than
        // on the main thread.
        handler = new Handler(thread.getLooper(), this);
        install();
    }

    public static LooperMonitor getInstance() {
        if (instance == null) {
            synchronized (LooperMonitor.class) {
                if (instance == null) {
                    instance = new LooperMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Called from the constructor, and the started flag turns later calls into no-ops.
     */
    public void install() {
        if (started) {
            return;
        }
        started = true;
        systemPrinter = findSystemPrinter();
        // If ourPrinter was already installed, it is not kept as the printer to forward to.
        if (systemPrinter == ourPrinter) {
            systemPrinter = null;
        }
        Looper.getMainLooper().setMessageLogging(ourPrinter);
    }

    // Reads the printer currently set on the main looper through reflection.
    private Printer findSystemPrinter() {
        Class<?> targetClass;
        try {
            targetClass = Class.forName(decrypt_string.decrypt(new int[]{14118, 71, 72, 66, 84, 73, 79, 66, 8, 73, 85, 8, 106, 73, 73, 86, 67, 84}));
        } catch (Exception e) {
            Logger2.logWarning(e);
            return null;
        }
        try {
            Field field = targetClass.getDeclaredField(decrypt_string.decrypt(new int[]{48737, 12, 45, 14, 6, 6, 8, 15, 6}));
            field.setAccessible(true);
            return (Printer) field.get(Looper.getMainLooper());
        } catch (Exception e) {
            Logger2.logWarning(e);
        }
        return null;
    }

    public void postDelayed(long delayMillis, Runnable runnable) {
        // Same as postRepeated with one run.
        postRepeated(delayMillis, runnable, 1, 0L);
    }

    /**
     * Adds the runnable under times keys, the first at delayMillis and each later one interval
     * further. Example: delay 100, times 3, interval 50 gives keys 100, 150 and 200. A negative
     * delay adds nothing.
     */
    public void postRepeated(long delayMillis, Runnable runnable, int times, long interval) {
        if (delayMillis < 0) {
            return;
        }

        for (int i = 0; i < times; i++, delayMillis += interval) {
            synchronized (taskQueues) {
                List<Runnable> tasks = taskQueues.get((int) delayMillis);
                if (tasks == null) {
                    // A synchronized list is used because runTasks copies it under its lock while
                    // other threads may add to it.
                    tasks = Collections.synchronizedList(new LinkedList<Runnable>());
                    taskQueues.put((int) delayMillis, tasks);
                    // Keeps dispatchIndex on the same next key. Example: keys {0, 100, 200} with
                    // dispatchIndex 2 (key 200); adding 50 puts it at index 1, so the index moves
                    // to 3, which is still key 200.
                    if (taskQueues.indexOfKey((int) delayMillis) < dispatchIndex) {
                        dispatchIndex++;
                    }
                }
                tasks.add(runnable);
            }
        }
    }

    /**
     * Called from the printer on the main looper's thread. lastInfoTime becomes the base that
     * every delay key is measured from.
     */
    void dispatchInfo(String x) {
        if (!loggingStarted) {
            SchedulerConfig.setLevel(32L);
            loggingStarted = true;
        }
        lastInfoTime = SystemClock.uptimeMillis();
        try {
            printAll(infoPrinters, x);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    void dispatchWarn(String x) {
        lastWarnTime = SystemClock.uptimeMillis();
        try {
            // Drops any pending message 2 so the remaining delayed tasks for the last info line do
            // not run.
            handler.removeMessages(2);
            printAll(warnPrinters, x);
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            Logger2.logWarning(e);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            // While a message 0 is queued, every message is skipped, since that newer info line
            // will restart the schedule.
            if (handler.hasMessages(0)) {
                return true;
            }

            List<Runnable> tasks = null;
            switch (msg.what) {
                case 0:
                    synchronized (taskQueues) {
                        // Resets the schedule to the start and runs the key-0 tasks at once,
                        // counting them as dispatched.
                        dispatchIndex = 0;
                        if (taskQueues.size() != 0 && taskQueues.keyAt(0) == 0) {
                            tasks = taskQueues.valueAt(0);
                            dispatchIndex++;
                        }
                    }
                    runTasks(tasks);
                    break;
                case 1:
                    // Cancels pending message 2 again, runs the Integer.MAX_VALUE tasks and
                    // returns without scheduling more.
                    handler.removeMessages(2);
                    synchronized (taskQueues) {
                        if (taskQueues.size() != 0) {
                            if (taskQueues.keyAt(taskQueues.size() - 1) == Integer.MAX_VALUE) {
                                tasks = taskQueues.get(Integer.MAX_VALUE);
                            }
                        }
                    }
                    runTasks(tasks);
                    return true;
                case 2:
                    synchronized (taskQueues) {
                        // Runs the tasks at the current index and advances to the next key.
                        tasks = taskQueues.valueAt(dispatchIndex);
                        dispatchIndex++;
                    }
                    runTasks(tasks);
                    break;
            }

            long t;
            synchronized (taskQueues) {
                // Every key has been scheduled, so nothing more is posted.
                if (dispatchIndex >= taskQueues.size()) {
                    return true;
                }

                // Tasks keyed with Integer.MAX_VALUE are not scheduled by time.
                t = (long) taskQueues.keyAt(dispatchIndex);
            }
            if (t != Integer.MAX_VALUE) {
                // The time is absolute uptime. Example: with lastInfoTime 10000 and a next key of
                // 150, message 2 is due at 10150, and a time already past is delivered as soon as
                // the looper gets to it.
                handler.sendEmptyMessageAtTime(2, lastInfoTime + t);
            }
        } catch (Throwable t) {
        }
        return true;
    }

    /**
     * Copies the list under its lock and runs the copy outside it, so tasks can post more work.
     * The first exception stops the rest of that copy.
     */
    private static void runTasks(List<? extends Runnable> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        Runnable[] snapshot;
        synchronized (tasks) {
            snapshot = tasks.toArray(new Runnable[0]);
        }

        try {
            for (Runnable task : snapshot) {
                task.run();
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    /**
     * Locks the monitor and stops at the first printer that throws, so later printers miss that
     * line.
     */
    private synchronized void printAll(List<? extends Printer> printers, String x) {
        if (printers == null || printers.isEmpty()) {
            return;
        }
        try {
            for (Printer printer : printers) {
                printer.println(x);
            }
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
