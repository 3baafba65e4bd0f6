package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.content.Context;
import android.graphics.Rect;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view a feed's playable runs in. It tells how much of it is on screen: the part shown
 * now, the largest part shown so far, and the share of its area that lies off screen.
 */
public class PlayableFeedWebView extends WebView {
    private final Rect maxRect = new Rect();

    public PlayableFeedWebView(Context context) {
        super(context);
    }

    private Rect visibleRect() {
        Rect rect = new Rect();
        if (!getGlobalVisibleRect(rect)) {
            rect.setEmpty();
        }
        if (area(rect) > area(maxRect)) {
            maxRect.set(rect);
        }
        return rect;
    }

    private static long area(Rect rect) {
        return (long) rect.width() * rect.height();
    }

    private static JSONObject toJson(Rect rect) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", rect.left);
            json.put("y", rect.top);
            json.put("width", rect.width());
            json.put("height", rect.height());
        } catch (JSONException ignored) {
        }
        return json;
    }

    public JSONObject getActualRectJson() {
        return toJson(visibleRect());
    }

    public JSONObject getMaxRectJson() {
        visibleRect();
        return toJson(maxRect);
    }

    /** From 0 (all on screen) to 1 (none of it); 0 for a view that has no size yet. */
    public double getExceedAreaRate() {
        long total = (long) getWidth() * getHeight();
        if (total <= 0) {
            return 0;
        }
        return 1 - (double) area(visibleRect()) / total;
    }
}
