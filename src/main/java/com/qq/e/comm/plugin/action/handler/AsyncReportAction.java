/*
 * Runs a report action on a shared pool thread instead of the caller's. The task logs a start
 * event and builds a request object from three keys copied out of the route params plus the
 * position id. It asks CacheUtil for a status code, logs an outcome event, and replies through the
 * context's responder with 0 on success or the raw code otherwise. When the route params are null
 * only the start event fires and no reply is sent.
 */
package com.qq.e.comm.plugin.action.handler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache6.CacheUtil;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncReportAction extends BaseHandler {
    private final int sourceType;
    private final String posId;
    private final ReportParams adModel;

    AsyncReportAction(String posId, int sourceType, ReportParams reportParams) {
        this.posId = posId;
        this.sourceType = sourceType;
        this.adModel = reportParams;
    }

    @Override
    public String getActionName() {
        return decrypt_string.decrypt(new int[]{54227,163,161,182,191,188,178,183,158,186,189,186,131,161,188,180,161,178,190});
    }

    /**
     * Each copied key is always written, with optString's default standing in when the key is
     * missing; putOpt skips the position-id entry when posId is null.
     */
    private JSONObject buildParams(JSONObject route) {
        JSONObject params = new JSONObject();
        String firstCopiedKey=decrypt_string.decrypt(new int[]{3920,49,52,15,36,34,49,51,53,15,52,49,36,49});
        String secondCopiedKey =decrypt_string.decrypt(new int[]{11076,49,55,33,54,42,37,41,33});
        String thirdCopiedKey=decrypt_string.decrypt(new int[]{18685,141,156,137,149});
        try {
            params.putOpt(firstCopiedKey, route.optString(firstCopiedKey));
            params.putOpt(decrypt_string.decrypt(new int[]{16197,50,61,26,36,53,53,44,33}), posId);
            params.putOpt(secondCopiedKey, route.optString(secondCopiedKey));
            params.putOpt(thirdCopiedKey, route.optString(thirdCopiedKey));
        } catch (JSONException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{24665,62,60,45,21,56,44,55,58,49,16,55,63,54,121,60,43,43,54,43}));
        }
        return params;
    }

    @Override
    public void handle(ActionContext ctx, final RouteRequest route) {
        // handle returns before the work runs, so the reply arrives later from a pool thread,
        // which also uses the captured ctx.
        ThreadPools.commonPool.submit(new Runnable() {
            @Override
            public void run() {
                reportResult(route, ctx);
            }
        });
    }

    private void reportResult(final RouteRequest route, final ActionContext routeContext) {
        StatReporter.reportEvent(1142000, this.adModel, this.sourceType);

        JSONObject params = route.getParams();
        if (params == null) {
            return;
        }

        // The second argument comes from the params, defaulting to 1 when that key is absent or
        // not numeric.
        int result = CacheUtil.readStatusCode(buildParams(params), params.optInt(
                decrypt_string.decrypt(new int[]{64294,86,84,67,74,73,71,66,121,82,95,86,67})
                , 1));
        boolean success;
        // codes 18 and 19 are both treated as success
        if (result == 18 || result == 19) {
            success = true;
        } else {
            success = false;
        }

        Logger2.i(decrypt_string.decrypt(new int[]{20710,171,143,136,143,182,148,137,129,148,135,139,198,116834,66118,122779,68841,76525,69225,79561,66752,78582,66169,220,198,195,149,202,198,133,137,130,131,198,219,198,195,149})
                , new Object[]{success, Integer.valueOf(result)});

        // Both the outcome event and the response map success to 0: a code of 18 is sent as 0,
        // while a code of 7 is sent as 7.
        StatReporter.reportEvent(1142001, this.adModel, this.sourceType, success ? 0 : result,
                null);

        JSONObject responseData = new JSONObject();
        try {
            responseData.putOpt(decrypt_string.decrypt(new int[]{17509,6,10,1,0})
                    , success ? 0 : result);
        } catch (JSONException e) {
            Logger2.e(e.getMessage(), e);
        }
        // The reply is sent only after both events are logged, and it is skipped entirely by the
        // early return on null params.
        routeContext.getResponder().respond(new ActionResponse(route, ActionResponse.ResponseStatus.RESULT,
                responseData));

    }
}
