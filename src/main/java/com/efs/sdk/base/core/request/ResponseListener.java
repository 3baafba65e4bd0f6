/*
 * Handles the outcome of each upload request by reporting it and applying what the server sent
 * back. onResult merges the request task's parameters into the response's extra map, clears the
 * task's copy and passes the response to HttpRequester.handleResponse. onSuccess and onError both
 * report the HTTP result to MonitorCenter and may raise the remote config version. onSuccess also
 * queues a flow-limit message for FlowLimitHandler, unless a flag in extra opts out, and counts
 * the upload. Debug logging happens only when the global environment is in debug mode.
 */
package com.efs.sdk.base.core.request;

import android.os.Message;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.sender.FlowLimitHandler;
import com.efs.sdk.base.core.stat.MonitorCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.ConcurrentTask;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

/**
 * 上传 Listener
 */
public final class ResponseListener extends AbsHttpListener {

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private ResponseListener() {
    }

    /**
     * INSTANCE is created when SingletonHolder is first loaded, which happens on the first call
     * here.
     */
    public static ResponseListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 上传成功回调
     */
    @Override
    public final void onSuccess(HttpResponse response) {
        // Accumulation is skipped only when extra holds this key and its value is exactly the
        // string "false". A missing key or any other value still feeds the flow limiter.
        if ((!response.extra.containsKey(decrypt_string.decrypt(new int[]{17292, 234, 224, 227, 251, 211, 224, 229, 225, 229, 248}))
                || !Boolean.FALSE.toString().equals(response.extra.get(decrypt_string.decrypt(new int[]{17292, 234, 224, 227, 251, 211, 224, 229, 225, 229, 248}))))) {
            // 交给流控 handler 累计
            String msg = response.extra.containsKey(decrypt_string.decrypt(new int[]{18984, 92, 81, 88, 77}))
                    ? response.extra.get(decrypt_string.decrypt(new int[]{18984, 92, 81, 88, 77})) : decrypt_string.decrypt(new int[]{17120});
            // Stays 0 when the count key is absent or its value is empty. A non-numeric value
            // makes Integer.parseInt throw NumberFormatException out of onSuccess before the steps
            // below run.
            int limitCount = 0;
            if (response.extra.containsKey(decrypt_string.decrypt(new int[]{56852, 103, 125, 110, 113}))) {
                String tempCount = response.extra.get(decrypt_string.decrypt(new int[]{56852, 103, 125, 110, 113}));
                if (!TextUtils.isEmpty(tempCount)) {
                    limitCount = Integer.parseInt(tempCount);
                }
            }
            // what = 0 selects the accumulate branch of FlowLimitHandler.handleMessage, which
            // reads obj as the log type and arg1 as the byte count. sendMessage only queues it on
            // the handler's worker looper, so the counters are written later and on that thread.
            Message msgFlowLimit = Message.obtain();
            msgFlowLimit.what = 0;
            msgFlowLimit.obj = msg;
            msgFlowLimit.arg1 = limitCount;
            FlowLimitHandler.getInstance().sendMessage(msgFlowLimit);

        }
        // Reporting and the success counter run whether or not the flow-limit message was sent.
        reportHttpResult(response);
        // 数据上报成功次数
        MonitorCenter.Holder.getInstance().stats.uploadSuccessCount.incrementAndGet();
        applyRemoteVersion(response);
        logDebugResponse(response);
    }

    /**
     * 上传失败回调
     */
    @Override
    public final void onError(HttpResponse response) {
        // Logging comes before the null check so that a null response still gets a debug line. The
        // steps after the check dereference response.
        logDebugResponse(response);
        if (response == null) {
            return;
        }
        reportHttpResult(response);
        applyRemoteVersion(response);
    }

    private static void logDebugResponse(HttpResponse response) {
        // Nothing is built or logged unless the global environment reports debug mode.
        boolean printResponse = ControllerCenter.getGlobalEnvStruct().isDebug();
        if (printResponse) {
            String baseInfo = decrypt_string.decrypt(new int[]{40605, 232, 237, 241, 242, 252, 249, 189, 239, 248, 238, 232, 241, 233, 189, 167, 189});
            String message = null;
            if (response == null) {
                message = baseInfo + decrypt_string.decrypt(new int[]{1347, 37, 34, 47, 48, 38});
            } else {
                // Combines the success flag with the response's own toString output.
                message = baseInfo + response.succ + decrypt_string.decrypt(new int[]{33014, 218, 214, 132, 147, 133, 134, 214, 159, 133, 214}) + response.toString();
            }
            Log.i(decrypt_string.decrypt(new int[]{6947, 70, 69, 80, 13, 83, 91, 13, 66, 83, 74}), message);
        }
    }

    /**
     * 上报上传结果
     */
    private static void reportHttpResult(HttpResponse response) {
        // The numeric HTTP code is passed as a string, together with the business code and the
        // request URL.
        int errCode = response.getHttpCode();
        String errMsg = response.getBizCode();
        String url = response.getReqUrl();
        MonitorCenter.Holder.getInstance().reportHttpResult(String.valueOf(errCode), errMsg, url);
    }

    /**
     * 设置最新的远程配置信息版本
     */
    private static void applyRemoteVersion(HttpResponse response) {
        // Only a version strictly greater than the current mConfigVersion triggers updateConfig.
        // For example, current 5 and received 7 updates to 7, while received 5 or 3 does nothing.
        // Empty values are ignored, and a non-numeric value throws NumberFormatException.
        if (response.extra.containsKey(decrypt_string.decrypt(new int[]{25113, 122, 111, 124, 107}))) {
            String remoteVersion = response.extra.get(decrypt_string.decrypt(new int[]{25113, 122, 111, 124, 107}));
            if (!TextUtils.isEmpty(remoteVersion)) {
                int mLastVersion = Integer.parseInt(remoteVersion);
                RemoteConfigManager conf = RemoteConfigManager.getInstance();
                int currentVersion = conf.config.mConfigVersion;
                if (mLastVersion > currentVersion) {
                    RemoteConfigManager.getInstance().updateConfig(mLastVersion);
                }
            }
        }
    }

    @Override
    public final void onResult(ConcurrentTask task, Object result) {
        // A null result is dropped without any callback or reporting.
        HttpResponse response = (HttpResponse) result;
        if (response != null) {
            HttpRequestTask requestTask = (HttpRequestTask) task;
            // Copies the request parameters into extra so that handleResponse sees them and the
            // response fields in one map. Clearing afterwards leaves the task with no parameters.
            response.extra.putAll(requestTask.params);
            requestTask.params.clear();
            HttpRequester.getInstance().handleResponse(response);
        }
    }

    /**
     * Holder class for lazy, class-loader-synchronized creation of the single listener.
     */
    static final class SingletonHolder {
        private static final ResponseListener INSTANCE = new ResponseListener();
    }


}
