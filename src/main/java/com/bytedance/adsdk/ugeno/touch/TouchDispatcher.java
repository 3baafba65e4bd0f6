/*
 * Runs a view's touch handling through a map of StateVariable handlers keyed by trigger string,
 * which create builds once from a JSON array. The press, release and cancel callbacks each look up
 * one handler by key and execute it. onTouchEvent offers a motion event to a gesture handler
 * first, and to a touch handler only if the gesture handler did not consume it. Each handler gets
 * this dispatcher through setDispatcher before it runs. dispatch, the TouchListener entry point,
 * turns EventActions into BaseEvents on the root view.
 */
package com.bytedance.adsdk.ugeno.touch;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.ln.event.BaseEvent;
import com.bytedance.adsdk.ugeno.touch.trigger.GestureTrigger;
import com.bytedance.adsdk.ugeno.ln.trigger.StateVariable;
import com.bytedance.adsdk.ugeno.ln.trigger.TouchTrigger;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件的真正执行者，按顺序
 */
public class TouchDispatcher implements TouchListener {
    private BaseView root;
    /**
     * 触摸事件key集合
     */
    private Map<String, StateVariable> handlers;
    /**
     * Holds the gesture handler's last result. The map is fixed after construction, so with no
     * gesture handler this is never assigned and stays false.
     */
    private boolean handled;

    public TouchDispatcher(BaseView root, Map<String, StateVariable> handlers) {
        this.root = root;
        this.handlers = handlers;
    }

    /**
     * onPress, onRelease and onCancel each do nothing when no handler is registered under their
     * trigger key.
     */
    public void onPress() {
        StateVariable touchHandler = this.findHandler(decrypt_string.decrypt(new int[]{43151, 252, 231, 238, 228, 234}));
        if (touchHandler != null) {
            touchHandler.setDispatcher(this);
            touchHandler.execute();
        }
    }

    public void onRelease() {
        StateVariable touchHandler = this.findHandler(decrypt_string.decrypt(new int[]{35656, 60, 63, 33, 59, 60}));
        if (touchHandler != null) {
            touchHandler.setDispatcher(this);
            touchHandler.execute();
        }
    }

    public void onCancel() {
        StateVariable touchHandler = this.findHandler(decrypt_string.decrypt(new int[]{55178, 249, 226, 235, 225, 239}));
        if (touchHandler != null) {
            touchHandler.setDispatcher(this);
            touchHandler.execute();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        StateVariable touchHandler = this.findHandler(decrypt_string.decrypt(new int[]{15683, 55, 34, 51}));
        // instanceof is false for null, so a missing handler, or one of another type under this
        // key, is skipped.
        if (touchHandler instanceof GestureTrigger) {
            touchHandler.setDispatcher(this);
            handled = touchHandler.handleEvent(event);
        }
        // A consumed gesture returns true before the touch handler sees the event.
        if (handled) {
            return true;
        }
        touchHandler = this.findHandler(decrypt_string.decrypt(new int[]{63165, 206, 209, 212, 217, 216}));
        if (touchHandler instanceof TouchTrigger) {
            touchHandler.setDispatcher(this);
            return touchHandler.handleEvent(event);
        }
        // Reached only when no touch handler matched; handled is false here, since a true value
        // returned above.
        return handled;
    }

    private void dispatchActions(String event, List<EventConfig.EventAction> actions) {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        for (EventConfig.EventAction action : actions) {
            if (action == null) {
                continue;
            }
            // Each action is turned into an event on the root view and run in list order; actions
            // for which the factory returns null are skipped.
            BaseEvent baseEvent = BaseEvent.EventFactory.create(root, event, action);
            if (baseEvent != null) {
                baseEvent.execute();
            }
        }
    }

    /**
     * A null or empty map or an empty trigger gives null; otherwise it is a plain lookup, which is
     * also null for unknown keys.
     */
    private StateVariable findHandler(String trigger) {
        if (handlers == null || handlers.isEmpty()) {
            return null;
        }
        if (TextUtils.isEmpty(trigger)) {
            return null;
        }
        return handlers.get(trigger);
    }

    @Override
    public void dispatch(BaseView view, String event, List<EventConfig.EventAction> actions) {
        dispatchActions(event, actions);
    }

    /**
     * 构建一个事件分发器
     * @param view 容器View
     * @param handler 处理器配置的JSON数组字符串
     * @return 配置为空或解析失败时返回null
     */
    public static TouchDispatcher create(BaseView view, String handler) {
        if (view == null || TextUtils.isEmpty(handler)) {
            return null;
        }
        try {
            JSONArray handlerArray = new JSONArray(handler);
            if (handlerArray.length() <= 0) {
                return null;
            }
            Map<String, StateVariable> handlers = new HashMap<>();
            for (int i = 0; i < handlerArray.length(); i++) {
                JSONObject item = handlerArray.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // Each item is built with the container view's Android context and its data; items
                // that are not objects, or that the factory rejects, are skipped.
                StateVariable stateVariable = StateVariable.Factory.create(view.getView().getContext(), view, item, view.getData());
                if (stateVariable == null) {
                    continue;
                }
                // Keyed by the handler's own key, so two items with the same key leave only the
                // later one.
                handlers.put(stateVariable.getKey(), stateVariable);
            }
            // A dispatcher is returned even if every item was skipped; its empty map makes every
            // lookup yield null.
            return new TouchDispatcher(view, handlers);
        } catch (JSONException e) {
            // Only a JSON string that fails to parse reaches here; the trace is printed and null
            // is returned.
            e.printStackTrace();
            return null;
        }
    }
}
