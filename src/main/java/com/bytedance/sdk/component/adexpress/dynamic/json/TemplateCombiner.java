package com.bytedance.sdk.component.adexpress.dynamic.json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lays a template over a base: keys of the template win, nested objects are merged key by key,
 * and the inputs are left unchanged. A null side gives a copy of the other.
 */
public class TemplateCombiner {

    public static JSONObject mergeTemplate(JSONObject base, JSONObject template) {
        JSONObject result = copy(base);
        if (template == null) {
            return result;
        }
        try {
            Iterator<String> keys = template.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = template.get(key);
                Object current = result.opt(key);
                if (value instanceof JSONObject && current instanceof JSONObject) {
                    result.put(key, mergeTemplate((JSONObject) current, (JSONObject) value));
                } else {
                    result.put(key, value);
                }
            }
        } catch (JSONException e) {
            return result;
        }
        return result;
    }

    private static JSONObject copy(JSONObject source) {
        if (source == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
