package com.qq.e.comm.plugin.flow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.plugin.ad.model.ActionInfo;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;
import com.qq.e.comm.plugin.http.ByteArrayRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;

/**
 * Sends the click request to the ad's URL and keeps the server's answer on the request for the
 * later steps. It handles the click itself only when the answer names a deep link that opens.
 */
class PrimaryAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.adInfo != null && !TextUtils.isEmpty(ctx.url);
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        ByteArrayRequest request = new ByteArrayRequest(ctx.url, HttpRequest.Method.GET, null);
        // the answer is read after the request's task has returned it
        request.setAutoClose(false);
        ctx.actionInfo = new ResponseFuture(this, RequestExecutor.getInstance().submit(request), ctx, request).get();
        String deepLink = ctx.actionInfo.deepLink;
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Context context = PluginManager.getInstance().getAppContext();
        Intent intent = ApkIntentHelper.resolveIntent(context, ctx.actionInfo.packageName, deepLink);
        ApkIntentHelper.addOpenFlags(intent, ctx.actionInfo.packageName, deepLink, true);
        return ApkIntentHelper.startIntentSafely(context, intent);
    }

    /** The answer's status code with the fields of its JSON body; a body that is no JSON gives none. */
    ActionInfo resolveResponse(HttpResponse2 response, AdRequestContext ctx) {
        int code = response.getStatusCode();
        try {
            return new ActionInfo(code, new JSONObject(response.getText()));
        } catch (Exception e) {
            return new ActionInfo(code);
        }
    }

    String getReportTag() {
        return getClass().getSimpleName();
    }
}
