package com.qq.e.dl.event;

import com.qq.e.dl.factory.BaseComponent;

import java.util.List;

/**
 * Hands a component's events to its listener: index 0 at once, the others when the component's
 * level changes to theirs.
 */
public class EventDispatcher {
    private final BaseComponent component;
    private final BaseComponent.Listener listener;
    private SelectionDispatcher selections;

    public EventDispatcher(BaseComponent component, BaseComponent.Listener listener) {
        this.component = component;
        this.listener = listener;
    }

    public void setBuilders(List<ValuesBuilder> builders) {
        for (ValuesBuilder builder : builders) {
            if (builder.index <= 0) {
                listener.onBuilderEvent(component, builder);
                continue;
            }
            if (selections == null) {
                selections = new SelectionDispatcher(component, listener);
            }
            selections.register(builder);
        }
    }
}
