package com.bytedance.sdk.component.router.core.request;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.core.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A request to open the app's page that answers an action, with the extra text it is given and the
 * objects (such as a callback) that go to the page. The objects stay in the process under the
 * request's id, which the page finds in its intent and hands to takeParams.
 */
public class RouteRequest {
    public static final String EXTRA_ROUTE_EXTRA = "route_extra";
    public static final String EXTRA_ROUTE_ID = "route_id";
    private static final Map<String, Map<String, Object>> PENDING = new HashMap<>();

    private final String action;
    private final String id = UUID.randomUUID().toString();
    private String extra;
    private Map<String, Object> params = new HashMap<>();
    private Intent intent;

    public RouteRequest(String action) {
        this.action = action;
    }

    public RouteRequest withExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public RouteRequest withParams(Map<String, Object> params) {
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    /** Builds the intent of the route: the action within this app, with the extra and the id. */
    public RouteRequest build() {
        Context context = AppContext.getContext();
        intent = new Intent(action);
        if (context != null) {
            intent.setPackage(context.getPackageName());
        }
        intent.putExtra(EXTRA_ROUTE_EXTRA, extra);
        intent.putExtra(EXTRA_ROUTE_ID, id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return this;
    }

    /** Opens the page; false when no page of the app answers the action (nothing is kept then). */
    public boolean navigate() {
        Context context = AppContext.getContext();
        if (context == null || intent == null) {
            return false;
        }
        synchronized (PENDING) {
            PENDING.put(id, params);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            synchronized (PENDING) {
                PENDING.remove(id);
            }
            return false;
        }
    }

    /** The objects sent with the route of the given id, once. */
    public static Map<String, Object> takeParams(String id) {
        synchronized (PENDING) {
            return PENDING.remove(id);
        }
    }
}
