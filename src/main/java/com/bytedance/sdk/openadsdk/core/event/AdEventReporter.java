package com.bytedance.sdk.openadsdk.core.event;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The ad events (show, click, deep link, video, live room) that go to the event upload: each is one
 * JSON object with the event's tag and label, the ad's ids and log extra, and what the caller adds.
 */
public class AdEventReporter {
    /** How many events have been handed to the upload since start. */
    public static volatile int status;

    /** Builds the event and hands it to the event upload. */
    static JSONObject send(AdModel model, String tag, String label, Object extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("tag", tag);
            event.put("label", label);
            event.put("timestamp", System.currentTimeMillis());
            if (model != null) {
                event.putOpt("ad_id", model.getAdId());
                event.putOpt("req_id", model.getRequestId());
                event.putOpt("log_extra", model.getLogExtra());
            }
            if (extra instanceof Map) {
                event.put("ad_extra_data", new JSONObject((Map<?, ?>) extra));
            } else {
                event.putOpt("ad_extra_data", extra);
            }
        } catch (JSONException ignored) {
        }
        EventReporter2.getInstance().reportJson(event);
        status++;
        return event;
    }

    private static JSONObject values(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                json.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (JSONException ignored) {
            }
        }
        return json;
    }

    public static void sendEvent(AdModel model, String tag, String label) {
        send(model, tag, label, null);
    }

    /** An event of an ad known only by its JSON. */
    public static void sendEvent(JSONObject ad, String tag, String label) {
        send(ad == null ? null : new AdModel(ad), tag, label, null);
    }

    public static void sendResultEvent(AdModel model, String tag, String label) {
        send(model, tag, label, null);
    }

    public static void sendClickEvent(AdModel model, String tag, String label, JSONObject extra) {
        send(model, tag, label, extra);
    }

    public static void sendEventWithExtra(AdModel model, String tag, String label, String value) {
        send(model, tag, label, values("value", value));
    }

    public static void sendEventWithParams(AdModel model, String tag, String label, Map<String, Object> params) {
        send(model, tag, label, params);
    }

    public static void logEvent(AdModel model, String tag, String label) {
        send(model, tag, label, null);
    }

    public static void logEvent(AdModel model, String tag, String label, Map<String, Object> extra) {
        send(model, tag, label, extra);
    }

    public static void logEventWithValue(AdModel model, String tag, String label, String value) {
        send(model, tag, label, values("value", value));
    }

    public static void onEvent(AdModel model, String tag, String label) {
        send(model, tag, label, null);
    }

    public static void onEvent(AdModel model, String tag, JSONObject extra) {
        send(model, tag, null, extra);
    }

    public static void onEvent(AdModel model, String tag, String label, JSONObject extra) {
        send(model, tag, label, extra);
    }

    public static void onEventWithExtra(AdModel model, String tag, String label, JSONObject extra) {
        send(model, tag, label, extra);
    }

    public static void trackEvent(AdModel model, String tag, String label, JSONObject extra) {
        send(model, tag, label, extra);
    }

    public static void report(AdModel model, String tag, String label) {
        send(model, tag, label, null);
    }

    public static void report(AdModel model, String tag, String label, String value) {
        send(model, tag, label, values("value", value));
    }

    /** A time the app spent (diff, in milliseconds) between two of its states. */
    public static void report(long diff, String from, String to) {
        send(null, "app_state", from, values("from", from, "to", to, "duration", diff));
    }

    /** How much of the ad showed (percent) on which kind of screen. */
    public static void report(AdModel model, String tag, String label, int percent, int screenType) {
        send(model, tag, label, values("percent", percent, "screen_type", screenType));
    }

    /** A live room action: where it came from, on which network, on which page. */
    public static void report(AdModel model, String label, int refer, int networkType, int page, boolean landingPage) {
        send(model, "live", label, values("refer", refer, "network_type", networkType, "page", page,
                "landing_page", landingPage ? 1 : 0));
    }

    /** An event of a rendered ad, with its render config and the caller's extra data. */
    public static void report(String label, AdModel model, DisplayConfig config, String tag, boolean show,
                              Map<String, Object> extra, int abGroup, boolean muted) {
        JSONObject data = extra == null ? new JSONObject() : new JSONObject(extra);
        try {
            data.put("show", show);
            data.put("ab", abGroup);
            data.put("muted", muted);
        } catch (JSONException ignored) {
        }
        send(model, tag, label, data);
    }

    public static void reportClickEvent(String label, AdModel model, DisplayConfig config, String tag, boolean show,
                                        Map<String, Object> extra, int abGroup, boolean muted) {
        report(label, model, config, tag, show, extra, abGroup, muted);
    }

    public static void reportEvent(String label, AdModel model, DisplayConfig config, String tag, boolean show,
                                   Map<String, Object> extra, int abGroup, boolean muted) {
        report(label, model, config, tag, show, extra, abGroup, muted);
    }

    public static void reportEvent(AdModel model, String tag, String label) {
        send(model, tag, label, null);
    }

    public static void reportEvent(AdModel model, String tag, String label, JSONObject extra) {
        send(model, tag, label, extra);
    }

    /** An event whose data the decorator completes just before it is sent. */
    public static void report(AdModel model, String tag, String label, JSONObject extra, JsonDecorator decorator) {
        JSONObject data = extra == null ? new JSONObject() : extra;
        if (decorator != null) {
            try {
                decorator.decorate(data);
            } catch (JSONException ignored) {
            }
        }
        send(model, tag, label, data);
    }

    /** A video event at a position (current of total). */
    public static void reportEvent(AdModel model, String tag, String label, int current, int total, JSONObject extra) {
        JSONObject data = extra == null ? new JSONObject() : extra;
        try {
            data.put("current", current);
            data.put("total", total);
        } catch (JSONException ignored) {
        }
        send(model, tag, label, data);
    }

    public static void reportEventWithExtra(AdModel model, String tag, String label, Map<String, Object> extra) {
        send(model, tag, label, extra);
    }

    public static void reportEventWithValue(AdModel model, String tag, String label, String value) {
        send(model, tag, label, values("value", value));
    }

    public static void reportLinkResult(AdModel model, String tag, String label, JSONObject extra) {
        send(model, tag, label, extra);
    }

    /** The result of opening a deep link: its type, its step, the result's code, and the host's extra info. */
    public static void reportDeepLinkResult(AdModel model, String tag, int type, int step, int result, String extraInfo) {
        send(model, tag, "deeplink_result", values("type", type, "step", step, "result", result, "extra_info", extraInfo));
    }

    public static void reportDuration(AdModel model, String tag, long duration, JSONObject extra) {
        JSONObject data = extra == null ? new JSONObject() : extra;
        try {
            data.put("duration", duration);
        } catch (JSONException ignored) {
        }
        send(model, tag, "duration", data);
    }

    public static void reportError(AdModel model, String tag, int code, String message) {
        send(model, tag, "error", values("code", code, "message", message));
    }

    public static void reportTime(AdModel model, String tag, long time) {
        send(model, tag, "time", values("time", time));
    }

    /** A moment of the ad's life (such as a tracker's start or end), in milliseconds. */
    public static void reportTime(AdModel model, String tag, String label, long time) {
        send(model, tag, label, values("time", time));
    }

    /** The url that a click on the ad went to. */
    public static void reportClickUrl(AdModel model, String clickUrl) {
        send(model, "embeded_ad", "click_url", values("url", clickUrl));
    }

    public static void reportShowTime(long showTimeMillis, AdModel model) {
        send(model, "splash_ad", "show_time", values("duration", showTimeMillis));
    }

    public static void reportEcpm(AdModel model, String tag, Map<String, Object> extra, Double ecpm) {
        JSONObject data = extra == null ? new JSONObject() : new JSONObject(extra);
        try {
            data.putOpt("ecpm", ecpm);
        } catch (JSONException ignored) {
        }
        send(model, tag, "ecpm", data);
    }

    /**
     * An event that an ad's page sends through the bridge: its tag, label and extra, reported for
     * the page's ad. Nothing is reported without a tag.
     */
    public void report(AdModel model, JSONObject event) {
        if (event == null || TextUtils.isEmpty(event.optString("tag"))) {
            return;
        }
        reportEvent(model, event.optString("tag"), event.optString("label"), event.optJSONObject("extra"));
    }
}
