/*
 * Reads one route's JSON into an id, a version, a path, a string map of params, match rules, and
 * before- and after-request hook lists. Each rule is a RouteRule pair of a target route key and a
 * condition expression, read from the same two fields wherever rules appear. The constructor calls
 * parseFrom. parseFrom only adds to the collections, so a second call on the same object appends
 * rules and merges params. Missing keys give optString's empty string or optInt's 0 rather than an
 * error.
 */
package com.bytedance.sdk.component.route;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteConfig {

    private String id;
    private String path;
    /**
     * Values are stored as strings: optString turns a number such as 5 into "5".
     */
    private final Map<String, String> params = new HashMap<>();
    private List<RouteRule> matchRules = new ArrayList<>();
    private int version;
    private final List<RouteRule> beforeHooks = new ArrayList<>();
    private final List<RouteRule> afterHooks = new ArrayList<>();

    public RouteConfig(JSONObject routeJson) {
        parseFrom(routeJson);
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<RouteRule> getMatchRules() {
        return matchRules;
    }

    public List<RouteRule> getBeforeHooks() {
        return beforeHooks;
    }

    public List<RouteRule> getAfterHooks() {
        return afterHooks;
    }

    public void parseFrom(JSONObject routeJson) {
        // A null JSON leaves id and path null and every collection empty.
        if (routeJson == null) {
            return;
        }
        id = routeJson.optString(decrypt_string.decrypt(new int[]{4284, 210, 221, 209, 217}));
        version = routeJson.optInt(decrypt_string.decrypt(new int[]{55903, 54, 49, 59, 58, 39}));
        path = routeJson.optString(decrypt_string.decrypt(new int[]{38950, 85, 69, 78, 67, 75, 67}));
        JSONObject paramsJson = routeJson.optJSONObject(decrypt_string.decrypt(new int[]{42331, 43, 58, 41, 58, 54, 40}));
        // A missing params object, or params that is not an object, counts as empty.
        if (paramsJson == null) {
            paramsJson = new JSONObject();
        }
        Iterator<String> jsonIterator = paramsJson.keys();
        while (jsonIterator.hasNext()) {
            String key = jsonIterator.next();
            params.put(key, paramsJson.optString(key));
        }

        JSONArray ruleArray = routeJson.optJSONArray(decrypt_string.decrypt(new int[]{895, 17, 26, 7, 11}));

        // Array elements that are not objects give null from optJSONObject and are skipped.
        if (ruleArray != null) {
            for (int i = 0; i < ruleArray.length(); i++) {
                JSONObject ruleJson = ruleArray.optJSONObject(i);
                if (ruleJson != null) {
                    matchRules.add(new RouteRule(ruleJson.optString(decrypt_string.decrypt(new int[]{4284, 210, 221, 209, 217})), ruleJson.optString(decrypt_string.decrypt(new int[]{45036, 143, 131, 130, 136, 133, 152, 133, 131, 130}))));
                }
            }
        } else {
            // When the same key holds a single object instead of an array, that object becomes the
            // only rule. When it holds neither, matchRules stays empty.
            String matchRuleKey = decrypt_string.decrypt(new int[]{895, 17, 26, 7, 11});
            JSONObject matchRuleConfigs = routeJson.optJSONObject(matchRuleKey);
            if (matchRuleConfigs != null) {
                matchRules.add(new RouteRule(matchRuleConfigs.optString(decrypt_string.decrypt(new int[]{4284, 210, 221, 209, 217})), matchRuleConfigs.optString(decrypt_string.decrypt(new int[]{45036, 143, 131, 130, 136, 133, 152, 133, 131, 130}))));
            }
        }
        JSONObject hooks = routeJson.optJSONObject(decrypt_string.decrypt(new int[]{44102, 37, 39, 42, 42, 36, 39, 37, 45}));
        // A missing hooks object is treated as empty, so both hook lists stay empty.
        if (hooks == null) {
            hooks = new JSONObject();
        }

        JSONArray beforeRequestArray = hooks.optJSONArray(decrypt_string.decrypt(new int[]{29774, 61, 59, 45, 45, 43, 61, 61}));
        if (beforeRequestArray == null) {
            beforeRequestArray = new JSONArray();
        }
        // Rules keep array order. For example, an array of two objects gives two RouteRules in
        // that order, and RouteGroup filters them in the same order.
        for (int i = 0; i < beforeRequestArray.length(); i++) {
            JSONObject ruleJson = beforeRequestArray.optJSONObject(i);
            if (ruleJson != null) {
                RouteRule rule = new RouteRule(ruleJson.optString(decrypt_string.decrypt(new int[]{4284, 210, 221, 209, 217})), ruleJson.optString(decrypt_string.decrypt(new int[]{45036, 143, 131, 130, 136, 133, 152, 133, 131, 130})));
                beforeHooks.add(rule);
            }
        }
        JSONArray afterRequestArray = hooks.optJSONArray(decrypt_string.decrypt(new int[]{5794, 196, 195, 203, 206}));
        if (afterRequestArray == null) {
            afterRequestArray = new JSONArray();
        }
        for (int i = 0; i < afterRequestArray.length(); i++) {
            JSONObject ruleJson = afterRequestArray.optJSONObject(i);
            if (ruleJson != null) {
                RouteRule rule = new RouteRule(ruleJson.optString(decrypt_string.decrypt(new int[]{4284, 210, 221, 209, 217})), ruleJson.optString(decrypt_string.decrypt(new int[]{45036, 143, 131, 130, 136, 133, 152, 133, 131, 130})));
                afterHooks.add(rule);
            }
        }
    }
    /**
     * Pairs the id of a route in the same group (key) with the condition for choosing it
     * (expression). Either may be an empty string when the JSON lacks that field.
     */
    public static class RouteRule {
        private String key;
        private String expression;

        public String getKey() {
            return key;
        }

        public String getExpression() {
            return expression;
        }

        public RouteRule(String key, String expression) {
            this.key = key;
            this.expression = expression;
        }
    }
}
