package com.bytedance.sdk.component.eventlog.api.net;

import java.util.Map;

/**
 * The answer to one upload request.
 */
public interface NetResponse {
    boolean isSuccess();

    String getMessage();

    int getCode();

    String getBody();

    Map<String, String> getHeaders();
}
