package com.ralnevan.insight.entity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Last clean-up before a report is sent: fields left null or empty are dropped.
 */
public final class EntityPostProcessor {
    private EntityPostProcessor() {
    }

    public static void process(JSONObject json) {
        List<String> empty = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value == null || value == JSONObject.NULL || "".equals(value)) {
                empty.add(key);
            }
        }
        for (String key : empty) {
            json.remove(key);
        }
    }
}
