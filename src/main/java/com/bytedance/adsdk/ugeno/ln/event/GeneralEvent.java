package com.bytedance.adsdk.ugeno.ln.event;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.touch.EventConfig;

/**
 * An event the host handles: it goes to the component's action listener.
 */
public class GeneralEvent extends BaseEvent {

    public GeneralEvent(BaseView component, String source, EventConfig.EventAction config) {
        super(component, source, config);
    }

    @Override
    public void execute() {
        if (component == null) return;
        ActionListener listener = component.getEventDispatcher();
        if (listener != null) {
            listener.onEvent(component, source, config);
        }
    }
}
