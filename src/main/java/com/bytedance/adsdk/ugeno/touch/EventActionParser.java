package com.bytedance.adsdk.ugeno.touch;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one action, written as a JSON object {"name", "target", "params": {...}}; each param value
 * is evaluated against the data.
 */
public class EventActionParser {

    /** The action, or null for empty or malformed text. */
    public static EventConfig.EventAction parse(String text, JSONObject data) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            EventConfig.EventAction action = new EventConfig.EventAction();
            if (json.has("name")) {
                action.setName(json.optString("name"));
            }
            action.setTarget(json.optString("target"));
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, ExpressionEvaluator.evaluate(params.optString(key), data));
                }
                action.setParams(map);
            }
            return action;
        } catch (JSONException e) {
            return null;
        }
    }
}
