package com.qq.e.comm.plugin.router.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a page's request over the bridge: the status, the data and whether the page's
 * callback stays registered for more answers. toScript gives the script that hands it to the
 * request's callback.
 */
public class ActionResponse {
    public enum ResponseStatus {
        OK(0), RESULT(1), INVALID_PARAMS(400), NOT_FOUND(404), FAILED(500);

        private final int code;

        ResponseStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final RouteRequest request;
    private final ResponseStatus status;
    private final Object data;
    private final int keepCallback;

    public ActionResponse(RouteRequest request, ResponseStatus status, Object data) {
        this(request, status, data, 0);
    }

    /** @param keepCallback 1 keeps the page's callback for later answers, 0 answers once */
    public ActionResponse(RouteRequest request, ResponseStatus status, Object data, int keepCallback) {
        this.request = request;
        this.status = status;
        this.data = data;
        this.keepCallback = keepCallback;
    }

    public RouteRequest getRequest() {
        return request;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public String toScript() throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("code", status == null ? ResponseStatus.NOT_FOUND.getCode() : status.getCode());
        payload.putOpt("data", data);
        payload.put("keep", keepCallback);
        return new ScriptInvocation(request == null ? null : request.getCallbackId(), payload).toScript();
    }
}
