/*
 * Runs a named handler thread that shuts itself down once idle. Each outgoing non-finish message
 * moves deadline forward to its scheduled uptime and drops any pending finish message. After each
 * dispatch, the handler checks whether deadline has passed and, if so, schedules a finish message
 * ten seconds later. Handling that finish message asks ThreadManager to drop this handler and quit
 * its looper, and marks the handler finished so no further finish is scheduled.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.vivo.ic.VLog;

class AutoFinishHandler extends Handler {
    private final static String TAG = "AutoFinishHandler";

    private boolean finished = false;

    private final String threadName;

    /**
     * Latest uptime, in ms, at which a non-finish message was scheduled; it starts at -1 so the
     * first message always sets it.
     */
    private long deadline = -1;

    /**
     * Any message with this what value ends the thread instead of running, including one posted by
     * a caller.
     */
    private final static int FINISH_WHAT = -27;

    private final static int IDLE_TIMEOUT_MS = 10 * 1000;

    private final static boolean ENABLED = true;

    AutoFinishHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(decrypt_string.decrypt(new int[]{
                47095, 148, 133, 146, 150, 131, 146, 215, 159, 150, 153, 147, 155, 146, 133
        }));
    }

    // Once the last scheduled message time has passed, schedule the finish message after the idle timeout
    private synchronized void checkIdleTimeout() {
        if (!ENABLED) {
            return;
        }
        if (finished) {
            return;
        }
        // Example: with deadline 1500 and dispatch at 1500, idle is 0, so finish is set for 11500.
        // If another message was queued for 3200, idle is -1700 and nothing is scheduled until
        // that later message runs.
        long idle = SystemClock.uptimeMillis() - deadline;
        String res = decrypt_string.decrypt(new int[]{
                27363, 130, 150, 151, 140, 177, 134, 142, 140, 149, 134, 176, 134, 143, 133, 195
        });
        log(res + idle + decrypt_string.decrypt(new int[]{
                56354, 79, 81
        }));

        if (idle >= 0) {
            removeMessages(FINISH_WHAT);
            sendEmptyMessageDelayed(FINISH_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(decrypt_string.decrypt(new int[]{
                57558, 178, 191, 165, 166, 183, 162, 181, 190, 155, 179, 165, 165, 183, 177, 179, 246, 187, 165, 177, 236
        }) + msg.what);
        super.dispatchMessage(msg);
        // Runs after the message is handled, so the check sees any deadline the handler moved by
        // posting further messages.
        checkIdleTimeout();
    }

    @Override
    public void handleMessage(Message msg) {
        log(decrypt_string.decrypt(new int[]{
                44610, 42, 35, 44, 38, 46, 39, 15, 39, 49, 49, 35, 37, 39, 98, 47, 49, 37, 120
        }) + msg.what);
        if (msg.what == FINISH_WHAT) {
            ThreadManager.getInstance().removeHandler(threadName);
            removeMessages(FINISH_WHAT);
            finished = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(decrypt_string.decrypt(new int[]{
                58897, 98, 116, 127, 117, 92, 116, 98, 98, 112, 118, 116, 80, 101, 69, 120, 124, 116, 49, 124, 98, 118, 43
        }) + msg.what);
        synchronized (this) {
            if (msg.what != FINISH_WHAT && deadline < uptimeMillis) {
                deadline = uptimeMillis;
                removeMessages(FINISH_WHAT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        String message = threadName + decrypt_string.decrypt(new int[]{
                52209, 209
        }) + msg;
        VLog.d(decrypt_string.decrypt(new int[]{
                48979, 18, 38, 39, 60, 21, 58, 61, 58, 32, 59, 27, 50, 61, 55, 63, 54, 33
        }), message);
    }
}
