package com.bytedance.sdk.openadsdk.core.track;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows an ad's end card page from its owner's side: the page's load (start, finish, errors),
 * when it is in view, and the card's steps (shown, clicked, closed, hidden). Each step is kept
 * with its time; report sends them all in one event, with the owner's extra data, at most once.
 */
public class EndCardTracker {
    private final String tag;
    private final AdModel adModel;
    private final JSONObject extra;
    private final JSONArray steps = new JSONArray();
    private final JSONArray errors = new JSONArray();
    private long visibleSince;
    private long visibleDuration;
    private int lastHideCode;
    private String lastHideType;
    private boolean finished;
    private boolean reported;

    public EndCardTracker(String tag, AdModel adModel, JSONObject extra) {
        this.tag = tag;
        this.adModel = adModel;
        this.extra = extra == null ? new JSONObject() : extra;
    }

    /** Puts a value into one of the tracker's JSON objects (such as its extra data). */
    public void putExtra(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void onVisible() {
        if (visibleSince == 0) {
            visibleSince = System.currentTimeMillis();
        }
        step("visible");
    }

    /** The card left the screen; the code and type say why. */
    public void onInvisible(int code, String type) {
        if (visibleSince > 0) {
            visibleDuration += System.currentTimeMillis() - visibleSince;
            visibleSince = 0;
        }
        lastHideCode = code;
        lastHideType = type;
        step("invisible");
    }

    public void onLoadError(JSONObject error) {
        if (error != null) {
            errors.put(error);
        }
    }

    public void onPageStarted() {
        step("page_start");
    }

    public void onPageFinished() {
        step("page_finish");
    }

    public void onCardShow() {
        step("show");
    }

    public void onCardClick() {
        step("click");
    }

    public void onCardClose() {
        step("close");
    }

    public void onCardHide() {
        step("hide");
    }

    /** Marks the card as done; a later report is its last. */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** Sends what was tracked so far; once finished, only one report goes out. */
    public void report() {
        if (reported) {
            return;
        }
        if (finished) {
            reported = true;
        }
        if (visibleSince > 0) {
            visibleDuration += System.currentTimeMillis() - visibleSince;
            visibleSince = System.currentTimeMillis();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("extra", extra);
            data.put("steps", steps);
            data.put("errors", errors);
            data.put("visible_duration", visibleDuration);
            data.put("hide_code", lastHideCode);
            data.put("hide_type", lastHideType);
        } catch (JSONException ignored) {
        }
        AdEventReporter.reportEvent(adModel, tag, "end_card", data);
    }

    private void step(String name) {
        JSONObject step = new JSONObject();
        try {
            step.put("name", name);
            step.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        steps.put(step);
    }
}
