package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

/**
 * Uploads one cached log.
 */
public interface LogSender {
    /**
     * @param fileLimit whether the cache file may be deleted once the upload succeeded
     */
    HttpResponse send(LogDto logDto, boolean fileLimit);
}
