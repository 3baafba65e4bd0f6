package com.bytedance.sdk.component.oe.u.f;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event of the action chain, built in one line: its name, the tag of the ad it is about and
 * the values it carries (u(tag), u(values)); u() builds it and the built event's u() hands it to
 * every listener of its name. An event with no name, or no listener, goes nowhere.
 */
public class u {
    /** Hears the events of one name. */
    public interface Listener {
        void onEvent(String name, String tag, Map<String, Object> values);
    }

    private static final Map<String, List<Listener>> LISTENERS = new ConcurrentHashMap<>();

    private final String name;
    private String tag;
    private final Map<String, Object> values = new HashMap<>();

    public u(String name) {
        this.name = name;
    }

    public static synchronized void register(String name, Listener listener) {
        if (name == null || listener == null) {
            return;
        }
        List<Listener> list = LISTENERS.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            LISTENERS.put(name, list);
        }
        list.add(listener);
    }

    public u u(String tag) {
        this.tag = tag;
        return this;
    }

    public u u(Map<String, Object> values) {
        if (values != null) {
            this.values.putAll(values);
        }
        return this;
    }

    /** Freezes the event: what is set on this builder later is not in it. */
    public Event u() {
        return new Event(name, tag, Collections.unmodifiableMap(new HashMap<>(values)));
    }

    /** A built event; u() hands it to the listeners of its name. */
    public static class Event {
        private final String name;
        private final String tag;
        private final Map<String, Object> values;

        Event(String name, String tag, Map<String, Object> values) {
            this.name = name;
            this.tag = tag;
            this.values = values;
        }

        public void u() {
            List<Listener> list = name == null ? null : LISTENERS.get(name);
            if (list != null) {
                for (Listener listener : list) {
                    listener.onEvent(name, tag, values);
                }
            }
        }
    }
}
