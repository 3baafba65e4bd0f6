package com.qq.e.comm.plugin.network3;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network.HttpListener;
import com.qq.e.comm.plugin.router.session.ActionResponse;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;

import org.json.JSONObject;

/**
 * Fetches an address for the page: a GET of the url in the request's params (under the key that
 * OpenUrlAction reads it by), answered to the page with the body, or as failed.
 */
public class RemoteFetcher {

    public void execute(final ActionContext actionContext, final RouteRequest request) {
        JSONObject params = request.getParams();
        String url = params == null ? null : params.optString(decrypt_string.decrypt(new int[]{40077, 248, 255, 225}));
        if (url == null || url.isEmpty()) {
            actionContext.getResponder().respond(new ActionResponse(request, ActionResponse.ResponseStatus.INVALID_PARAMS, null));
            return;
        }
        HttpRequestUtil.fetchUrl(url, true, new HttpListener() {
            @Override
            public void onResponse(HttpRequest httpRequest, HttpResponse2 response) {
                try {
                    actionContext.getResponder().respond(new ActionResponse(request,
                            response.getStatusCode() == 200 ? ActionResponse.ResponseStatus.OK : ActionResponse.ResponseStatus.FAILED,
                            response.getBody()));
                } catch (Exception e) {
                    onFailure(httpRequest, e);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, Exception e) {
                actionContext.getResponder().respond(new ActionResponse(request, ActionResponse.ResponseStatus.FAILED, null));
            }
        });
    }
}
