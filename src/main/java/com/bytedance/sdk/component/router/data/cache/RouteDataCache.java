package com.bytedance.sdk.component.router.data.cache;

import org.json.JSONObject;

/**
 * The data that the page a route opens reads on its start: put before the route is followed, and
 * taken once by that page.
 */
public class RouteDataCache {
    private static JSONObject data;

    public static synchronized void put(JSONObject value) {
        data = value;
    }

    /** The data put last, or null; it is cleared as it is taken. */
    public static synchronized JSONObject take() {
        JSONObject value = data;
        data = null;
        return value;
    }
}
