package com.bytedance.sdk.openadsdk.ats;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a service interface that a plug-in of the network registers
 * (META-INF/services), once per interface. Null when none is registered: the services are
 * optional, and callers skip them then.
 */
public class AutoService {
    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(type, type.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            service = found.next();
            Object earlier = SERVICES.putIfAbsent(type, service);
            service = earlier != null ? earlier : service;
        }
        return (T) service;
    }
}
