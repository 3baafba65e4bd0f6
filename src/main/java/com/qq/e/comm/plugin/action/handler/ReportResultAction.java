/*
 * Handles a report action on the calling thread. It logs a start event, then builds an object from
 * three keys copied out of the route params plus the position id, with the same shape as the async
 * variant. That object goes to CacheUtil.parseResult, and the first element of the returned pair
 * is sent back as the code. The second element of the pair is only logged. With null params only
 * the start event fires and no reply is sent.
 */
package com.qq.e.comm.plugin.action.handler;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache6.CacheUtil;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResultAction extends BaseHandler {
    private final int sourceType;
    private final String posId;
    private final ReportParams adModel;

    ReportResultAction(String posId, int sourceType, ReportParams reportParams) {
        this.posId = posId;
        this.sourceType = sourceType;
        this.adModel = reportParams;
    }

    @Override
    public String getActionName() {
        return decrypt_string.decrypt(new int[]{169,197,200,220,199,202,193,228,192,199,192,249,219,198,206,219,200,196});
    }
    private JSONObject buildParams(JSONObject route) {
        JSONObject path = new JSONObject();
        String secondCopiedKey= decrypt_string.decrypt(new int[]{15382,99,101,115,100,120,119,123,115});
        String thirdCopiedKey=decrypt_string.decrypt(new int[]{20765,109,124,105,117});
        String firstCopiedKey = decrypt_string.decrypt(new int[]{6859,170,175,148,191,185,170,168,174,148,175,170,191,170});
        try {
            path.putOpt(firstCopiedKey, route.optString(firstCopiedKey));
            // putOpt leaves this entry out when posId is null, while the three copied keys always
            // get a value.
            path.putOpt(decrypt_string.decrypt(new int[]{60541,10,5,34,28,13,13,20,25}), posId);
            path.putOpt(secondCopiedKey, route.optString(secondCopiedKey));
            path.putOpt(thirdCopiedKey, route.optString(thirdCopiedKey));
        } catch (JSONException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{10223,136,138,155,163,142,154,129,140,135,166,129,137,128,207,138,157,157,128,157}));
        }
        return path;
    }
    @Override
    public void handle(ActionContext ctx, RouteRequest route) {
        StatReporter.reportEvent(1142010, adModel, sourceType);
        JSONObject source = route.getParams();
        if (source == null) {
            return;
        }
        Pair<?, ?> res = CacheUtil.parseResult(buildParams(source));
        // The unboxing cast requires first to be a non-null Integer; a null throws
        // NullPointerException and any other type throws ClassCastException, both before any reply
        // is sent.
        int code = (Integer) res.first;
        StatReporter.reportEvent(1142011, adModel, sourceType, code, null);
        // Success is logged as code == 0 here, and the code is forwarded unchanged, unlike the
        // async variant, which turns 18 and 19 into 0.
        Logger2.i(decrypt_string.decrypt(new int[]{1285,72,108,107,108,85,119,106,98,119,100,104,37,91990,88581,88330,98062,88970,90922,86307,91925,87962,63,37,32,118,41,37,102,106,97,96,37,56,37,32,118,41,37,90922,86307,105857,84750,100984,84867,88330,98062,88970,84966,97540,87552,63,37,32,118}),
                new Object[]{code == 0, code, res.second});
        JSONObject params = new JSONObject();
        String resultKey=decrypt_string.decrypt(new int[]{4614,101,105,98,99});
        try {
            params.putOpt(resultKey, code);
        } catch (JSONException e) {
            Logger2.e(e.getMessage(), e);
        }
        ctx.getResponder().respond(new ActionResponse(route, ActionResponse.ResponseStatus.RESULT,
                params));
    }
}
