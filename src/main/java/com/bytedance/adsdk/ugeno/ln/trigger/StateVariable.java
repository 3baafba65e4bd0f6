package com.bytedance.adsdk.ugeno.ln.trigger;

import android.content.Context;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;
import com.bytedance.adsdk.ugeno.touch.HandlerFactory;
import com.bytedance.adsdk.ugeno.touch.TouchHandlerRegistry;
import com.bytedance.adsdk.ugeno.touch.TouchListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A trigger of a view: when its condition is met it hands its event and actions to the dispatcher.
 * Built from one item of a view's trigger list: {"trigger": kind, "event": name, "params": {...},
 * and the event's actions as EventConfig reads them}.
 */
public abstract class StateVariable {
    protected Context context;
    protected BaseView view;
    protected String key;
    protected Map<String, String> params;
    protected String triggerConfig;
    protected EventConfig dataSource;
    protected TouchListener dispatcher;

    public StateVariable(Context context) {
        this.context = context;
    }

    /** Checks the condition with the given input and fires when it is met. */
    public abstract boolean trigger(Object... objects);

    public void execute() {
        trigger();
    }

    public boolean handleEvent(MotionEvent event) {
        return trigger(event);
    }

    public void setDispatcher(TouchListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    public String getKey() {
        return key;
    }

    public static class Factory {
        /**
         * The trigger for the item, or null when its kind is unknown or it names no actions.
         */
        public static StateVariable create(Context context, BaseView view, JSONObject item, JSONObject data) {
            String kind = item.optString("trigger");
            EventConfig config = EventConfig.parse(item, data);
            if (config == null) {
                return null;
            }
            for (HandlerFactory factory : new TouchHandlerRegistry().createHandlers()) {
                if (!factory.getKey().equals(kind)) {
                    continue;
                }
                StateVariable variable = factory.create(context);
                variable.key = kind;
                variable.view = view;
                variable.triggerConfig = item.optString("event");
                variable.dataSource = config;
                JSONObject paramsJson = item.optJSONObject("params");
                if (paramsJson != null) {
                    variable.params = new HashMap<>();
                    Iterator<String> keys = paramsJson.keys();
                    while (keys.hasNext()) {
                        String name = keys.next();
                        variable.params.put(name, paramsJson.optString(name));
                    }
                }
                return variable;
            }
            return null;
        }
    }
}
