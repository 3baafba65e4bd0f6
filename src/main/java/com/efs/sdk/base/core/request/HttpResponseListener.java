/*
 * Receives HTTP results for the SDK's requests as a single shared listener. onResult passes each
 * non-null response to HttpRequester.handleResponse, which can set the business code and turn
 * success into failure. onSuccess and onError both report the HTTP code, business code and URL to
 * MonitorCenter. onSuccess additionally forwards a numeric value from the response extras as a
 * stat event, but only when a sender exists and stats are enabled globally.
 */
package com.efs.sdk.base.core.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.MonitorCenter;
import com.efs.sdk.base.core.stat.StatLog;
import com.efs.sdk.base.core.util.concurrent.ConcurrentTask;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpResponseListener extends AbsHttpListener {
    @Override
    public final void onResult(ConcurrentTask task, Object response) {
        final HttpResponse httpResponse = (HttpResponse) response;
        if (httpResponse != null) {
            HttpRequester.getInstance();
            // This mutates the response in place, so its bizCode, succ flag and extra are set from
            // the server's JSON.
            HttpRequester.handleResponse(httpResponse);
        }
    }

    private HttpResponseListener() {

    }

    public static HttpResponseListener getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        // Unlike onError, this does not check for null. Integer.parseInt throws
        // NumberFormatException for a non-numeric extra value, and nothing here catches it.
        reportError(response);
        if (response.extra.containsKey(decrypt_string.decrypt(new int[]{29314, 225, 244, 231, 240}))) {
            String extraValue = response.extra.get(decrypt_string.decrypt(new int[]{29314, 225, 244, 231, 240}));
            if (!TextUtils.isEmpty(extraValue)) {
                int i = Integer.parseInt(extraValue);
                MonitorCenter monitor = MonitorCenter.Holder.getInstance();
                // The event is built and sent only when both conditions hold. Its page value comes
                // from the monitor's settings tag.
                if (monitor.sender != null && ControllerCenter.getGlobalEnvStruct()
                        .isEnableWaStat()) {
                    String page = monitor.settings.tag;
                    StatLog event = new StatLog(
                        decrypt_string.decrypt(new int[]{3800, 189, 190, 171, 135, 187, 183, 170, 189}),
                        decrypt_string.decrypt(new int[]{3175, 4, 8, 9, 1, 14, 0, 56, 4, 8, 17, 2, 21, 6, 0, 2}), page);
                    event.put(decrypt_string.decrypt(new int[]{29314, 225, 244, 231, 240}), i);
                    monitor.sender.send(event);
                }
            }
        }
    }

    @Override
    public final void onError(HttpResponse response) {
        if (response == null) {
            return;
        }

        reportError(response);
    }

    /**
     * bizCode may be null when handleResponse returned early, for example on a failed request or
     * empty data.
     */
    private static void reportError(HttpResponse response) {
        String httpCode = String.valueOf(response.getHttpCode());
        String bizCode = response.getBizCode();
        String reqUrl = response.getReqUrl();

        MonitorCenter monitor = MonitorCenter.Holder.getInstance();
        monitor.reportHttpResult(httpCode, bizCode, reqUrl);
    }

    static final class InstanceHolder {
        private static final HttpResponseListener instance = new HttpResponseListener();
    }
}
