/*
 * A Handler that repeatedly posts a message with what = 1 to itself at a fixed delay and calls a
 * TickListener with its tag each time. startTicking clears any pending message and queues the
 * first one, dispatchMessage turns each such message into a tick, and each tick queues the next
 * until maxTicks is reached. stopTicking removes the pending message, which ends the chain.
 */
package com.vivo.sdkplugin.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.vivo.unionsdk.utils.LOG;

/**
 * 心跳处理器类
 *
 */
public class TickHandler extends Handler {
    private final long intervalMillis;
    private final String tag;
    private final TickListener listener;
    /**
     * Counts listener calls over this handler's whole life; startTicking does not reset it.
     */
    private int tickCount = 0;
    private final int maxTicks;

    public TickHandler(Looper looper, String tag, long intervalMillis, int maxTicks, TickListener listener) {
        super(looper);
        this.tag = tag;
        this.intervalMillis = intervalMillis;
        this.maxTicks = maxTicks;
        this.listener = listener;
    }

    private void onTick() {
        LOG.d(decrypt_string.decrypt(new int[]{1551, 66, 96, 97, 102, 123, 96, 125, 71, 110, 97, 107, 99, 106, 125}), decrypt_string.decrypt(new int[]{55019, 176, 166, 164, 165, 162, 191, 164, 185, 180, 173, 167, 164, 170, 191, 182, 142, 147, 142, 136, 158, 159, 142, 166, 132, 133, 130, 159, 132, 153, 209, 136, 158, 153, 153, 142, 133, 159, 214}) + tickCount + decrypt_string.decrypt(new int[]{44310, 58, 54, 123, 119, 110, 54, 43, 54}) + maxTicks + decrypt_string.decrypt(new int[]{5497, 85, 89, 13, 24, 10, 18, 55, 24, 20, 28, 89, 68, 89}) + tag + decrypt_string.decrypt(new int[]{6943, 51, 63, 107, 118, 114, 122, 63, 34, 63}) + intervalMillis);

        // A maxTicks below 1 means no limit. With maxTicks = 3, ticks at 1x, 2x and 3x the
        // interval call the listener, and the message at 4x does nothing and ends the chain.
        if (maxTicks < 1 || tickCount < maxTicks) {
            tickCount++;
            if (listener != null) {
                listener.onTick(tag);
            }
            // The next message is queued after the listener returns, so the real spacing is the
            // interval plus the listener's run time.
            sendMessageDelayed(createTickMessage(), intervalMillis);
        }
    }

    private Message createTickMessage() {
        Message message = new Message();
        message.what = 1;
        return message;
    }

    /**
     * 启动心跳
     */
    public void startTicking() {
        // Removing any pending message first keeps a second startTicking call from running two
        // tick chains at once.
        if (hasMessages(1)) {
            removeMessages(1);
        }

        sendMessageDelayed(createTickMessage(), intervalMillis);
    }

    /**
     * 停止心跳
     */
    public void stopTicking() {
        removeMessages(1);
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);

        // Runs after super.dispatchMessage, so any handleMessage or callback runs before the tick
        // logic.
        if (msg.what == 1) {
            onTick();
        }
    }
}
