package com.bytedance.sdk.component.adexpress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The default configuration of each element type of the templates, by type id; the host fills it
 * from the template settings it receives.
 */
public class TemplateStore {
    private static final Map<String, JSONObject> TEMPLATES = new ConcurrentHashMap<>();

    public static JSONObject getTemplate(String tid) {
        return tid == null ? null : TEMPLATES.get(tid);
    }

    public static void putTemplate(String tid, JSONObject template) {
        if (tid != null && template != null) {
            TEMPLATES.put(tid, template);
        }
    }
}
