/*
 * Uploads one LogDto through HttpRequester using the same steps as the default sender. It copies
 * the DTO's fields into RequestParams and resolves the upload URL from RemoteConfigManager. It
 * then picks bytes or file by body type, and only for types 0 and 1 does it make a request. When
 * the upload succeeds and fileLimit is true, the DTO's file is removed, so a failed upload leaves
 * the file in place for a later attempt.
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

public final class FileLogSender implements LogSender {

    /**
     * Uploads the log.
     *
     * @param fileLimit <code>false</code> if should not delete the log file after uploaded successfully
     * @return response of the http request
     * @see LogSender#send(LogDto, boolean)
     */
    @Override
    public final HttpResponse send(LogDto logDto, boolean fileLimit) {
        // A fresh parameter object per call. cp, de, protocol, log type and body size map to
        // channel, sequence, requestType, traceId and timestamp respectively.
        RequestParams requestParams = RequestParams.create();
        requestParams.channel = logDto.getCp();
        requestParams.sequence = logDto.getDe();
        requestParams.requestType = logDto.getLogProtocol();
        requestParams.traceId = logDto.getLogType();
        requestParams.timestamp = logDto.getBodySize();
        // send the log
        String url = RemoteConfigManager.getInstance().getUploadUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{44980, 209, 210, 199, 154, 248, 219, 211, 231, 209, 218, 208, 245, 215, 192, 221, 219, 218, 154, 247, 219, 208, 209, 216, 219, 211}), decrypt_string.decrypt(new int[]{36335, 156, 138, 129, 139, 207, 139, 142, 155, 142, 207, 154, 157, 131, 207, 134, 156, 207}) + url);
        HttpResponse response;
        // Body type 0 sends getData bytes and body type 1 streams getFile. The DTO's isLimitByFlow
        // flag travels with either upload.
        if (logDto.getLogBodyType() == 0) {
            response = HttpRequester.getInstance().uploadBytes(url, requestParams, logDto.getData(), logDto.isLimitByFlow());
        } else if (1 == logDto.getLogBodyType()) {
            response = HttpRequester.getInstance().uploadFile(url, requestParams, logDto.getFile(), logDto.isLimitByFlow());
        } else {
            // An unknown body type performs no network call, and the caller receives a newly
            // constructed response object.
            response = new HttpResponse();
        }

        // delete the file if success
        if (response.succ && fileLimit) {
            FileUtil.delete(logDto.getFile());
        }

        return response;
    }
}
