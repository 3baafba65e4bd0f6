package com.bytedance.adsdk.ugeno.touch;

import com.bytedance.adsdk.ugeno.component.BaseView;

import java.util.List;

/**
 * Runs the actions of an event that a trigger fired on a view.
 */
public interface TouchListener {
    void dispatch(BaseView view, String event, List<EventConfig.EventAction> actions);
}
