/* Stand-in for the live-streaming SDK's metrics (not in the tree, not served): one live-room report, turned into the parameters of an event. */
package com.bytedance.android.metrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class LiveMetrics {
    long roomId;
    String anchorId;
    String requestId;
    EnterFromMerge enterFromMerge = EnterFromMerge.NO_VALUE;
    EnterMethod enterMethod = EnterMethod.NO_VALUE;
    ActionType actionType;
    long duration;

    /** The report's fields with the device's entries over them; empty values are left out. */
    public static JSONObject filterParam(LiveMetrics metrics, Map<String, String> device) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("room_id", metrics.roomId);
        params.putOpt("anchor_id", metrics.anchorId);
        params.putOpt("request_id", metrics.requestId);
        params.put("enter_from_merge", metrics.enterFromMerge.name().toLowerCase());
        params.put("enter_method", metrics.enterMethod.name().toLowerCase());
        if (metrics.actionType != null) {
            params.put("action_type", metrics.actionType.name().toLowerCase());
        }
        params.put("duration", metrics.duration);
        if (device != null) {
            for (Map.Entry<String, String> entry : device.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }
}
