/*
 * Routes bridge messages that arrive either as a JSON string (route) or as a URI (dispatch). Both
 * paths build a RouteRequest and pass it to handleRequest. For one fixed action, handleRequest
 * sends the request to a BaseHandler chosen by its source, and for one special source it expands a
 * JSON array into several requests. Any other action is looked up among the JsHandler processors.
 * Unknown sources and actions get a NOT_FOUND response through respond. dispatch acknowledges to
 * the page before it handles the request.
 */
package com.qq.e.comm.plugin.router.session;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRouteHandler extends BaseRouteHandler {

    public JsonRouteHandler(ActionContext router) {
        super(router);
    }

    /**
     * Requires a non-null request. It looks up the handler by source; an empty source finds
     * nothing and produces NOT_FOUND with code 0.
     */
    private void dispatchRequest(RouteRequest request) {
        BaseHandler handler = handlers.getHandler(request.getSource());// 根据source分发
        if (handler != null) {
            handler.handle(router, request);
        } else {
            String label = decrypt_string.decrypt(new int[]{46357, 64, 123, 102, 96, 101, 101, 122, 103, 97, 112, 113, 53, 116, 118, 97, 124, 122, 123, 52});
            respond(new ActionResponse(request, ActionResponse.ResponseStatus.NOT_FOUND, label, 0));
        }
    }

    /**
     * Each array element becomes its own request with a fixed one-character action and the shared
     * timestamp. Elements go straight to dispatchRequest, not back through handleRequest, so a
     * batch never expands again. A non-object element throws at getJSONObject, which ends the
     * loop, while earlier elements stay dispatched.
     */
    private void handleJsonArray(String json, long ts) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                // Missing fields give "" from optString, which later leads to NOT_FOUND. A missing
                // params field gives null.
                String source = item.optString(decrypt_string.decrypt(new int[]{11945, 200, 202, 221, 192, 198, 199}));
                String target = item.optString(decrypt_string.decrypt(new int[]{44991, 220, 222, 211, 211, 221, 222, 220, 212, 246, 219}));
                JSONObject params = item.optJSONObject(decrypt_string.decrypt(new int[]{40569, 9, 24, 11, 24, 20, 10}));
                dispatchRequest(new RouteRequest(decrypt_string.decrypt(new int[]{27977}), source, target, params, ts));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private RouteResult<String> handleRequest(RouteRequest request) {
        // A null request, for example after a failed URI parse, counts as success with a null
        // value.
        if (request == null) {
            return new RouteResult<String>(null);
        } else {
            String action = request.getAction();
            if (decrypt_string.decrypt(new int[]{20395, 223, 206, 198, 219, 199, 202, 223, 206}).equals(action)) {
                String source = request.getSource();
                if (decrypt_string.decrypt(new int[]{4973, 0, 24, 1, 25, 4, 44, 14, 25, 4, 2, 3}).equals(source)) {
                    // Array text comes from callbackId when parseRequest stored raw data there;
                    // otherwise it is the text of params.
                    String json = TextUtils.isEmpty(request.getCallbackId()) ?
                            request.getParams().toString() : request.getCallbackId();
                    handleJsonArray(json, request.getTimestamp());
                } else {
                    dispatchRequest(request);
                }
                // The source-dispatch branch always reports success with a null value, even when
                // dispatchRequest answered NOT_FOUND.
                return new RouteResult<String>(null);
            }
            // Any other action is treated as a processor name, and that processor's result is
            // returned as-is.
            JsHandler processor = processors.getProcessor(request.getAction());// 动作处理器
            if (processor != null) {
                return processor.handle(router, request);
            } else {
                String label = decrypt_string.decrypt(new int[]{22519, 162, 153, 132, 130, 135, 135, 152, 133, 131, 146, 147, 215, 132, 146, 133, 129, 158, 148, 146, 214});
                respond(new ActionResponse(request, ActionResponse.ResponseStatus.NOT_FOUND, label, 0));
                String message = decrypt_string.decrypt(new int[]{50296, 45, 22, 11, 13, 8, 8, 23, 10, 12, 29, 28, 88, 11, 29, 10, 14, 17, 27, 29});
                // Code 1000 marks an unknown action. route uses -1 for malformed input.
                return new RouteResult<String>(1000, message);
            }
        }
    }

    /**
     * With no request or an empty source, the page function is called with no arguments. Otherwise
     * it receives a JSON object holding the source under a fixed key. If building that object
     * fails, it falls back to the no-argument call.
     */
    private void sendScriptResult(RouteRequest request) {
        if (request == null || TextUtils.isEmpty(request.getSource())) {
            callScript();
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{22467, 162, 160, 183, 170, 172, 173}), request.getSource());
            callScript(json.toString());
        } catch (JSONException e) {
            callScript();
            Logger2.log(e.getMessage(), e);
        }
    }

    /**
     * Malformed JSON and a wrong type field both return code -1. They report event 100292 with
     * subtypes 3 and 4 respectively, and include the raw input. The request carries the current
     * time, because the four-argument constructor is used.
     */
    @Override
    public RouteResult<String> route(String response) {
        Logger2.log(decrypt_string.decrypt(new int[]{62433, 180, 143, 171, 146, 163, 147, 136, 133, 134, 132, 204, 139, 146, 177, 147, 142, 140, 145, 149}), response);
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            StatReporter.report(100292, null, 3, new ReportParams2().add(decrypt_string.decrypt(new int[]{24057, 148, 138, 158}), response));
            String message = decrypt_string.decrypt(new int[]{39093, 252, 219, 195, 212, 217, 220, 209, 149, 216, 208, 198, 198, 212, 210, 208});
            return new RouteResult<String>(-1, message);
        }
        String type = json.optString(decrypt_string.decrypt(new int[]{166, 193, 194, 210, 236, 228}));
        // The type field must equal one fixed value exactly. A missing field gives "", which
        // fails.
        if (!decrypt_string.decrypt(new int[]{49686, 81, 82, 66, 92, 101, 84, 100, 127, 114, 113, 115}).equals(type)) {
            StatReporter.report(100292, null, 4, new ReportParams2().add(decrypt_string.decrypt(new int[]{24057, 148, 138, 158}), response));
            String message = decrypt_string.decrypt(new int[]{52175, 154, 161, 188, 186, 191, 191, 160, 189, 187, 170, 171, 239, 191, 189, 160, 187, 160, 172, 160, 163});
            return new RouteResult<String>(-1, message);
        }
        String action = json.optString(decrypt_string.decrypt(new int[]{45384, 59, 45, 58, 62, 33, 43, 45}));
        String source = json.optString(decrypt_string.decrypt(new int[]{38049, 192, 194, 213, 200, 206, 207}));
        String data = json.optString(decrypt_string.decrypt(new int[]{2178, 242, 227, 240, 227, 239, 241}));
        String target = json.optString(decrypt_string.decrypt(new int[]{1977, 218, 216, 213, 213, 219, 216, 218, 210, 240, 221}));
        // Missing or malformed data leaves an empty object, and the request is still routed.
        JSONObject dataJson = new JSONObject();
        try {
            if (!TextUtils.isEmpty(data)) {
                dataJson = new JSONObject(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return handleRequest(new RouteRequest(action, source, target, dataJson));
    }

    /**
     * Invalid URIs are dropped with no acknowledgment. A parse exception is logged and leaves the
     * request null. The page then gets the no-argument call, and handleRequest returns success.
     */
    @Override
    public void dispatch(String url) {
        Uri uri = Uri.parse(url);
        if (Ads.isValidUri(uri)) {
            RouteRequest request = null;
            try {
                request = parseRequest(uri);
            } catch (Throwable e) {
                Logger2.log(String.format(decrypt_string.decrypt(new int[]{53623, 50, 15, 20, 18, 7, 3, 30, 24, 25, 32, 31, 30, 27, 18, 63, 22, 25, 19, 27, 18, 61, 36, 37, 18, 6, 2, 18, 4, 3, 91, 5, 18, 6, 34, 5, 27, 74, 82, 4}), url), e);
            }
            sendScriptResult(request);
            handleRequest(request);
        }
    }
}
