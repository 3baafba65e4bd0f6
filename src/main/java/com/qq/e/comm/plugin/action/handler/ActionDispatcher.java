/*
 * Routes a bridge request to one of three action handlers by comparing the request's source string
 * with fixed action names. Each handler is built fresh per call from the position id, ad type and
 * report parameters taken from the ad at construction. A request matching no name is ignored. The
 * return value is always an empty result; any reply reaches the caller through the context's
 * responder, sent by the chosen handler.
 */
package com.qq.e.comm.plugin.action.handler;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.JsHandler;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.router.session.RouteResult;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;

public class ActionDispatcher extends JsHandler {
    private String posId;
    private int sourceType;
    private ReportParams adModel;

    /**
     * With a null info all three fields keep their defaults (null, 0, null), and posId stays null
     * when template info is missing; handlers receive these values unchanged.
     */
    public ActionDispatcher(AdInfo info) {
        if (info != null) {
            if (info.getTemplateInfo() != null) {
                this.posId = info.getTemplateInfo().id;
            }
            this.sourceType = info.getAdType();
            this.adModel = ReportParams.of(info);
        }
    }

    @Override
    public RouteResult<String> handle(ActionContext ctx, RouteRequest route) {

        String action = route.getSource();
        // The source is the receiver of equals, so a null source would throw here before any
        // branch is tried.
        if (action.equals(decrypt_string.decrypt(new int[]{11510,131,134,146,151,130,147,162,159,155,147,154,159,152,147,165,158,151,132,147,178,151,130,151}))) {
            // 图片预加载任务
            new ImagePreloadAction(this.posId).handle(ctx, route);
        } else if (action.equals(decrypt_string.decrypt(new int[]{45340,112,125,105,114,127,116,81,117,114,117,76,110,115,123,110,125,113}))) {
            new ReportResultAction(this.posId, sourceType, adModel).handle(ctx, route);
        } else if (action.equals(decrypt_string.decrypt(new int[]{48785,225,227,244,253,254,240,245,220,248,255,248,193,227,254,246,227,240,252}))) {
            new AsyncReportAction(this.posId, sourceType, adModel).handle(ctx, route);
        }

        return new RouteResult<>(null);
    }

    public String getActionName() {
        return decrypt_string.decrypt(new int[]{21190,177,190});
    }


}
