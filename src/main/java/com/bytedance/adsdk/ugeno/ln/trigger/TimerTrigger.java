/*
 * Dispatches the trigger's actions after a delay, either once or repeatedly, on the main thread.
 * trigger reads a count and an interval from params, with defaults of 0 and 5000 ms, and posts
 * message 1001 with that delay. handleMessage dispatches the actions. It posts the same message
 * again while repeatCount is 0 or less, so the default settings repeat every 5000 ms.
 */
package com.bytedance.adsdk.ugeno.ln.trigger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.adsdk.ugeno.util.AttributeParser;
import com.bytedance.adsdk.ugeno.util.WeakHandler;
import com.common.decrypt_string;

/**
 * TimerTrigger 触发器，继承自 StateVariable 类，
 * 实现基于定时器的事件触发，
 * 支持指定延迟时间以及是否循环触发，
 * 在触发时根据参数配置启动定时任务，
 * 并在定时到达时执行回调。
 */
public class TimerTrigger extends StateVariable implements WeakHandler.Callback2 {
    private Handler handler;
    private int intervalMs; // 延迟间隔，单位毫秒
    private int repeatCount; // 大于 0 时只触发一次，否则按间隔循环触发

    public TimerTrigger(Context context) {
        super(context);
        intervalMs = 5000;
        // The WeakHandler on the main looper delivers message 1001 back to handleMessage through
        // the Callback2 interface.
        handler = new WeakHandler(Looper.getMainLooper(),this);
    }

    /**
     * 解析触发器配置，
     * 若存在参数，则获取重复次数及延迟时间，
     * 随后启动定时任务。
     */
    @Override
    public boolean trigger(Object... objects) {
        if (params != null) {
            repeatCount = AttributeParser.parseInt(params.get(decrypt_string.decrypt(new int[]{25675, 39, 36, 36, 59})), 0);
            intervalMs = AttributeParser.parseInt(params.get(decrypt_string.decrypt(new int[]{47413, 81, 64, 71, 84, 65, 92, 90, 91})), 5000);
        }
        // Each call queues its own message without clearing pending ones, so calling trigger again
        // starts another chain of messages.
        handler.sendEmptyMessageDelayed(1001, intervalMs);
        return true;
    }

    /**
     * 定时器执行逻辑，
     * 调用分发器处理事件回调，
     * 并根据 repeatCount 决定继续定时或结束。
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            dispatcher.dispatch(view, triggerConfig, dataSource.getActions());
            // Example: a count of 0 with an interval of 2000 dispatches every 2000 ms. A count of
            // 3 dispatches once and then removes any pending 1001 messages.
            if (repeatCount <= 0) {
                handler.sendEmptyMessageDelayed(1001, intervalMs);
            } else {
                handler.removeMessages(1001);
            }
        }
    }
}
