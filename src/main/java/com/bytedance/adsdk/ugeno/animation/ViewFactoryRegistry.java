package com.bytedance.adsdk.ugeno.animation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The component factories by layout tag; the host registers its widgets here.
 */
public class ViewFactoryRegistry {
    private static final Map<String, ViewFactory> FACTORIES = new ConcurrentHashMap<>();

    public static void register(String tag, ViewFactory factory) {
        if (tag != null && factory != null) {
            FACTORIES.put(tag, factory);
        }
    }

    public static ViewFactory getFactory(String tag) {
        return tag == null ? null : FACTORIES.get(tag);
    }
}
