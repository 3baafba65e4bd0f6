package com.bytedance.adsdk.ugeno.animation;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;

/**
 * Receives the template's actions: an action node with the view that raised it, and named events.
 */
public interface ActionListener {

    void onAction(TreeNode node, MeasureListener measureListener, DrawListener drawListener);

    void onEvent(BaseView view, String event, EventConfig.EventAction action);

    /** Told the result of an action, to run what follows it. */
    interface MeasureListener {
        void onActionResult(TreeNode node);
    }

    /** Told when the view that raised the action shows and hides. */
    interface DrawListener {
        void onAppear();

        void onDisappear();
    }
}
