/*
 * Forwards one value from the event parameters to EventCallback listeners. execute reads a single
 * fixed key from params and passes its value to notifyListeners. That value is null when the key
 * is absent. notifyListeners then calls onCallback on each listener in the list, in list order.
 */
package com.bytedance.adsdk.ugeno.ln.event;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.adsdk.ugeno.interaction.callback.EventCallback;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * CallbackEvent 类，继承自 BaseEvent，
 * 管理事件的回调通知机制，
 * 在事件执行时依次触发所持有的回调监听器。
 * 使用 CopyOnWriteArrayList 确保线程安全地管理监听器集合。
 */
public class CallbackEvent extends BaseEvent {
    /**
     * Copy-on-write list, so the loop in notifyListeners iterates over a snapshot and is not
     * disturbed by concurrent changes to the list.
     */
    private List<EventCallback> listeners = new CopyOnWriteArrayList<>();

    public CallbackEvent(BaseView component, String source, EventConfig.EventAction config) {
        super(component, source, config);
    }

    /**
     * 执行事件时从参数中取值，
     * 并将其传递给所有回调监听器。
     */
    @Override
    public void execute() {
        // Missing or empty parameters mean no listener is notified at all.
        if (params != null && params.size() > 0) {
            notifyListeners(params.get(decrypt_string.decrypt(new int[]{12864, 46, 33, 45, 37})));
        }
    }

    /**
     * 通知所有回调监听器，
     * 调用各监听器的 onCallback 方法处理事件。
     */
    public void notifyListeners(String value) {
        for (EventCallback listener : listeners) {
            listener.onCallback(value);
        }
    }
}
