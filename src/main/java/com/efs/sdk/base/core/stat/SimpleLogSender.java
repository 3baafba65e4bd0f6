package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.request.HttpRequester;
import com.efs.sdk.base.core.request.RequestParams;
import com.efs.sdk.base.core.sender.LogSender;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Sends statistics logs to the stat upload address, without flow limiting, as plain protocol 0
 * requests.
 */
public final class SimpleLogSender implements LogSender {
    @Override
    public HttpResponse send(LogDto logDto, boolean fileLimit) {
        RequestParams params = RequestParams.create();
        params.traceId = logDto.getLogType();
        params.timestamp = logDto.getBodySize();
        HttpResponse response = HttpRequester.getInstance().uploadBytes(
                RemoteConfigManager.getInstance().getUploadUrl(true), params, logDto.getData(), false);
        if (response == null) {
            response = new HttpResponse();
        }
        if (response.succ && fileLimit) {
            FileUtil.delete(logDto.getFile());
        }
        return response;
    }
}
