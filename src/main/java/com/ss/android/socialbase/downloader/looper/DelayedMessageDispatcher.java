/*
 * Runs repeating delayed tasks on one background looper that every dispatcher shares. The holder
 * class starts a single HandlerThread the first time the looper is needed, and each dispatcher
 * owns its own Handler on that thread. postDelayed queues a task, and when it fires handleMessage
 * asks the task for its next delay and reposts it while that delay is positive. getDelay is the
 * only call made on the task, so any work the task does happens inside it. release clears the
 * handler and drops pending messages, after which posting does nothing.
 */
package com.ss.android.socialbase.downloader.looper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;

public final class DelayedMessageDispatcher implements Handler.Callback {

    /**
     * Class initialization runs once, so the thread is started and its looper captured on first
     * access only.
     */
    private static class LooperHolder {
        private static final Looper looper;

        static {
            HandlerThread thread = new HandlerThread(decrypt_string.decrypt(new int[]{59458,6,45,53,44,46,45,35,38,21,35,54,33,42,6,45,37}));
            thread.start();
            looper = thread.getLooper();
        }
    }

    /**
     * Volatile so that a release on one thread is seen by posting threads; each method copies it
     * to a local so the handler cannot turn null between the check and its use.
     */
    private volatile Handler handler;

    public DelayedMessageDispatcher() {
        handler = new Handler(LooperHolder.looper, this);
    }

    public static Looper getLooper() {
        return LooperHolder.looper;
    }

    public void postDelayed(DelayedTask task, long delayMillis) {
        Handler localHandler = handler;
        if (localHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 0;
        message.obj = task;
        localHandler.sendMessageDelayed(message, delayMillis);
    }

    public void release() {
        Handler localHandler = handler;
        if (localHandler == null) {
            return;
        }
        handler = null;
        localHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            try {
                DelayedTask task = (DelayedTask) msg.obj;
                long delay = task.getDelay();
                // A delay of zero or less ends the repetition; after release, postDelayed returns
                // silently, which also stops it.
                if (delay > 0) {
                    postDelayed(task, delay);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return true;
    }

    public interface DelayedTask {
        long getDelay();
    }
}
