/*
 * Lazily builds one shared set of Handlers keyed by integer slot: slots 1, 2, 4, 6 and 7 each get
 * their own started HandlerThread, and slot 3 posts to the main looper. Callers get the singleton,
 * then post Runnables to a slot, either delayed, at the front of the queue, or replacing a pending
 * copy. releaseAll quits the background loopers and drops the singleton, so the next getInstance
 * starts new threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class HandlerThreadPool {

    private static HandlerThreadPool instance;

    /**
     * Maps each looper thread's id back to its slot, so currentSlot can tell which slot the caller
     * is running on.
     */
    private Map<Long, Integer> threadIdToSlot = new HashMap<>();

    private SparseArray<Handler> slotHandlers = new SparseArray<>();

    private static int slotOne = 1;

    private static int slotTwo = 2;

    private static int slotThree = 3;

    private static int slotSix = 6;

    private static int slotFour = 4;
    private static int slotSeven = 7;
    private static int[] backgroundSlots = {slotOne, slotTwo, slotFour, slotSix,slotSeven};

    private static String namePrefix = "sm";

    private HandlerThreadPool() {
        for (int slot : backgroundSlots) {
            // Each thread is named with the decrypt_string.decrypt result followed by the slot
            // number, and it is started before getLooper is called.
            final HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{5739, 24, 6, 70,
                    31, 3, 25, 14, 10, 15, 70}) + slot);
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            threadIdToSlot.put(thread.getLooper().getThread().getId(), slot);
            slotHandlers.put(slot, handler);
        }
        // Slot 3 is served by the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        threadIdToSlot.put(handler.getLooper().getThread().getId(), slotThree);
        slotHandlers.put(slotThree, handler);
    }

    /**
     * The caller must pass the id of a pooled thread or the main thread, because unboxing a
     * missing entry throws a NullPointerException.
     */
    private int slotForThreadId(long id) {
        return threadIdToSlot.get(id);
    }

    public synchronized static void releaseAll() {
        if (instance != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadIdToSlot.entrySet()) {
                // The main looper is skipped, so its queue is neither cleared nor quit.
                if (entry.getKey() != handler.getLooper().getThread().getId()) {
                    Handler h = instance.getHandler(entry.getValue());
                    h.removeCallbacksAndMessages(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        h.getLooper().quitSafely();
                    } else {
                        h.getLooper().quit();
                    }
                }
            }
            // Clearing both maps and nulling the instance means the next getInstance builds five
            // new threads.
            instance.threadIdToSlot.clear();
            instance.slotHandlers.clear();
            instance = null;
        }
    }

    public static HandlerThreadPool getInstance() {
        synchronized (HandlerThreadPool.class) {
            if (instance == null) {
                synchronized (HandlerThreadPool.class) {
                    if (instance == null) {
                        instance = new HandlerThreadPool();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * This has the same precondition as slotForThreadId: it must be called from a pooled thread or
     * the main thread.
     */
    public final int currentSlot() {
        return threadIdToSlot.get(Thread.currentThread().getId());
    }

    public final Handler getHandler(int slot) {
        return slotHandlers.get(slot);
    }

    public final void post(Runnable runnable, int slot) {
        postWithOptions(runnable, slot, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int slot, long delay, boolean removeCurrent) {
        postWithOptions(runnable, slot, false, delay, removeCurrent);
    }

    public final void postWithOptions(Runnable runnable, int slot, boolean atFront, long delay, boolean removeCurrent) {
        Handler handler = getHandler(slot);
        // An unknown slot, such as 5, has no handler, so the post is silently dropped.
        if (handler == null) {
            return;
        }
        // Removing the same Runnable instance first means that reposting it restarts its delay
        // rather than queuing it twice.
        if (removeCurrent) {
            handler.removeCallbacks(runnable);
        }
        // A front-of-queue post ignores delay.
        if (atFront) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delay);
        }
    }
}
