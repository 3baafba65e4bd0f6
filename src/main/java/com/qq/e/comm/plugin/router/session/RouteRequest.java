/*
 * Value holder for one routed request: action, source, target, params, callbackId and timestamp,
 * all final. The shorter constructors chain into the six-argument one, filling callbackId with
 * null and the timestamp with the current time where none is given. The callbackId slot also
 * carries raw data text for one source value set by parseRequest.
 */
package com.qq.e.comm.plugin.router.session;

import com.common.decrypt_string;

import org.json.JSONObject;

public class RouteRequest {

    private final String source;
    private final String target;
    private final String callbackId;
    private final JSONObject params;
    private final long timestamp;
    private final String action;

    /**
     * 指定目标
     *
     * @param target 目标
     */
    public RouteRequest(String target) {
        // Action, source and params are null, and the timestamp is the moment of construction.
        this(null, null, target, null);
    }

    /**
     * 指定目标和消息
     */
    public RouteRequest(String action, String source, String target, JSONObject params) {
        this(action, source, target, params, null, System.currentTimeMillis());
    }

    /**
     * 指定目标和消息
     */
    public RouteRequest(String action, String source, String target, JSONObject params, long timestamp) {
        // callbackId stays null, which is what makes JsonRouteHandler use params text for batch
        // requests.
        this(action, source, target, params, null, timestamp);
    }

    /**
     * The only constructor that sets callbackId.
     */
    public RouteRequest(String action, String source,
                        String target, JSONObject params,
                        String callbackId, long timestamp) {
        this.action = action;
        this.source = source;
        this.target = target;
        this.params = params;
        this.callbackId = callbackId;
        this.timestamp = timestamp;
    }

    public String getSource() {
        return source;
    }

    /**
     * 属性目标target
     *
     * @return target
     */
    public String getTarget() {
        return target;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getAction() {
        return action;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Joins every field with fixed labels. Null fields print as "null", and params prints as
        // its JSON text.
        return decrypt_string.decrypt(new int[]{9002, 109, 110, 126, 96, 89, 120, 79, 91, 95, 79, 89, 94, 10, 113, 89, 79, 88, 92, 67, 73, 79, 23}) + action + decrypt_string.decrypt(new int[]{57973, 89, 85, 20, 22, 1, 28, 26, 27, 72}) + source + decrypt_string.decrypt(new int[]{1679, 163, 175, 236, 238, 227, 227, 237, 238, 236, 228, 198, 235, 178}) + target + decrypt_string.decrypt(new int[]{56342, 58, 54, 102, 119, 100, 119, 89, 116, 124, 43}) + params + decrypt_string.decrypt(new int[]{5956, 104, 100, 41, 49, 40, 48, 45, 5, 39, 48, 45, 43, 42, 20, 37, 54, 37, 126}) + callbackId + decrypt_string.decrypt(new int[]{10455, 251, 163, 190, 186, 178, 132, 163, 182, 186, 167, 237}) + timestamp + decrypt_string.decrypt(new int[]{6203, 102});
    }
}
