/*
 * Watches one component and, when its level changes, records the new level in the builder
 * registered for the previous level and hands that builder to the listener. The constructor
 * subscribes itself, so events arrive as soon as it exists.
 */
package com.qq.e.dl.event;

import com.common.decrypt_string;
import com.qq.e.dl.factory.BaseComponent;

import java.util.HashMap;
import java.util.Map;

class SelectionDispatcher implements BaseComponent.Observer, ItemRegistry {

    private final BaseComponent element;
    private final BaseComponent.Listener callback;

    private final Map<Integer, ValuesBuilder> items;

    SelectionDispatcher(BaseComponent element, BaseComponent.Listener callback) {
        this.items = new HashMap<>(3);
        this.element = element;
        this.callback = callback;
        element.addObserver(this);
    }

    @Override
    public void register(ValuesBuilder item) {
        // Items carry 1-based indexes; storing at index - 1 lets the 0-based old level look them
        // up directly.
        items.put(item.index - 1, item);
    }

    @Override
    public void onLevelChanged(BaseComponent component, int index, int old) {
        if (items.size() <= 0) {
            return;
        }

        ValuesBuilder builder = items.get(old);
        if (builder == null) {
            return;
        }
        // The new level is turned back into a 1-based value before it is stored in the builder.
        builder.put(decrypt_string.decrypt(new int[]{43263, 147, 158, 140, 139, 172, 139, 158, 139, 154, 171, 134, 143, 154}), index + 1);

        callback.onBuilderEvent(element, builder);
    }
}
