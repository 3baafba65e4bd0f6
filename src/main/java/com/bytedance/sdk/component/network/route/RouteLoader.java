package com.bytedance.sdk.component.network.route;

import android.text.TextUtils;

import com.bytedance.sdk.component.route.RouteGroup;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route groups by name.
 */
public class RouteLoader {
    private static final Map<String, RouteGroup> GROUPS = new ConcurrentHashMap<>();

    public static void register(RouteGroup group) {
        if (group != null && group.getName() != null) {
            GROUPS.put(group.getName(), group);
        }
    }

    public static class Parser {
        /**
         * The group registered under the name; else the group the text describes as JSON; else an
         * empty group.
         */
        public static RouteGroup parse(String nameOrJson) {
            RouteGroup group = nameOrJson == null ? null : GROUPS.get(nameOrJson);
            if (group != null) {
                return group;
            }
            if (!TextUtils.isEmpty(nameOrJson)) {
                try {
                    return new RouteGroup(new JSONObject(nameOrJson));
                } catch (JSONException ignored) {
                }
            }
            return new RouteGroup(new JSONObject());
        }
    }
}
