/*
 * Uploads one LogDto. It copies the DTO's fields into RequestParams, takes the upload URL from
 * RemoteConfigManager, and sends through HttpRequester either the in-memory bytes (body type 0) or
 * the file (body type 1). Any other body type makes no request and returns a newly constructed
 * HttpResponse. The DTO's file is deleted only after a successful response with fileLimit set.
 */
package com.efs.sdk.base.core.sender;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.request.HttpRequester;
import com.efs.sdk.base.core.request.RequestParams;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

public final class DefaultLogSender implements LogSender {

    @Override
    public final HttpResponse send(LogDto logDto, boolean fileLimit) {
        // The fields are mapped positionally: cp to channel, de to sequence, log protocol to
        // requestType, log type to traceId and body size to timestamp.
        RequestParams requestParams = RequestParams.create();
        requestParams.channel = logDto.getCp();
        requestParams.sequence = logDto.getDe();
        requestParams.requestType = logDto.getLogProtocol();
        requestParams.traceId = logDto.getLogType();
        requestParams.timestamp = logDto.getBodySize();
        // send the log
        String url = RemoteConfigManager.getInstance().getUploadUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{18590, 251, 248, 237, 176, 210, 241, 249, 205, 251, 240, 250, 223, 253, 234, 247, 241, 240}), decrypt_string.decrypt(new int[]{10275, 80, 70, 77, 71, 3, 71, 66, 87, 66, 3, 86, 81, 79, 3, 74, 80, 3}) + url);

        HttpResponse response;
        // The DTO's flow-limit flag is passed through to the upload, so HttpRequester decides
        // whether this request is metered.
        if (logDto.getLogBodyType() == 0) {
            response = HttpRequester.getInstance().uploadBytes(url, requestParams, logDto.getData(), logDto.isLimitByFlow());
        } else if (1 == logDto.getLogBodyType()) {
            response = HttpRequester.getInstance().uploadFile(url, requestParams, logDto.getFile(), logDto.isLimitByFlow());
        } else {
            response = new HttpResponse();
        }
        // delete the file
        if (response.succ && fileLimit) {
            FileUtil.delete(logDto.getFile());
        }

        return response;
    }
}
