/*
 * Holds a named group of RouteConfig objects keyed by id and chooses which routes to run around a
 * current route. The constructor takes the first key of the given JSON as the group name. It then
 * parses the routes at once or keeps the JSON to parse on lookup. The three match methods read a
 * rule list from the current route and look up each rule's key with getRoute. They keep the routes
 * whose condition evaluates to true against jsonData merged with URL data.
 */
package com.bytedance.sdk.component.route;

import android.text.TextUtils;

import com.bytedance.adsdk.expression.ExpressionParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteGroup {
    private RouteConfig defaultRoute;
    private boolean lazy = false; // 如果 true，采用懒加载模式
    private final Map<String, RouteConfig> routes = new HashMap<>();
    private String name;
    private String key;
    private JSONObject pendingJson; // 懒加载时用

    public RouteGroup(JSONObject routeGroupJson) {
        // Expects a single top-level key whose value is the group object.
        name = routeGroupJson.keys().next();
        JSONObject groupJson = routeGroupJson.optJSONObject(name);
        key = groupJson.optString(decrypt_string.decrypt(new int[]{19297, 23, 4, 19, 18, 8, 14, 15}));
        lazy = groupJson.optBoolean(decrypt_string.decrypt(new int[]{52388, 200, 197, 222, 221, 232, 203, 197, 192}));
        // The lazy flag is read from a decoded field and is false when that field is absent.
        if (!lazy) {
            parseRoutes(groupJson);
        } else {
            pendingJson = groupJson;
        }
    }

    /**
     * Each route is stored under its id, so a later route with the same id replaces an earlier
     * one. defaultRoute ends up as the last route whose id equals the group's decoded default-id
     * field.
     */
    private void parseRoutes(JSONObject groupJson) {
        JSONArray routesArray = groupJson.optJSONArray(decrypt_string.decrypt(new int[]{34270, 187, 168, 187, 176, 170, 173}));
        for (int i = 0; i < routesArray.length(); i++) {
            JSONObject routeJson = routesArray.optJSONObject(i);
            RouteConfig route = new RouteConfig(routeJson);
            routes.put(route.getId(), route);
            String defaultRouteId = groupJson.optString(decrypt_string.decrypt(new int[]{34192, 253, 241, 249, 254}));
            if (route.getId().equals(defaultRouteId)) {
                defaultRoute = route;
            }
        }
    }

    public RouteConfig getRoute(String routeId) {
        // In lazy mode, pendingJson is parsed before each lookup, on every call, and the map
        // entries are replaced with new RouteConfig objects.
        if (lazy) {
            parseRoutes(pendingJson);
        }
        return routes.get(routeId);
    }

    public RouteConfig getDefaultRoute() {
        if (lazy) {
            parseRoutes(pendingJson);
        }
        return defaultRoute;
    }

    public String getName() {
        return name;
    }

    // 根据当前路由，获取需要执行的前置路由
    public List<RouteConfig> matchBeforeRoutes(RouteConfig currentRoute, JSONObject jsonData, Map<String, Object> urlData) {
        List<RouteConfig.RouteRule> beforeRequestRules = currentRoute.getBeforeHooks();
        return filterRoutes(jsonData, urlData, beforeRequestRules);
    }

    /**
     * 根据当前路由，获取需要执行的后置路由
     */
    public List<RouteConfig> matchAfterRoutes(RouteConfig currentRoute, JSONObject jsonData, Map<String, Object> urlData) {
        List<RouteConfig.RouteRule> afterRequestRules = currentRoute.getAfterHooks();
        return filterRoutes(jsonData, urlData, afterRequestRules);
    }

    private List<RouteConfig> filterRoutes(JSONObject jsonData,
                                           Map<String, Object> urlData,
                                           List<RouteConfig.RouteRule> routeRules) {
        List<RouteConfig> result = new ArrayList<>();
        if (routeRules.isEmpty()) {
            return result;
        }

        for (RouteConfig.RouteRule rule : routeRules) {
            if (rule == null) continue;
            // A rule naming an unknown route id is dropped before its condition is evaluated.
            RouteConfig route = getRoute(rule.getKey());
            if (route == null) continue;

            if (evaluateCondition(rule.getExpression(), jsonData, urlData)) {
                result.add(route);
            }
        }
        return result;
    }

    /**
     * Returns true without evaluating when the expression is empty or urlData is null. Otherwise
     * each urlData entry with a non-empty key is written into jsonData, overwriting any same-named
     * key, so the caller's object keeps these entries. An expression with the decoded prefix and
     * suffix has its first two and last characters dropped. The rest is compiled and evaluated,
     * and the result's text goes to parseBoolean, so only a result reading "true" in any case
     * counts. Any other case, including an exception such as one from a null jsonData, gives
     * false.
     */
    private static boolean evaluateCondition(String expression,
                                             JSONObject jsonData,
                                             Map<String, Object> urlData) {
        // 空表达式视作无条件命中
        if (TextUtils.isEmpty(expression) || urlData == null) {
            return true;
        }
        try {
            // 合并 urlData 到 jsonData
            for (Map.Entry<String, Object> entry : urlData.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) continue;
                jsonData.put(key, entry.getValue());
            }
            String startStr = decrypt_string.decrypt(new int[]{64050, 22, 73});
            String endStr = decrypt_string.decrypt(new int[]{42404, 217});
            if (expression.startsWith(startStr)) {
                if (expression.endsWith(endStr)) {
                    // 编译内部表达式并根据上下文计算结果
                    return Boolean.parseBoolean(ExpressionParser.compile(expression.substring(2, expression.length() - 1)).evaluate(jsonData).toString());
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 获取命中的路由规则
     */
    public List<RouteConfig> matchRuleRoutes(RouteConfig currentRoute,
                                             JSONObject jsonData,
                                             Map<String, Object> urlData) {
        List<RouteConfig.RouteRule> ruleRoutes = currentRoute.getMatchRules();
        List<RouteConfig> result = new ArrayList<>();

        // Unlike filterRoutes, the condition is checked before any lookup. getRoute's result is
        // added as it is, so a rule whose key has no route adds null to the list.
        for (RouteConfig.RouteRule rule : ruleRoutes) {
            if (rule == null) continue;

            // 检查表达式是否命中
            if (evaluateCondition(rule.getExpression(), jsonData, urlData)) {
                result.add(getRoute(rule.getKey())); // 匹配并保存规则
            }
        }

        return result;
    }

}
