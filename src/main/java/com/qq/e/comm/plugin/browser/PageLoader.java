package com.qq.e.comm.plugin.browser;

import android.view.View;

import com.qq.e.comm.plugin.router.session.ActionResponder;
import com.qq.e.comm.plugin.router.session.ScriptInvocation;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the page through the JS bridge when its web view becomes visible or hidden. */
class PageLoader {
    private final ActionResponder bridge;
    private Boolean lastVisible;

    PageLoader(ActionResponder bridge) {
        this.bridge = bridge;
    }

    /** Takes a View visibility; only a change between shown and not shown reaches the page. */
    void loadPage(int visibility) {
        boolean visible = visibility == View.VISIBLE;
        if (bridge == null || (lastVisible != null && lastVisible == visible)) {
            return;
        }
        lastVisible = visible;
        JSONObject payload = new JSONObject();
        try {
            payload.put("visible", visible);
        } catch (JSONException ignored) {
            // a boolean always fits
        }
        bridge.invoke(new ScriptInvocation("visibilitychange", payload));
    }
}
