/*
 * Lets the event log component read a DownloadResponse through its NetResponse interface. A
 * present response is forwarded, and a null one yields fixed fallbacks, so callers need no null
 * checks.
 */
package com.bytedance.sdk.openadsdk.core.network;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

class RequestAdapter implements com.bytedance.sdk.component.eventlog.api.net.NetResponse {
    /**
     * May be null; every getter below tests it before forwarding.
     */
    private com.bytedance.sdk.component.net.DownloadResponse response;

    public RequestAdapter(com.bytedance.sdk.component.net.DownloadResponse response) {
        this.response = response;
    }

    @Override
    public boolean isSuccess() {
        return response != null && response.isSuccess();
    }

    @Override
    public String getMessage() {
        return response != null ? response.getMessage() : decrypt_string.decrypt(new int[]{56040});
    }

    @Override
    public int getCode() {
        // -1 is reported when there is no response, not a real status code.
        return response != null ? response.getCode() : -1;
    }

    @Override
    public String getBody() {
        return response != null ? response.getBody() : decrypt_string.decrypt(new int[]{34626});
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new empty map is created per call when there is no response, so the result is never
        // null.
        return response != null ? response.getHeaders() : new HashMap<>();
    }
}
