package com.bytedance.sdk.component.pipeline.node;

import com.bytedance.sdk.component.pipeline.request.NetworkRequest;

import java.util.Map;

/**
 * Sees a request's headers before it goes out and after its answer, and how it ended.
 */
public interface RequestHandler {
    void onBeforeRequest(NetworkRequest request, Map<String, Object> headers);

    void onAfterRequest(NetworkRequest request, Map<String, Object> headers);

    void onSuccess(NetworkRequest request);

    void onFailure(NetworkRequest request, String message);
}
